// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    TRIANGLES, QUADS
}
