// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;

public record RenderPipeline(VertexFormat format, PrimitiveTopology topology) {
    public VertexFormat getVertexFormatBinding(int index) {
        return format;
    }

    public PrimitiveTopology getPrimitiveTopology() {
        return topology;
    }
}
