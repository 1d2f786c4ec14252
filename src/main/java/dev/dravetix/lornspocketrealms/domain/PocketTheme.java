/*
 * Lists the realm themes; fromName ignores case and falls back to DEEPSLATE for unknown names.
 */
package dev.dravetix.lornspocketrealms.domain;

import java.util.Locale;

public enum PocketTheme {
    DEEPSLATE,
    QUARTZ,
    NATURE;

    public static PocketTheme fromName(String value) {
        try {
            return PocketTheme.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return DEEPSLATE;
        }
    }
}
