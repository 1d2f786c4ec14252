// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.vertex;

public enum VertexFormat {
    NEW_ENTITY;

    public enum IndexType {
        SHORT, INT
    }
}
