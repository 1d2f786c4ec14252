// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

// Keeps nothing but the count of draw calls; there is no GPU here.
public final class RenderPass implements AutoCloseable {
    public static int draws;

    public void setPipeline(RenderPipeline pipeline) { }
    public void setUniform(String name, GpuBufferSlice slice) { }
    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) { }
    public void setVertexBuffer(int slot, GpuBufferSlice slice) { }
    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) { }

    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
        draws++;
    }

    @Override
    public void close() {
    }
}
