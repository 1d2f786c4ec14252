/*
 * Maps a non-negative region index to the X and Z of its center on a grid 1024 regions wide, with
 * centers 1024 apart.
 */
package dev.dravetix.lornspocketrealms.domain;

public final class PocketRegionLayout {
    public static final int REGION_SPACING = 1024;
    public static final int GRID_WIDTH = 1024;
    public static final int FLOOR_Y = 64;
    public static final int INITIAL_HALF_SIZE = 6;
    public static final int ROOM_SPACING = 13;
    public static final int ROOM_HEIGHT = 10;

    private PocketRegionLayout() {}

    public static int centerX(int regionIndex) {
        validate(regionIndex);
        // Index 1025 gives column 1 and row 1, so X = 1024 and Z = 1024; index 3 gives X = 3072
        // and Z = 0.
        return Math.floorMod(regionIndex, GRID_WIDTH) * REGION_SPACING;
    }

    public static int centerZ(int regionIndex) {
        validate(regionIndex);
        return Math.floorDiv(regionIndex, GRID_WIDTH) * REGION_SPACING;
    }

    private static void validate(int regionIndex) {
        if (regionIndex < 0) throw new IllegalArgumentException("Region index cannot be negative");
    }
}
