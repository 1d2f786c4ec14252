// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class AbstractTexture {
    private final GpuTextureView view = new GpuTextureView();
    private final GpuSampler sampler = new GpuSampler();

    public GpuTextureView getTextureView() { return view; }
    public GpuSampler getSampler() { return sampler; }
}
