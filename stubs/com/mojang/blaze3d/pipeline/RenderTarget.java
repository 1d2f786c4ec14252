// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public final class RenderTarget {
    private final GpuTextureView color = new GpuTextureView();
    private final GpuTextureView depth = new GpuTextureView();

    public GpuTextureView getColorTextureView() { return color; }
    public GpuTextureView getDepthTextureView() { return depth; }
}
