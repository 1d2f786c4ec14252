// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.joml.Matrix4fc;

// Counts the vertices each draw receives; nothing is uploaded anywhere.
public final class StagedVertexBuffer {
    // Vertices staged into any buffer since the host last reset it.
    public static int staged;
    private final List<int[]> draws = new ArrayList<>();
    private final GpuBuffer vertexBuffer = new GpuBuffer();
    private final GpuBuffer indexBuffer = new GpuBuffer();

    public StagedVertexBuffer(Supplier<String> label, int size) {
    }

    public int appendDraw(VertexFormat format, PrimitiveTopology topology, VertexSorting sorting) {
        draws.add(new int[1]);
        return draws.size() - 1;
    }

    public VertexConsumer getVertexBuilder(int draw) {
        int[] count = draws.get(draw);
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4fc pose, float x, float y, float z) {
                count[0]++;
                staged++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

            @Override
            public VertexConsumer setUv(float u, float v) { return this; }

            @Override
            public VertexConsumer setOverlay(int overlay) { return this; }

            @Override
            public VertexConsumer setLight(int light) { return this; }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) { return this; }
        };
    }

    public void upload() {
    }

    public ExecuteInfo getExecuteInfo(int draw) {
        int vertices = draws.get(draw)[0];
        return vertices == 0 ? null : new ExecuteInfo(vertexBuffer, indexBuffer, VertexFormat.IndexType.INT, vertices / 4 * 6, 0, 0);
    }

    public void endFrame() {
        draws.clear();
    }

    public record ExecuteInfo(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, VertexFormat.IndexType indexType,
            int indexCount, int firstIndex, int baseVertex) {
    }
}
