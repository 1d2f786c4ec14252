/*
 * Thrown by the allocation service at the realm limit; because it extends IllegalStateException,
 * catches of that type receive it too.
 */
package dev.dravetix.lornspocketrealms.domain;

import java.util.UUID;

public final class PocketLimitReachedException extends IllegalStateException {
    public PocketLimitReachedException(UUID ownerId) {
        super("Player " + ownerId + " already owns the maximum number of pocket realms");
    }
}
