/*
 * Moves players and other entities into and out of pocket realms held in one dedicated dimension.
 * It also builds, extends, migrates and deletes realm rooms, and places, restyles and removes the
 * gateway blocks that connect realms to other worlds. Entry goes through travel or travelEntity,
 * which first call ensureGenerated: for a new realm it builds room 0, a platform and a two-block
 * interior gateway, and for an existing one it may migrate the room list and re-applies chunk
 * forcing. Exits return to the realm's last gateway anchor through findSafePosition, and players
 * fall back to the overworld spawn when no anchor is usable. Room positions all derive from
 * PocketRegionLayout: a region index gives the realm center, and grid steps of ROOM_SPACING and
 * ROOM_HEIGHT give each room. Persistent changes go through PocketRealmState, while block edits go
 * straight to the ServerLevel.
 */
package dev.dravetix.lornspocketrealms.realm;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.block.GatewayBlock;
import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.block.entity.GatewayBlockEntity;
import dev.dravetix.lornspocketrealms.config.LornsConfig;
import dev.dravetix.lornspocketrealms.domain.GatewayAnchor;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketRegionLayout;
import dev.dravetix.lornspocketrealms.domain.PocketTheme;
import dev.dravetix.lornspocketrealms.network.RealmAppearanceNetworking;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public final class PocketRealmManager {
    /**
     * Every travel path compares the current dimension with this key to choose between entering
     * and leaving, and exits refuse it as a target so they never land back in the pocket world.
     */
    public static final ResourceKey<Level> POCKET_WORLD = ResourceKey.create(Registries.DIMENSION, LornSPocketRealms.id("pocket_realm"));

    private PocketRealmManager() {
    }

    /**
     * Returns false only when the pocket dimension is not loaded; a player already inside is
     * handed to exit, which always returns true.
     */
    public static boolean travel(ServerPlayer player, PocketRealm realm, PocketRealmState state) {
        if (player.level().dimension().equals(POCKET_WORLD)) {
            return exit(player, realm);
        }
        MinecraftServer server = player.level().getServer();
        ServerLevel pocketWorld = server.getLevel(POCKET_WORLD);
        if (pocketWorld == null) {
            player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.dimension_missing"));
            return false;
        }
        ensureGenerated(pocketWorld, realm, state);
        // The realm's appearance data is sent to the player before the teleport, and only on the
        // player path; travelEntity skips it.
        RealmAppearanceNetworking.send(player, realm);
        int x = PocketRegionLayout.centerX(realm.regionIndex());
        int z = PocketRegionLayout.centerZ(realm.regionIndex());
        // The arrival point is the realm center at Y 66, on top of the Y 65 platform, which spans
        // X center-1 to center+3. The empty flag set makes all coordinates absolute, and the
        // player's current yaw and pitch are kept.
        player.teleportTo(pocketWorld, x + 0.5, 66, z + 0.5, Set.of(), player.getYRot(), player.getXRot(), false);
        return true;
    }

    /**
     * Uses lastGateway, not activeGateway. A missing anchor, an unparsable world id, an unloaded
     * world or the pocket world itself sends the player to the overworld spawn. Each path returns
     * true.
     */
    public static boolean exit(ServerPlayer player, PocketRealm realm) {
        Optional<GatewayAnchor> anchorResult = realm.lastGateway();
        if (anchorResult.isEmpty()) {
            return fallbackToOverworld(player);
        }
        GatewayAnchor anchor = anchorResult.get();
        MinecraftServer server = player.level().getServer();
        Identifier worldId = Identifier.tryParse(anchor.worldId());
        ServerLevel target = worldId == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, worldId));
        if (target == null || target.dimension().equals(POCKET_WORLD)) {
            return fallbackToOverworld(player);
        }
        // When no standable spot lies within 8 blocks above or below the anchor, the target
        // world's respawn position is used. The feet are set at the spot's block Y, and the
        // anchor's stored yaw and pitch are applied.
        BlockPos safe = findSafePosition(target, new BlockPos(anchor.x(), anchor.y(), anchor.z())).orElse(target.getRespawnData().pos());
        player.teleportTo(target, safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5, Set.of(), anchor.yaw(), anchor.pitch(), false);
        return true;
    }

    /**
     * Works for any entity on the server side only; a non-server level returns false. Unlike exit,
     * a missing or unusable anchor makes it return false instead of falling back to the overworld.
     * The result reports whether teleport produced a non-null entity.
     */
    public static boolean travelEntity(Entity entity, PocketRealm realm, PocketRealmState state) {
        MinecraftServer server = entity.level() instanceof ServerLevel level ? level.getServer() : null;
        if (server == null) {
            return false;
        }

        if (entity.level().dimension().equals(POCKET_WORLD)) {
            Optional<GatewayAnchor> anchorResult = realm.lastGateway();
            if (anchorResult.isEmpty()) {
                return false;
            }
            GatewayAnchor anchor = anchorResult.get();
            Identifier id = Identifier.tryParse(anchor.worldId());
            ServerLevel target = id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (target == null || target.dimension().equals(POCKET_WORLD)) {
                return false;
            }
            BlockPos safe = findSafePosition(target, new BlockPos(anchor.x(), anchor.y(), anchor.z())).orElse(target.getRespawnData().pos());
            // The 0.2 lift puts the entity just above the found block. Velocity and rotation carry
            // over, and DO_NOTHING runs no post-arrival action.
            return entity.teleport(new TeleportTransition(target,
                    new Vec3(safe.getX() + 0.5, safe.getY() + 0.2, safe.getZ() + 0.5),
                    entity.getDeltaMovement(),
                    entity.getYRot(),
                    entity.getXRot(),
                    TeleportTransition.DO_NOTHING)) != null;
        }

        ServerLevel pocket = server.getLevel(POCKET_WORLD);
        if (pocket == null) {
            return false;
        }
        ensureGenerated(pocket, realm, state);
        int x = PocketRegionLayout.centerX(realm.regionIndex());
        int z = PocketRegionLayout.centerZ(realm.regionIndex());
        // Same arrival point as for players, raised by 0.2.
        return entity.teleport(new TeleportTransition(pocket,
                new Vec3(x + 0.5, 66.2, z + 0.5),
                entity.getDeltaMovement(),
                entity.getYRot(),
                entity.getXRot(),
                TeleportTransition.DO_NOTHING)) != null;
    }

    /**
     * Blocks are removed only when the anchor holds a gateway block entity bound to this realm and
     * not marked interior, so anything else built there stays. The gateway is closed in state even
     * when the anchor's world is not loaded or its id does not parse.
     */
    public static void closeExteriorGateway(MinecraftServer server, PocketRealm realm, PocketRealmState state) {
        realm.activeGateway().ifPresent(anchor -> {
            Identifier worldId = Identifier.tryParse(anchor.worldId());
            ServerLevel world = worldId == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, worldId));
            if (world == null) {
                return;
            }
            BlockPos pos = new BlockPos(anchor.x(), anchor.y(), anchor.z());
            BlockEntity blockEntity = world.getBlockEntity(pos);
            if (blockEntity instanceof GatewayBlockEntity gateway
                    && gateway.realmId().filter(realm.id()::equals).isPresent()
                    && !gateway.interior()) {
                // The upper half is removed only when it is a gateway block; the lower block is
                // removed after it.
                if (world.getBlockState(pos.above()).is(ModBlocks.GATEWAY)) {
                    world.removeBlock(pos.above(), false);
                }
                world.removeBlock(pos, false);
            }
        });
        state.closeGateway(realm);
    }

    /**
     * The order matters. Players are moved out while the realm still exists in state, so realmAt
     * can find them. The gateway is closed next, then the room blocks are cleared, and the realm
     * is deleted from state last.
     */
    public static void deleteRealm(MinecraftServer server, PocketRealm realm, PocketRealmState state) {
        ServerLevel pocketWorld = server.getLevel(POCKET_WORLD);
        if (pocketWorld != null) {
            // The list is copied because exit teleports players out of this level while the loop
            // runs.
            for (ServerPlayer player : List.copyOf(pocketWorld.players())) {
                // Only players whose block column lies in this realm's area, as resolved by
                // realmAt, are sent out.
                if (state.realmAt(player.getBlockX(), player.getBlockZ()).filter(found -> found.id().equals(realm.id())).isPresent()) {
                    exit(player, realm);
                }
            }
        }

        closeExteriorGateway(server, realm, state);

        if (pocketWorld != null && realm.generated()) {
            // Chunk forcing is released using the room list, which is still intact at this point.
            setRealmChunksForced(pocketWorld, realm, false);
            int originX = PocketRegionLayout.centerX(realm.regionIndex());
            int originZ = PocketRegionLayout.centerZ(realm.regionIndex());
            int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
            for (long packed : realm.rooms()) {
                BlockPos room = BlockPos.of(packed);
                int centerX = originX + room.getX() * PocketRegionLayout.ROOM_SPACING;
                int centerZ = originZ + room.getZ() * PocketRegionLayout.ROOM_SPACING;
                int floorY = PocketRegionLayout.FLOOR_Y + room.getY() * PocketRegionLayout.ROOM_HEIGHT;
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Each room's full box becomes air: the (2r+1)² footprint from the floor
                        // layer through the ceiling layer at floor+ROOM_HEIGHT. Vertical grid
                        // steps are included through room.getY().
                        for (int y = floorY; y <= floorY + PocketRegionLayout.ROOM_HEIGHT; y++) {
                            pocketWorld.setBlockAndUpdate(new BlockPos(centerX + x, y, centerZ + z), Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
        }

        state.delete(realm.id(), realm.ownerId());
    }

    /**
     * A realm already generated is checked for migration, and forcing is then applied to all its
     * rooms. A new realm gets room 0, the platform and the interior gateway, is marked generated,
     * and has only that room's chunks forced.
     */
    private static void ensureGenerated(ServerLevel world, PocketRealm realm, PocketRealmState state) {
        if (realm.generated()) {
            BlockPos originFloor = new BlockPos(
                    PocketRegionLayout.centerX(realm.regionIndex()),
                    PocketRegionLayout.FLOOR_Y,
                    PocketRegionLayout.centerZ(realm.regionIndex()));
            // Migration runs when the origin floor is not a border block, or when the list holds
            // one room while the stored count is larger. Because && binds tighter than ||, the
            // second test is one clause.
            if (!world.getBlockState(originFloor).is(ModBlocks.POCKET_BORDER)
                    || realm.rooms().size() == 1 && realm.roomCount() > 1) {
                migrateGeneratedRealm(world, realm, state);
            }
            setRealmChunksForced(world, realm, LornsConfig.keepPocketWorldLoaded());
            return;
        }
        int centerX = PocketRegionLayout.centerX(realm.regionIndex());
        int centerZ = PocketRegionLayout.centerZ(realm.regionIndex());

        // Index 0 places the first room at the region center on FLOOR_Y.
        buildRoom(world, realm, 0);
        buildGatewayPlatform(world, centerX, centerZ);
        BlockPos internalGateway = interiorGatewayPos(realm);
        // The lower half relies on the block's default HALF value; only the upper half sets HALF
        // to UPPER.
        world.setBlockAndUpdate(internalGateway, ModBlocks.GATEWAY.defaultBlockState()
                .setValue(GatewayBlock.STYLE, realm.gatewayStyle())
                .setValue(GatewayBlock.FACING, Direction.WEST)
                .setValue(GatewayBlock.OPEN, true)
                .setValue(GatewayBlock.EXIT, true));
        world.setBlockAndUpdate(internalGateway.above(), ModBlocks.GATEWAY.defaultBlockState()
                .setValue(GatewayBlock.STYLE, realm.gatewayStyle())
                .setValue(GatewayBlock.FACING, Direction.WEST)
                .setValue(GatewayBlock.HALF, DoubleBlockHalf.UPPER)
                .setValue(GatewayBlock.OPEN, true)
                .setValue(GatewayBlock.EXIT, true));
        // Block entities exist only after the blocks are placed, so binding follows placement.
        // Both halves are bound with true as the third argument, as ensureInteriorGateway also
        // does.
        if (world.getBlockEntity(internalGateway) instanceof GatewayBlockEntity lowerGateway) {
            lowerGateway.bind(realm.id(), realm.ownerId(), true);
        }
        if (world.getBlockEntity(internalGateway.above()) instanceof GatewayBlockEntity upperGateway) {
            upperGateway.bind(realm.id(), realm.ownerId(), true);
        }
        state.markGenerated(realm);
        setRoomChunksForced(world, centerX, centerZ, LornsConfig.keepPocketWorldLoaded());
    }

    /**
     * Centered one block east of the realm center, under the interior gateway column, at Y 65,
     * which is one below the gateway's lower half.
     */
    private static void buildGatewayPlatform(ServerLevel world, int centerX, int centerZ) {
        int platformX = centerX + 1;
        int platformZ = centerZ;
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // The outer ring of the 5×5 platform uses one block and the inner 3×3 another.
                // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                Block block = Math.abs(x) == 2 || Math.abs(z) == 2 ? Blocks.POLISHED_DEEPSLATE : Blocks.CHISELED_STONE_BRICKS;
                world.setBlock(new BlockPos(platformX + x, 65, platformZ + z), block.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    // Rebuilds the room list of an older realm from the blocks in the world and converts its floor and barriers to border blocks.
    private static void migrateGeneratedRealm(ServerLevel world, PocketRealm realm, PocketRealmState state) {
        int originX = PocketRegionLayout.centerX(realm.regionIndex());
        int originZ = PocketRegionLayout.centerZ(realm.regionIndex());
        // The scan covers a square of grid cells in layer 0 only. For example, maximumRooms 4
        // gives a reach of 3, which is a 7×7 scan around the origin.
        int gridReach = LornsConfig.maximumRooms() - 1;
        Set<Long> rooms = new HashSet<>();
        for (int gridX = -gridReach; gridX <= gridReach; gridX++) {
            for (int gridZ = -gridReach; gridZ <= gridReach; gridZ++) {
                int centerX = originX + gridX * PocketRegionLayout.ROOM_SPACING;
                int centerZ = originZ + gridZ * PocketRegionLayout.ROOM_SPACING;
                // Any cell whose center floor block is not air counts as a room.
                if (world.getBlockState(new BlockPos(centerX, PocketRegionLayout.FLOOR_Y, centerZ)).isAir()) {
                    continue;
                }
                realm.addRoom(new BlockPos(gridX, 0, gridZ));
                // The set stores world-space centers at Y 0, not grid cells, so the neighbour
                // checks below can step by ROOM_SPACING.
                rooms.add(BlockPos.asLong(centerX, 0, centerZ));
                int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
                for (int x = centerX - radius; x <= centerX + radius; x++) {
                    for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                        BlockPos floor = new BlockPos(x, PocketRegionLayout.FLOOR_Y, z);
                        BlockState floorState = world.getBlockState(floor);
                        // Only these theme floor blocks and barriers become border blocks; any
                        // other floor block is left as it is.
                        if (floorState.is(Blocks.POLISHED_DEEPSLATE)
                                || floorState.is(Blocks.SMOOTH_QUARTZ)
                                || floorState.is(Blocks.MOSS_BLOCK)
                                || floorState.is(Blocks.BARRIER)) {
                            world.setBlockAndUpdate(floor, ModBlocks.POCKET_BORDER.defaultBlockState());
                        }
                        // Barriers anywhere from the first wall layer up to the ceiling layer are
                        // converted too.
                        for (int y = 1; y <= PocketRegionLayout.ROOM_HEIGHT; y++) {
                            BlockPos pos = new BlockPos(x, PocketRegionLayout.FLOOR_Y + y, z);
                            if (world.getBlockState(pos).is(Blocks.BARRIER)) {
                                world.setBlockAndUpdate(pos, ModBlocks.POCKET_BORDER.defaultBlockState());
                            }
                        }
                    }
                }
            }
        }
        // Each center looks only east and south, so every adjacent pair is opened once.
        for (long packed : rooms) {
            BlockPos center = BlockPos.of(packed);
            int eastX = center.getX() + PocketRegionLayout.ROOM_SPACING;
            int southZ = center.getZ() + PocketRegionLayout.ROOM_SPACING;
            if (rooms.contains(BlockPos.asLong(eastX, 0, center.getZ()))) {
                // The five-argument overload opens the wall at FLOOR_Y, which matches the layer-0
                // rooms found above.
                clearSharedWall(world, center.getX(), center.getZ(), eastX, center.getZ());
            }
            if (rooms.contains(BlockPos.asLong(center.getX(), 0, southZ))) {
                clearSharedWall(world, center.getX(), center.getZ(), center.getX(), southZ);
            }
        }
        // Stores the count taken from the rebuilt room list.
        state.setRoomCount(realm, realm.roomCount());
        BlockPos internal = interiorGatewayPos(realm);
        BlockState lower = world.getBlockState(internal);
        BlockState upper = world.getBlockState(internal.above());
        // Only OPEN and EXIT change here, so style, facing and half are kept.
        if (lower.is(ModBlocks.GATEWAY)) {
            world.setBlock(internal, lower.setValue(GatewayBlock.OPEN, true).setValue(GatewayBlock.EXIT, true), Block.UPDATE_ALL);
        }
        if (upper.is(ModBlocks.GATEWAY)) {
            world.setBlock(internal.above(), upper.setValue(GatewayBlock.OPEN, true).setValue(GatewayBlock.EXIT, true), Block.UPDATE_ALL);
        }
    }

    /**
     * Returns false when the grid cell is already taken, when it touches no existing room on any
     * of its six faces, or when it falls outside the limits below. On success it builds the room,
     * opens every shared face, plays effects, records the room, and forces its chunks per config.
     */
    public static boolean addRoom(ServerLevel world, PocketRealm realm, PocketRealmState state, BlockPos targetGrid) {
        if (realm.hasRoom(targetGrid) || !hasAdjacentRoom(realm, targetGrid)) {
            return false;
        }
        int realmCenterX = PocketRegionLayout.centerX(realm.regionIndex());
        int realmCenterZ = PocketRegionLayout.centerZ(realm.regionIndex());
        int newCenterX = realmCenterX + targetGrid.getX() * PocketRegionLayout.ROOM_SPACING;
        int newCenterZ = realmCenterZ + targetGrid.getZ() * PocketRegionLayout.ROOM_SPACING;
        int newFloorY = PocketRegionLayout.FLOOR_Y + targetGrid.getY() * PocketRegionLayout.ROOM_HEIGHT;
        int horizontalLimit = 505;
        // The horizontal test compares the new center's offset from the realm center with the
        // limit on each axis. The vertical test requires the floor to be at or above the world's
        // minimum Y and the ceiling below its maximum Y.
        if (Math.abs(newCenterX - realmCenterX) > horizontalLimit
                || Math.abs(newCenterZ - realmCenterZ) > horizontalLimit
                || newFloorY < world.getMinY() || newFloorY + PocketRegionLayout.ROOM_HEIGHT >= world.getMaxY()) {
            return false;
        }
        // The new room is built before the boundaries are cleared; doing it the other way round
        // would let buildRoomAt rewrite the cleared wall blocks.
        buildRoomAt(world, realm, newCenterX, newFloorY, newCenterZ);
        // All six directions are checked, so rooms above or below get their slabs opened as well.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = targetGrid.relative(direction);
            if (realm.hasRoom(neighbor)) {
                clearSharedBoundary(world,
                        realmCenterX + neighbor.getX() * PocketRegionLayout.ROOM_SPACING,
                        PocketRegionLayout.FLOOR_Y + neighbor.getY() * PocketRegionLayout.ROOM_HEIGHT,
                        realmCenterZ + neighbor.getZ() * PocketRegionLayout.ROOM_SPACING,
                        newCenterX, newFloorY, newCenterZ);
            }
        }
        world.sendParticles(ParticleTypes.PORTAL, newCenterX + 0.5, newFloorY + 3.0, newCenterZ + 0.5, 18, 5.0, 2.0, 5.0, 0.04);
        world.sendParticles(ParticleTypes.END_ROD, newCenterX + 0.5, newFloorY + 1.0, newCenterZ + 0.5, 6, 3.0, 0.4, 3.0, 0.02);
        world.playSound(null, newCenterX, newFloorY + 2, newCenterZ, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.8F);
        // The room is added to the realm only after the blocks exist, and the count is saved
        // straight away.
        realm.addRoom(targetGrid);
        state.setRoomCount(realm, realm.roomCount());
        setRoomChunksForced(world, newCenterX, newCenterZ, LornsConfig.keepPocketWorldLoaded());
        return true;
    }

    /**
     * Checks only the six face neighbours, so a room diagonal to the target does not count as
     * adjacent.
     */
    private static boolean hasAdjacentRoom(PocketRealm realm, BlockPos target) {
        for (Direction direction : Direction.values()) {
            if (realm.hasRoom(target.relative(direction))) {
                return true;
            }
        }
        return false;
    }

    private static void clearSharedBoundary(ServerLevel world, int previousX, int previousY, int previousZ, int nextX, int nextY, int nextZ) {
        if (previousY != nextY) {
            // For vertical neighbours both values land on the shared layer. Going up from floor 64
            // to floor 74, both are 74, so the 11×11 inside of the slab between the rooms is
            // opened; its ring under the walls stays. The previous room's X/Z are used because
            // vertical neighbours share them.
            int firstY = previousY + (nextY > previousY ? PocketRegionLayout.ROOM_HEIGHT : 0);
            int secondY = nextY + (nextY > previousY ? 0 : PocketRegionLayout.ROOM_HEIGHT);
            int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
            // The range excludes ±radius, so the slab's outer ring under the walls stays in place.
            for (int x = previousX - radius + 1; x < previousX + radius; x++) {
                for (int z = previousZ - radius + 1; z < previousZ + radius; z++) {
                    world.setBlock(new BlockPos(x, firstY, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    world.setBlock(new BlockPos(x, secondY, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            return;
        }
        // Horizontal neighbours share a floor height, so previousY serves as the floor for the
        // wall opening.
        clearSharedWall(world, previousX, previousZ, nextX, nextZ, previousY);
    }

    /**
     * For rooms on the ground layer, as found during migration.
     */
    private static void clearSharedWall(ServerLevel world, int previousCenterX, int previousCenterZ, int newCenterX, int newCenterZ) {
        clearSharedWall(world, previousCenterX, previousCenterZ, newCenterX, newCenterZ, PocketRegionLayout.FLOOR_Y);
    }

    /**
     * The centers are expected to differ along exactly one axis. A change in X opens walls facing
     * X; any other case is treated as a Z neighbour.
     */
    private static void clearSharedWall(ServerLevel world, int previousCenterX, int previousCenterZ, int newCenterX, int newCenterZ, int floorY) {
        int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
        if (previousCenterX != newCenterX) {
            // Example: centers at X 100 and X 113 give wall columns X 106 and X 107. These are the
            // two touching walls, and both are opened from Y floor+1 to floor+9 between the corner
            // columns, which stay so the side walls have no gap.
            int firstWallX = previousCenterX + Integer.signum(newCenterX - previousCenterX) * radius;
            int secondWallX = newCenterX - Integer.signum(newCenterX - previousCenterX) * radius;
            for (int z = previousCenterZ - radius + 1; z < previousCenterZ + radius; z++) {
                // Y runs from 1 to ROOM_HEIGHT-1, so the floor and ceiling layers are untouched.
                for (int y = 1; y < PocketRegionLayout.ROOM_HEIGHT; y++) {
                    world.setBlock(new BlockPos(firstWallX, floorY + y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    world.setBlock(new BlockPos(secondWallX, floorY + y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        } else {
            // Mirrors the X case along Z.
            int firstWallZ = previousCenterZ + Integer.signum(newCenterZ - previousCenterZ) * radius;
            int secondWallZ = newCenterZ - Integer.signum(newCenterZ - previousCenterZ) * radius;
            for (int x = previousCenterX - radius + 1; x < previousCenterX + radius; x++) {
                for (int y = 1; y < PocketRegionLayout.ROOM_HEIGHT; y++) {
                    world.setBlock(new BlockPos(x, floorY + y, firstWallZ), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    world.setBlock(new BlockPos(x, floorY + y, secondWallZ), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Uses only the X and Z of each grid cell, so rooms stacked in one column map to the same
     * chunks.
     */
    private static void setRealmChunksForced(ServerLevel world, PocketRealm realm, boolean forced) {
        int originX = PocketRegionLayout.centerX(realm.regionIndex());
        int originZ = PocketRegionLayout.centerZ(realm.regionIndex());
        for (long packed : realm.rooms()) {
            BlockPos room = BlockPos.of(packed);
            int centerX = originX + room.getX() * PocketRegionLayout.ROOM_SPACING;
            int centerZ = originZ + room.getZ() * PocketRegionLayout.ROOM_SPACING;
            setRoomChunksForced(world, centerX, centerZ, forced);
        }
    }

    /**
     * Converts the room's block span to chunk indices with >> 4, which floors negative values (-1
     * >> 4 is -1). For example, a room spanning X 10 to 22 covers chunks 0 and 1.
     */
    private static void setRoomChunksForced(ServerLevel world, int centerX, int centerZ, boolean forced) {
        int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
        for (int chunkX = (centerX - radius) >> 4; chunkX <= (centerX + radius) >> 4; chunkX++) {
            for (int chunkZ = (centerZ - radius) >> 4; chunkZ <= (centerZ + radius) >> 4; chunkZ++) {
                world.setChunkForced(chunkX, chunkZ, forced);
            }
        }
    }

    /**
     * Repairs the interior gateway of every realm marked generated and skips the rest.
     */
    public static void ensureInteriorGateways(ServerLevel world, PocketRealmState state) {
        for (PocketRealm realm : state.allRealms()) {
            if (realm.generated()) {
                ensureInteriorGateway(world, realm);
            }
        }
    }

    // Sends players who step into the opening of their realm's interior gateway back out.
    public static void processInteriorGatewayExits(ServerLevel world, PocketRealmState state) {
        // The list is copied because exit can teleport players out of this level during the loop.
        for (ServerPlayer player : List.copyOf(world.players())) {
            if (player.isOnPortalCooldown()) {
                continue;
            }
            // The realm is resolved from the player's position, not from ownership.
            PocketRealm realm = state.realmAt(player.getBlockX(), player.getBlockZ()).orElse(null);
            if (realm == null) {
                continue;
            }
            BlockPos gateway = interiorGatewayPos(realm);
            // The gateway faces west, so front is how far the player stands west of the block
            // center. For a gateway at X 101, a player at X 101.1 has front 0.4 and can trigger
            // it, while X 100.9 gives 0.6 and does not. The Y window from 65.75 to 68.1 covers
            // both gateway halves.
            double side = Math.abs(player.getZ() - (gateway.getZ() + 0.5D));
            double front = gateway.getX() + 0.5D - player.getX();
            double bottom = 66.0D;
            if (side <= 0.72D && front >= 0.3D && front <= 0.55D
                    && player.getY() >= bottom - 0.25D
                    && player.getY() <= bottom + 2.1D) {
                // The cooldown is set before exit so the same player is skipped on the following
                // ticks.
                player.setPortalCooldown();
                exit(player, realm);
            }
        }
    }

    /**
     * Both halves are removed first, upper then lower, so ensureInteriorGateway places fresh
     * blocks and binds their block entities again.
     */
    public static void refreshInteriorGateway(MinecraftServer server, PocketRealm realm) {
        ServerLevel world = server.getLevel(POCKET_WORLD);
        if (world == null) {
            return;
        }
        BlockPos pos = interiorGatewayPos(realm);
        world.removeBlock(pos.above(), false);
        world.removeBlock(pos, false);
        ensureInteriorGateway(world, realm);
    }

    /**
     * Can be called repeatedly. Stale gateways at center Z+3, at Y 65 or 66, are removed, and the
     * platform is rebuilt only when the Y 65 one is found.
     */
    private static void ensureInteriorGateway(ServerLevel world, PocketRealm realm) {
        int centerX = PocketRegionLayout.centerX(realm.regionIndex());
        int centerZ = PocketRegionLayout.centerZ(realm.regionIndex());
        // Gateways left at earlier interior positions are removed.
        BlockPos oldPos = new BlockPos(centerX, 65, centerZ + 3);
        if (world.getBlockState(oldPos).is(ModBlocks.GATEWAY)) {
            world.removeBlock(oldPos.above(), false);
            world.removeBlock(oldPos, false);
            buildGatewayPlatform(world, centerX, centerZ);
        }
        BlockPos obsolete = new BlockPos(centerX, 66, centerZ + 3);
        if (world.getBlockState(obsolete).is(ModBlocks.GATEWAY)) {
            world.removeBlock(obsolete.above(), false);
            world.removeBlock(obsolete, false);
        }
        BlockPos pos = interiorGatewayPos(realm);
        BlockState lower = ModBlocks.GATEWAY.defaultBlockState()
                .setValue(GatewayBlock.STYLE, realm.gatewayStyle())
                .setValue(GatewayBlock.FACING, Direction.WEST)
                .setValue(GatewayBlock.OPEN, true)
                .setValue(GatewayBlock.EXIT, true);
        BlockState upper = lower.setValue(GatewayBlock.HALF, DoubleBlockHalf.UPPER);
        // Compares whole states, so any differing property, such as style, causes a rewrite;
        // matching states are left alone.
        if (!world.getBlockState(pos).equals(lower)) {
            world.setBlock(pos, lower, Block.UPDATE_ALL);
        }
        if (!world.getBlockState(pos.above()).equals(upper)) {
            world.setBlock(pos.above(), upper, Block.UPDATE_ALL);
        }
        // Rebinding runs on every call, even when the blocks were unchanged.
        if (world.getBlockEntity(pos) instanceof GatewayBlockEntity lowerGateway) {
            lowerGateway.bind(realm.id(), realm.ownerId(), true);
        }
        if (world.getBlockEntity(pos.above()) instanceof GatewayBlockEntity upperGateway) {
            upperGateway.bind(realm.id(), realm.ownerId(), true);
        }
    }

    public static void applyTheme(MinecraftServer server, PocketRealm realm, PocketRealmState state, PocketTheme theme) {
        // Only the stored theme changes; no blocks are rebuilt here.
        state.setTheme(realm, theme);
    }

    /**
     * The style is stored first. Then the exterior gateway at the active anchor and the interior
     * gateway are restyled, each only if its world is loaded.
     */
    public static void applyGatewayStyle(MinecraftServer server, PocketRealm realm, PocketRealmState state, GatewayStyle style) {
        state.setGatewayStyle(realm, style);
        realm.activeGateway().ifPresent(anchor -> {
            Identifier id = Identifier.tryParse(anchor.worldId());
            ServerLevel world = id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (world != null) {
                updateGatewayStyleAt(world, new BlockPos(anchor.x(), anchor.y(), anchor.z()), style);
            }
        });
        ServerLevel pocket = server.getLevel(POCKET_WORLD);
        if (pocket != null) {
            BlockPos internal = interiorGatewayPos(realm);
            updateGatewayStyleAt(pocket, internal, style);
        }
    }

    /**
     * Each half is checked separately, and only gateway blocks are changed, with all their other
     * properties kept.
     */
    private static void updateGatewayStyleAt(ServerLevel world, BlockPos pos, GatewayStyle style) {
        var current = world.getBlockState(pos);
        if (current.is(ModBlocks.GATEWAY)) {
            world.setBlock(pos, current.setValue(GatewayBlock.STYLE, style), Block.UPDATE_ALL);
        }
        var upper = world.getBlockState(pos.above());
        if (upper.is(ModBlocks.GATEWAY)) {
            world.setBlock(pos.above(), upper.setValue(GatewayBlock.STYLE, style), Block.UPDATE_ALL);
        }
    }

    /**
     * One block east of the realm center at Y 66, facing west toward the arrival point.
     */
    private static BlockPos interiorGatewayPos(PocketRealm realm) {
        return new BlockPos(
                PocketRegionLayout.centerX(realm.regionIndex()) + 1,
                66,
                PocketRegionLayout.centerZ(realm.regionIndex()));
    }

    /**
     * roomIndex offsets the room along X only.
     */
    private static void buildRoom(ServerLevel world, PocketRealm realm, int roomIndex) {
        int centerX = PocketRegionLayout.centerX(realm.regionIndex()) + roomIndex * PocketRegionLayout.ROOM_SPACING;
        int centerZ = PocketRegionLayout.centerZ(realm.regionIndex());
        buildRoomAt(world, realm, centerX, PocketRegionLayout.FLOOR_Y, centerZ);
    }

    /**
     * The floor and ceiling are full squares of border blocks at floorY and floorY+ROOM_HEIGHT.
     * Walls fill only the outer ring, from floor+1 to floor+ROOM_HEIGHT-1. The inside is not
     * cleared, and UPDATE_CLIENTS skips neighbour updates.
     */
    private static void buildRoomAt(ServerLevel world, PocketRealm realm, int centerX, int floorY, int centerZ) {
        int radius = PocketRegionLayout.INITIAL_HALF_SIZE;
        Block wallBlock = wallBlock(realm.theme());

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos floor = new BlockPos(centerX + x, floorY, centerZ + z);
                world.setBlock(floor, ModBlocks.POCKET_BORDER.defaultBlockState(), Block.UPDATE_CLIENTS);
                world.setBlock(floor.above(PocketRegionLayout.ROOM_HEIGHT), ModBlocks.POCKET_BORDER.defaultBlockState(), Block.UPDATE_CLIENTS);

                boolean wall = Math.abs(x) == radius || Math.abs(z) == radius;
                if (wall) {
                    for (int y = 1; y < PocketRegionLayout.ROOM_HEIGHT; y++) {
                        world.setBlock(floor.above(y), wallBlock.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    private static Block floorBlock(PocketTheme theme) {
        return switch (theme) {
            case DEEPSLATE -> Blocks.POLISHED_DEEPSLATE;
            case QUARTZ -> Blocks.SMOOTH_QUARTZ;
            case NATURE -> Blocks.MOSS_BLOCK;
        };
    }

    private static Block wallBlock(PocketTheme theme) {
        return ModBlocks.POCKET_BORDER;
    }

    /**
     * Tries offsets in the order 0, 0, +1, -1, … up to ±8 and returns the first spot with air at
     * feet and head and a non-air block below. Example: requesting Y 70 with a solid block at 70
     * and air at 71 and 72 fails at offset 0 and returns Y 71.
     */
    private static Optional<BlockPos> findSafePosition(ServerLevel world, BlockPos requested) {
        for (int offset = 0; offset <= 8; offset++) {
            for (int direction : new int[] {1, -1}) {
                BlockPos candidate = requested.above(offset * direction);
                if (world.getBlockState(candidate).isAir()
                        && world.getBlockState(candidate.above()).isAir()
                        && !world.getBlockState(candidate.below()).isAir()) {
                    return Optional.of(candidate);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Always returns true after teleporting the player to the overworld respawn position and
     * sending the fallback message.
     */
    private static boolean fallbackToOverworld(ServerPlayer player) {
        ServerLevel overworld = player.level().getServer().overworld();
        BlockPos spawn = overworld.getRespawnData().pos();
        player.teleportTo(overworld, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), false);
        player.sendSystemMessage(Component.translatable("message.lorns_pocket_realms.exit_fallback"));
        return true;
    }
}
