// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // Walks the blocks along this tick's move and returns the first that is not air, with the face entered.
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> canHit) {
        // canHit is ignored and entities are never hit here; Minecraft tests block collision
        // shapes, not just air, and entities along the move.
        Vec3 from = entity.position();
        Vec3 move = entity.getDeltaMovement();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {move.x, move.y, move.z};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = delta[axis] > 0 ? 1 : delta[axis] < 0 ? -1 : 0;
            span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : edge * span[axis];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        while (true) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[axis];
            if (t > 1.0) break;
            cell[axis] += step[axis];
            next[axis] += span[axis];
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!entity.level().getBlockState(pos).isAir()) {
                return new BlockHitResult(from.add(move.scale(t)), faces[axis][step[axis] > 0 ? 1 : 0], pos, false);
            }
        }
        Vec3 end = from.add(move);
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }
}
