/*
 * Works in two stages. At the end of each level extraction, extract replaces the static state
 * snapshot with the room list, the region origin nearest the player, the player position and
 * whether an expansion item is held. After translucent terrain, render reads that snapshot and
 * fills the staged buffer through renderRoom, tileFace and emitTile, then uploads the buffer and
 * issues one indexed draw through draw. initialize must run once to hook both stages.
 */
package dev.dravetix.lornspocketrealms.client.render;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;
import dev.dravetix.lornspocketrealms.domain.PocketRegionLayout;
import dev.dravetix.lornspocketrealms.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the outer faces of the known pocket rooms as translucent textured tiles
 * after translucent terrain has been rendered.
 */
public final class PocketBorderRenderer {
    private static final Identifier TEXTURE = LornSPocketRealms.id("textures/shader/arcane_lattice_border.png");
    private static final RenderPipeline PIPELINE = RenderPipelines.ENTITY_TRANSLUCENT;
    /**
     * A 4 MiB staging buffer shared across frames. Each frame with rooms appends one draw, uploads
     * the buffer and then calls endFrame.
     */
    private static final StagedVertexBuffer BUFFER = new StagedVertexBuffer(() -> "Lorn pocket boundaries", 4 * 1024 * 1024);
    /**
     * A constant white colour, a zero offset and an identity texture matrix fed to the dynamic
     * transform uniform, so that tint and texture coordinates come only from the per-vertex data.
     */
    private static final Vector4f COLOR = new Vector4f(1.0f, 1.0f, 1.0f, 1.0f);
    private static final Vector3f OFFSET = new Vector3f();
    private static final Matrix4f TEXTURE_MATRIX = new Matrix4f();
    /**
     * Written by extract and read by render. The EMPTY value makes render return immediately.
     */
    private static RenderState state = RenderState.EMPTY;

    private PocketBorderRenderer() {
    }

    public static void initialize() {
        LevelExtractionEvents.END_EXTRACTION.register(PocketBorderRenderer::extract);
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(PocketBorderRenderer::render);
    }

    private static void extract(final LevelExtractionContext context) {
        final var client = Minecraft.getInstance();
        // With no player, or in any dimension other than the pocket realm, the snapshot is reset,
        // so nothing lingers after the player leaves.
        if (client.player == null || !context.level().dimension().identifier()
                .equals(LornSPocketRealms.id("pocket_realm"))) {
            state = RenderState.EMPTY;
            return;
        }
        // Holding a Realm Expansion in either hand shows every tile at a fixed alpha with no
        // distance cutoff.
        final boolean revealAll = client.player.getMainHandItem().is(ModItems.REALM_EXPANSION)
                || client.player.getOffhandItem().is(ModItems.REALM_EXPANSION);
        // Snaps the player's block coordinate to the nearest multiple of REGION_SPACING, with
        // halves rounding up. A player at 1.5 spacings lands on region 2, while a player at -1.5
        // spacings lands on region -1.
        final int regionX = Math.round(client.player.getBlockX() / (float) PocketRegionLayout.REGION_SPACING) * PocketRegionLayout.REGION_SPACING;
        final int regionZ = Math.round(client.player.getBlockZ() / (float) PocketRegionLayout.REGION_SPACING) * PocketRegionLayout.REGION_SPACING;
        // The rooms are copied into a list, so this frame's snapshot stays fixed even if a payload
        // changes the live set before render runs.
        state = new RenderState(new ArrayList<>(ClientRealmAppearance.rooms()), regionX, regionZ,
                client.player.position(), revealAll, context.level().getGameTime());
    }

    private static void render(final LevelRenderContext context) {
        // Returning here appends no draw, so the shared buffer is untouched this frame.
        if (state.rooms().isEmpty()) return;
        final var format = PIPELINE.getVertexFormatBinding(0);
        if (format == null) return;
        final var primitive = PIPELINE.getPrimitiveTopology();
        // For quad topology, the projection's vertex sorting is passed so the translucent quads
        // are depth-ordered. Other topologies get no sorting.
        final var draw = BUFFER.appendDraw(format, primitive,
                primitive == PrimitiveTopology.QUADS ? RenderSystem.getProjectionType().vertexSorting() : null);
        final var vertices = BUFFER.getVertexBuilder(draw);
        final var pose = context.poseStack();
        final var camera = context.levelState().cameraRenderState.pos;
        pose.pushPose();
        // Vertices are written in world coordinates, so the pose is shifted by the negated camera
        // position to make them camera-relative, and popPose restores it afterwards.
        pose.translate(-camera.x, -camera.y, -camera.z);
        for (final long room : state.rooms()) renderRoom(vertices, pose.last().pose(), BlockPos.of(room));
        pose.popPose();
        // The upload must follow every vertex write and come before getExecuteInfo. endFrame runs
        // even when no execute info comes back.
        BUFFER.upload();
        final var info = BUFFER.getExecuteInfo(draw);
        if (info != null) draw(Minecraft.getInstance(), info);
        BUFFER.endFrame();
    }

    private static void renderRoom(final VertexConsumer out, final Matrix4fc matrix, final BlockPos cell) {
        // The room box is 13.07 blocks wide and deep and 9.07 blocks tall. With regionX 0 and cell
        // x 1, it runs from ROOM_SPACING - 6.035 to ROOM_SPACING + 7.035, centred on the middle of
        // that block column.
        final float x0 = state.regionX() + cell.getX() * PocketRegionLayout.ROOM_SPACING - 6.035f;
        final float y0 = PocketRegionLayout.FLOOR_Y + cell.getY() * PocketRegionLayout.ROOM_HEIGHT + 0.965f;
        final float z0 = state.regionZ() + cell.getZ() * PocketRegionLayout.ROOM_SPACING - 6.035f;
        final float x1 = x0 + 13.07f;
        final float y1 = y0 + 9.07f;
        final float z1 = z0 + 13.07f;
        // A face is skipped when the neighbouring cell is also a room, so walls shared by adjacent
        // rooms are never drawn. Face indices 0 to 5 are east, west, top, bottom, south and north.
        // Each call passes equal coordinates on the face's fixed axis.
        if (!ClientRealmAppearance.hasRoom(cell.east())) tileFace(out, matrix, 0, x1, y0, z0, x1, y1, z1);
        if (!ClientRealmAppearance.hasRoom(cell.west())) tileFace(out, matrix, 1, x0, y0, z0, x0, y1, z1);
        if (!ClientRealmAppearance.hasRoom(cell.above())) tileFace(out, matrix, 2, x0, y1, z0, x1, y1, z1);
        if (!ClientRealmAppearance.hasRoom(cell.below())) tileFace(out, matrix, 3, x0, y0, z0, x1, y0, z1);
        if (!ClientRealmAppearance.hasRoom(cell.south())) tileFace(out, matrix, 4, x0, y0, z1, x1, y1, z1);
        if (!ClientRealmAppearance.hasRoom(cell.north())) tileFace(out, matrix, 5, x0, y0, z0, x1, y1, z0);
    }

    private static void tileFace(final VertexConsumer out, final Matrix4fc matrix, final int face,
                                 final float x0, final float y0, final float z0,
                                 final float x1, final float y1, final float z1) {
        // Tiles are about one block each: a 13.07 span rounds to 13 and a 9.07 height rounds to 9.
        // That gives 117 tiles on a side wall and 169 on the top or bottom, and max keeps at least
        // one tile.
        final int uCount = Math.max(1, Math.round(face < 2 ? z1 - z0 : x1 - x0));
        final int vCount = Math.max(1, Math.round(face == 2 || face == 3 ? z1 - z0 : y1 - y0));
        for (int u = 0; u < uCount; u++) for (int v = 0; v < vCount; v++) {
            final float ua = u / (float) uCount;
            final float ub = (u + 1) / (float) uCount;
            final float va = v / (float) vCount;
            final float vb = (v + 1) / (float) vCount;
            final float cx;
            final float cy;
            final float cz;
            // The tile centre lies on the face plane because the fixed-axis coordinate is taken
            // directly from x0, y0 or z0.
            if (face < 2) { cx = x0; cy = y0 + (y1 - y0) * (va + vb) / 2f; cz = z0 + (z1 - z0) * (ua + ub) / 2f; }
            else if (face < 4) { cx = x0 + (x1 - x0) * (ua + ub) / 2f; cy = y0; cz = z0 + (z1 - z0) * (va + vb) / 2f; }
            else { cx = x0 + (x1 - x0) * (ua + ub) / 2f; cy = y0 + (y1 - y0) * (va + vb) / 2f; cz = z0; }
            final double distance = state.player().distanceToSqr(cx, cy, cz);
            // Tiles farther than 6.5 blocks are hidden unless the expansion item is held; nearer ones fade out.
            if (!state.revealAll() && distance > 42.25) continue;
            // Alpha falls by 33 per block from 235 and is floored at 20. At 2 blocks it is 235 -
            // 66 = 169, and at 6.5 blocks the value 20.5 is cast to 20.
            final int alpha = state.revealAll() ? 155 : (int) Math.max(20.0, 235.0 - Math.sqrt(distance) * 33.0);
            emitTile(out, matrix, face, x0, y0, z0, x1, y1, z1, ua, ub, va, vb, alpha);
        }
    }

    private static void emitTile(final VertexConsumer out, final Matrix4fc matrix, final int face, final float x0, final float y0, final float z0,
                                 final float x1, final float y1, final float z1, final float ua, final float ub, final float va, final float vb, final int alpha) {
        // Gives the four corners of this tile's sub-rectangle on the face, listed in the same
        // order as the uv array below.
        final float[][] p = switch (face) {
            case 0 -> new float[][]{{x1, y0 + (y1 - y0) * va, z0 + (z1 - z0) * ub}, {x1, y0 + (y1 - y0) * va, z0 + (z1 - z0) * ua}, {x1, y0 + (y1 - y0) * vb, z0 + (z1 - z0) * ua}, {x1, y0 + (y1 - y0) * vb, z0 + (z1 - z0) * ub}};
            case 1 -> new float[][]{{x0, y0 + (y1 - y0) * va, z0 + (z1 - z0) * ua}, {x0, y0 + (y1 - y0) * va, z0 + (z1 - z0) * ub}, {x0, y0 + (y1 - y0) * vb, z0 + (z1 - z0) * ub}, {x0, y0 + (y1 - y0) * vb, z0 + (z1 - z0) * ua}};
            case 2 -> new float[][]{{x0 + (x1 - x0) * ua, y1, z0 + (z1 - z0) * vb}, {x0 + (x1 - x0) * ub, y1, z0 + (z1 - z0) * vb}, {x0 + (x1 - x0) * ub, y1, z0 + (z1 - z0) * va}, {x0 + (x1 - x0) * ua, y1, z0 + (z1 - z0) * va}};
            case 3 -> new float[][]{{x0 + (x1 - x0) * ua, y0, z0 + (z1 - z0) * va}, {x0 + (x1 - x0) * ub, y0, z0 + (z1 - z0) * va}, {x0 + (x1 - x0) * ub, y0, z0 + (z1 - z0) * vb}, {x0 + (x1 - x0) * ua, y0, z0 + (z1 - z0) * vb}};
            case 4 -> new float[][]{{x0 + (x1 - x0) * ua, y0 + (y1 - y0) * va, z1}, {x0 + (x1 - x0) * ub, y0 + (y1 - y0) * va, z1}, {x0 + (x1 - x0) * ub, y0 + (y1 - y0) * vb, z1}, {x0 + (x1 - x0) * ua, y0 + (y1 - y0) * vb, z1}};
            default -> new float[][]{{x0 + (x1 - x0) * ub, y0 + (y1 - y0) * va, z0}, {x0 + (x1 - x0) * ua, y0 + (y1 - y0) * va, z0}, {x0 + (x1 - x0) * ua, y0 + (y1 - y0) * vb, z0}, {x0 + (x1 - x0) * ub, y0 + (y1 - y0) * vb, z0}};
        };
        // The UVs span 0 to 1 across the whole face, so one copy of the texture is stretched over
        // the face and each tile shows only its own fraction.
        final float[][] uv = {{ua, vb}, {ub, vb}, {ub, va}, {ua, va}};
        final float[] n = switch (face) {
            case 0 -> new float[]{1, 0, 0};
            case 1 -> new float[]{-1, 0, 0};
            case 2 -> new float[]{0, 1, 0};
            case 3 -> new float[]{0, -1, 0};
            case 4 -> new float[]{0, 0, 1};
            default -> new float[]{0, 0, -1};
        };
        // Each vertex gets a blue tint with the tile's alpha and the packed light value 0xF000F0,
        // so tiles are drawn at full brightness whatever the surrounding light.
        for (int i = 0; i < 4; i++) out.addVertex(matrix, p[i][0], p[i][1], p[i][2])
                .setColor(110, 145, 255, alpha).setUv(uv[i][0], uv[i][1]).setOverlay(0).setLight(0xF000F0)
                .setNormal(n[0], n[1], n[2]);
    }

    private static void draw(final Minecraft client, final StagedVertexBuffer.ExecuteInfo info) {
        // The transform combines a copy of the current model-view matrix with the constant colour,
        // offset and texture matrix.
        final var transforms = RenderSystem.getDynamicUniforms().writeTransform(RenderSystem.getModelViewMatrixCopy(), COLOR, OFFSET, TEXTURE_MATRIX);
        final var target = client.gameRenderer.mainRenderTarget();
        final var color = target.getColorTextureView();
        // Without a colour view there is no target to draw into, so the draw is dropped.
        if (color == null) return;
        // The pass draws into the main colour target with its depth texture bound. Both clear
        // arguments are empty, so neither buffer is cleared.
        try (var pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Lorn pocket boundaries", color,
                Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty())) {
            pass.setPipeline(PIPELINE);
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", transforms);
            final var texture = client.getTextureManager().getTexture(TEXTURE);
            pass.bindTexture("Sampler0", texture.getTextureView(), texture.getSampler());
            pass.setVertexBuffer(0, info.vertexBuffer().slice());
            pass.setIndexBuffer(info.indexBuffer(), info.indexType());
            pass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
        }
    }

    /**
     * A per-frame snapshot built by extract. regionX and regionZ are the snapped region origin,
     * and player is the position used for tile distances.
     */
    private record RenderState(List<Long> rooms, int regionX, int regionZ, Vec3 player, boolean revealAll, long time) {
        private static final RenderState EMPTY = new RenderState(List.of(), 0, 0, Vec3.ZERO, false, 0L);
    }
}
