// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static ProjectionType getProjectionType() { return ProjectionType.PERSPECTIVE; }
    public static Matrix4f getModelViewMatrixCopy() { return new Matrix4f(); }
    public static DynamicUniforms getDynamicUniforms() { return new DynamicUniforms(); }
    /**
     * A new object on each call; the real method returns the one device set up at start.
     */
    public static GpuDevice getDevice() { return new GpuDevice(); }
    public static void bindDefaultUniforms(RenderPass pass) { }

    public static final class DynamicUniforms {
        public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc color, Vector3fc offset, Matrix4fc texture) {
            return new GpuBuffer().slice();
        }
    }

    public static final class GpuDevice {
        public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
    }

    public static final class CommandEncoder {
        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Integer> clearColor,
                GpuTextureView depth, OptionalDouble clearDepth) {
            return new RenderPass();
        }
    }
}
