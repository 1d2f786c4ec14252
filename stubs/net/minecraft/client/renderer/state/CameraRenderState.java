// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

public final class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
