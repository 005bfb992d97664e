/*
 * An axis-aligned box that grows to enclose spark segments, each padded along every axis in
 * proportion to its length.
 */
package dev.mibetia.portal;

public final class SparkBounds {
    public double minX;
    public double minY;
    public double minZ;
    public double maxX;
    public double maxY;
    public double maxZ;

    public SparkBounds() {
        reset();
    }

    public void reset() {
        // Inverted infinite limits let the first include set the box outright.
        minX = minY = minZ = Double.POSITIVE_INFINITY;
        maxX = maxY = maxZ = Double.NEGATIVE_INFINITY;
    }

    public boolean empty() {
        // Checking minX alone is enough, because include updates all six limits together.
        return minX == Double.POSITIVE_INFINITY;
    }

    public void include(double px, double py, double pz, double x, double y, double z) {
        // The padding is 85% of the segment's extent plus 0.05. For example, a segment 2 long on x
        // extends 1.75 beyond both ends of that axis.
        double ex = Math.abs(x - px) * 0.85 + 0.05;
        double ey = Math.abs(y - py) * 0.85 + 0.05;
        double ez = Math.abs(z - pz) * 0.85 + 0.05;
        minX = Math.min(minX, Math.min(px, x) - ex);
        maxX = Math.max(maxX, Math.max(px, x) + ex);
        minY = Math.min(minY, Math.min(py, y) - ey);
        maxY = Math.max(maxY, Math.max(py, y) + ey);
        minZ = Math.min(minZ, Math.min(pz, z) - ez);
        maxZ = Math.max(maxZ, Math.max(pz, z) + ez);
    }
}
