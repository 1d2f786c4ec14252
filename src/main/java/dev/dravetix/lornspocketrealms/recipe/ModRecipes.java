/*
 * Only logs a message on initialize; the private constructor stops instantiation.
 */
package dev.dravetix.lornspocketrealms.recipe;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

public final class ModRecipes {
    private ModRecipes() {
    }

    public static void initialize() {
        LornSPocketRealms.LOGGER.info("Registering mod recipes.");
    }
}
