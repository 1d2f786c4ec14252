// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

public final class RenderPipelines {
    public static final RenderPipeline ENTITY_TRANSLUCENT = new RenderPipeline(VertexFormat.NEW_ENTITY, PrimitiveTopology.QUADS);

    private RenderPipelines() {
    }
}
