// Stand-in for net.minecraft.world.level.BlockGetter (Minecraft 1.21.1): not the real class; block lookup plus a block ray test.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Walks the cells along from -> to and returns the first block box the segment enters (its face
     * and point), or a MISS at the end point.
     */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
        double tdy = sy == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
        double tdz = sz == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);
        double tx = sx == 0 ? Double.POSITIVE_INFINITY : (sx > 0 ? x + 1 - from.x : from.x - x) * tdx;
        double ty = sy == 0 ? Double.POSITIVE_INFINITY : (sy > 0 ? y + 1 - from.y : from.y - y) * tdy;
        double tz = sz == 0 ? Double.POSITIVE_INFINITY : (sz > 0 ? z + 1 - from.z : from.z - z) * tdz;
        // After 100,000 cells the walk stops with a miss; Minecraft's traversal has no such cap.
        for (int guard = 0; guard < 100_000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            AABB box = state.collisionBox(pos);
            // Minecraft tests the fluid shape in every cell beside the block shape and keeps the
            // nearer hit; here a fluid counts only where there is no collision box, and as a full
            // cube.
            if (box == null && ctx.fluid().canPick(state.getFluidState())) box = new AABB(pos);
            if (box != null) {
                double t = box.entry(from, to);
                if (t >= 0) {
                    Vec3 hit = from.add(dx * t, dy * t, dz * t);
                    return new BlockHitResult(hit, face(box, hit), pos, t == 0 && box.contains(from));
                }
            }
            double next = Math.min(tx, Math.min(ty, tz));
            if (next > 1) break;
            if (next == tx) { x += sx; tx += tdx; }
            else if (next == ty) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        return BlockHitResult.miss(to, Direction.getNearest(-dx, -dy, -dz), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction face(AABB b, Vec3 p) {
        double[] d = { Math.abs(p.x - b.minX), Math.abs(p.x - b.maxX), Math.abs(p.y - b.minY),
                Math.abs(p.y - b.maxY), Math.abs(p.z - b.minZ), Math.abs(p.z - b.maxZ) };
        Direction[] faces = { Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH };
        int best = 0;
        for (int i = 1; i < 6; i++) if (d[i] < d[best]) best = i;
        return faces[best];
    }
}
