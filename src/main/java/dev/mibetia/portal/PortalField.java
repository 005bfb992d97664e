/*
 * Measures how far a position lies from a portal's tunnel axis and turns that distance into a
 * smooth immersion weight.
 */
package dev.mibetia.portal;

/** Distance from the portal's normal axis, taken along the tunnel up to the given depth. */
public final class PortalField {
    private PortalField() {
    }

    public static double distance(Point3 position, Point3 center, float yaw, float pitch, double depth) {
        Point3 normal = PortalGeometry.normal(yaw, pitch);
        double x = position.x() - center.x();
        double y = position.y() - center.y();
        double z = position.z() - center.z();
        // Clamping the projection to [0, depth] picks the nearest point on the axis segment, so
        // positions behind the face measure to the center.
        double along = Math.clamp(x * normal.x() + y * normal.y() + z * normal.z(), 0.0, depth);
        return Math.sqrt(Math.pow(x - normal.x() * along, 2)
                + Math.pow(y - normal.y() * along, 2)
                + Math.pow(z - normal.z() * along, 2));
    }

    /**
     * A smoothstep that is 1 within half the radius and 0 at or beyond it. For example, radius 2
     * and distance 1.5 give t 0.5 and weight 0.5.
     */
    public static double immersion(double distance, double radius) {
        double t = Math.clamp((radius - distance) / (radius * 0.5), 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }
}
