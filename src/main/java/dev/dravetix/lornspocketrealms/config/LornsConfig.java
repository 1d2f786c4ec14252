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
    private static final String FILE_NAME = LornSPocketRealms.MOD_ID + ".properties";
    private static boolean keepPocketWorldLoaded = true;
    private static int maximumRooms = 16;

    private LornsConfig() {
    }

    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties properties = new Properties();
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    properties.load(reader);
                }
            } else {
                properties.setProperty("keepPocketWorldLoaded", "true");
                properties.setProperty("maximumRooms", "16");
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    properties.store(writer, "Lorn's Pocket Realms");
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        keepPocketWorldLoaded = Boolean.parseBoolean(properties.getProperty("keepPocketWorldLoaded", "true"));
        maximumRooms = Integer.parseInt(properties.getProperty("maximumRooms", "16").trim());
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
