// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.buffers;

public final class GpuBuffer {
    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this);
    }
}
