/*
 * Holds the realm colours and room cells in static fields. The payload receiver writes them, and
 * the border renderer and biome mixin read them. Each colour keeps a fixed default until the first
 * update arrives.
 */
package dev.dravetix.lornspocketrealms.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Client-side copy of the realm colours and room cells received from the server.
 */
public final class ClientRealmAppearance {
    private static int grass = 0x7CBD6B;
    private static int leaves = 0x59AE30;
    private static int water = 0x3F76E4;
    private static int sky = 0x78A7FF;
    private static final Set<Long> rooms = new HashSet<>();

    private ClientRealmAppearance() {
    }

    public static void set(int grassColor, int leavesColor, int waterColor, int skyColor) {
        grass = grassColor; leaves = leavesColor; water = waterColor; sky = skyColor;
    }

    public static int grass() { return grass; }
    public static int leaves() { return leaves; }
    public static int water() { return water; }
    public static int sky() { return sky; }

    /**
     * Lightens each sky channel by 40 and clamps it at 255, so the default sky 0x78A7FF becomes
     * 0xA0CFFF.
     */
    public static int fog() {
        return (Math.min(255, ((sky >> 16) & 255) + 40) << 16)
                | (Math.min(255, ((sky >> 8) & 255) + 40) << 8)
                | Math.min(255, (sky & 255) + 40);
    }

    /**
     * Expects "x,y,z" entries separated by ';'. The set is always cleared first, and null or blank
     * input leaves it empty. Entries with the wrong field count or a non-integer part are skipped,
     * so "0,0,0;1,0,0;bad" stores two cells.
     */
    public static void setRooms(String encoded) {
        rooms.clear();
        if (encoded == null || encoded.isBlank()) return;
        for (String room : encoded.split(";")) {
            String[] xyz = room.split(",");
            if (xyz.length != 3) continue;
            try {
                rooms.add(BlockPos.asLong(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Returns an unmodifiable copy, so a caller can hold it while later setRooms calls rebuild the
     * live set.
     */
    public static Set<Long> rooms() {
        return Set.copyOf(rooms);
    }

    public static boolean hasRoom(BlockPos pos) {
        // Cells are looked up by their packed BlockPos long, the same key that setRooms stores.
        return rooms.contains(pos.asLong());
    }
}
