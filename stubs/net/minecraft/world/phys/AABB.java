// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys;

import java.util.Optional;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    // The point where the segment from start to end first enters this box.
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        double[] s = {start.x, start.y, start.z};
        double[] d = {end.x - start.x, end.y - start.y, end.z - start.z};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double enter = 0.0, exit = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (d[axis] == 0.0) {
                if (s[axis] < lo[axis] || s[axis] > hi[axis]) return Optional.empty();
                continue;
            }
            double t1 = (lo[axis] - s[axis]) / d[axis];
            double t2 = (hi[axis] - s[axis]) / d[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || contains(start)) return Optional.empty();
        return Optional.of(start.add(d[0] * enter, d[1] * enter, d[2] * enter));
    }
}
