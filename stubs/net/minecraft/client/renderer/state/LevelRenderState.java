// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.state;

public final class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
