package dev.dravetix.lornspocketrealms.config;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from lorns_pocket_realms.properties in the config folder; the file is written with
 * the defaults when it is missing.
 */
public final class LornsConfig {
    /**
     * This resolves to lorns_pocket_realms.properties inside the Fabric config directory.
     */
    private static final String FILE_NAME = LornSPocketRealms.MOD_ID + ".properties";
    private static boolean keepPocketWorldLoaded;
    private static int maximumRooms;

    private LornsConfig() {
    }

    /**
     * Call this before using the getters. Until then they return the field defaults, false and 0,
     * not the file's defaults.
     */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        // The defaults; values read from the file replace them.
        Properties properties = new Properties();
        properties.setProperty("keepPocketWorldLoaded", "true");
        properties.setProperty("maximumRooms", "16");
        try {
            // An existing file is only read and never rewritten, so edits in it survive a restart.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    properties.load(reader);
                }
            } else {
                // A first start may have no config folder yet. The file written here holds only
                // the two defaults.
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    properties.store(writer, "Lorn's Pocket Realms");
                }
            }
        } catch (IOException exception) {
            // A read or write failure stops loading. It is never treated as if the file were
            // missing.
            throw new UncheckedIOException(exception);
        }
        // Any value other than "true", in any case, counts as false.
        keepPocketWorldLoaded = Boolean.parseBoolean(properties.getProperty("keepPocketWorldLoaded"));
        // Trailing spaces are kept in the value by Properties, so it is trimmed before parsing. A
        // value that is not an integer throws NumberFormatException.
        maximumRooms = Integer.parseInt(properties.getProperty("maximumRooms").trim());
    }

    /**
     * Whether the chunks of every realm's rooms stay force-loaded.
     */
    public static boolean keepPocketWorldLoaded() {
        return keepPocketWorldLoaded;
    }

    /**
     * How many rooms a realm may reach along one axis; the migration scan looks this far.
     */
    public static int maximumRooms() {
        return maximumRooms;
    }
}
