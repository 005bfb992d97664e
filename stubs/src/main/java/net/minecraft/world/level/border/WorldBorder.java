// Stand-in for net.minecraft.world.level.border.WorldBorder (Minecraft 1.21.1): not the real class; a square border, +-29,999,984 by default.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    public static final double MAX_SIZE = 5.9999968E7;
    private double centerX, centerZ;
    private double size = MAX_SIZE;

    public double getMinX() { return Math.max(centerX - size / 2, -MAX_SIZE / 2); }
    public double getMaxX() { return Math.min(centerX + size / 2, MAX_SIZE / 2); }
    public double getMinZ() { return Math.max(centerZ - size / 2, -MAX_SIZE / 2); }
    public double getMaxZ() { return Math.min(centerZ + size / 2, MAX_SIZE / 2); }
    public double getCenterX() { return centerX; }
    public double getCenterZ() { return centerZ; }
    public double getSize() { return size; }
    /**
     * No listeners are told of changes, unlike Minecraft's setCenter and setSize.
     */
    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public void setSize(double size) { this.size = Math.min(size, MAX_SIZE); }

    /** The whole block column lies inside the border. */
    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() >= getMinX() && pos.getX() + 1 <= getMaxX() && pos.getZ() >= getMinZ() && pos.getZ() + 1 <= getMaxZ();
    }

    public boolean isWithinBounds(double x, double z) {
        return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ();
    }

    /** The whole box lies inside the border. */
    public boolean isWithinBounds(AABB box) {
        return box.minX >= getMinX() && box.maxX <= getMaxX() && box.minZ >= getMinZ() && box.maxZ <= getMaxZ();
    }
}
