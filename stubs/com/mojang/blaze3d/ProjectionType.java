// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d;

import com.mojang.blaze3d.vertex.VertexSorting;

public enum ProjectionType {
    PERSPECTIVE;

    public VertexSorting vertexSorting() {
        return VertexSorting.DISTANCE_TO_ORIGIN;
    }
}
