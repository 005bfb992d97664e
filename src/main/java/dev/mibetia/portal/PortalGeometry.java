/*
 * Builds a portal's local frame (normal, right, up) from yaw and pitch, and detects a movement
 * segment passing through the portal face. A detected crossing is then mapped onto the twin portal
 * with exit and exitFacing. The crossing's horizontal offset is mirrored and its facing is turned
 * around, while its vertical offset is kept. The hit area is a circle for STRANGE and a hexagon
 * for every other style.
 */
package dev.mibetia.portal;

import java.util.Optional;

public final class PortalGeometry {
    public static final double TUNNEL_DEPTH = 2.9;
    public static final double BACK_EXIT_CLEARANCE = 3.5;

    private PortalGeometry() {
    }

    public record Crossing(double horizontal, double vertical, int side) {
    }

    public static Point3 normal(float yaw) {
        return normal(yaw, 0.0F);
    }

    /**
     * Yaw 0 and pitch 0 give +z, and yaw 90 gives -x. Positive pitch tilts the normal toward -y.
     */
    public static Point3 normal(float yaw, float pitch) {
        double a = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        return new Point3(-Math.sin(a) * Math.cos(p), -Math.sin(p), Math.cos(a) * Math.cos(p));
    }

    public static Point3 right(float yaw) {
        double a = Math.toRadians(yaw);
        return new Point3(Math.cos(a), 0.0, Math.sin(a));
    }

    public static Point3 up(float yaw, float pitch) {
        Point3 n = normal(yaw, pitch);
        Point3 r = right(yaw);
        // Cross product normal × right. The result is perpendicular to both and stays in the face
        // plane.
        return new Point3(n.y() * r.z() - n.z() * r.y(), n.z() * r.x() - n.x() * r.z(), n.x() * r.y() - n.y() * r.x());
    }

    /**
     * A regular hexagon with its corners at top and bottom and circumradius radius. At |x| =
     * √3/2·radius, |y| may reach only radius/2. The small epsilon admits points lying exactly on
     * the edge.
     */
    public static boolean contains(double x, double y, double radius) {
        return radius > 0
                && Math.abs(x) <= Math.sqrt(3) * radius / 2 + 1.0e-8
                && Math.abs(y) + Math.abs(x) / Math.sqrt(3) <= radius + 1.0e-8;
    }

    public static Optional<Crossing> crossing(Point3 center, float yaw, float pitch, double radius,
                                              Point3 previous, Point3 current) {
        return crossing(center, yaw, pitch, radius, previous, current, PortalStyle.SPIDERVERSE);
    }

    public static Optional<Crossing> crossing(Point3 center, float yaw, float pitch, double radius,
                                              Point3 previous, Point3 current, PortalStyle style) {
        Point3 n = normal(yaw, pitch);
        double a = previous.subtract(center).dot(n);
        double b = current.subtract(center).dot(n);
        // Rejects a start point lying on the plane, two points on the same side, and motion with
        // no normal component. An end point exactly on the plane still counts.
        if (Math.abs(a) < 1.0e-8 || a * b > 0 || Math.abs(a - b) < 1.0e-8) {
            return Optional.empty();
        }
        // Fraction of the segment at which it meets the plane. For example, a = -1 and b = 3 give
        // t = 0.25.
        double t = a / (a - b);
        Point3 hit = previous.add(current.subtract(previous).scale(t)).subtract(center);
        Point3 r = right(yaw);
        Point3 u = up(yaw, pitch);
        double x = hit.dot(r);
        double y = hit.dot(u);
        boolean inside = style == PortalStyle.STRANGE
                ? radius > 0 && x * x + y * y <= radius * radius + 1.0e-8
                : contains(x, y, radius);
        // Side 1 means the motion went from behind the face to in front of it.
        return inside ? Optional.of(new Crossing(x, y, a < 0 ? 1 : -1)) : Optional.empty();
    }

    public static Point3 exit(Point3 center, float yaw, Crossing hit, double clearance) {
        return exit(center, yaw, 0F, hit, clearance);
    }

    public static Point3 exit(Point3 center, float yaw, float pitch, Crossing hit, double clearance) {
        // The horizontal offset is negated, so left and right swap on exit. The exit point sits
        // clearance along the normal, on the side opposite to the sign of side.
        return center.add(right(yaw).scale(-hit.horizontal())).add(up(yaw, pitch).scale(hit.vertical()))
                .add(normal(yaw, pitch).scale(-hit.side() * clearance));
    }

    /** Rotates the facing by the same entry-to-exit transform as position. */
    public record Facing(float yaw, float pitch) {
    }

    public static Facing exitFacing(float yaw, float pitch, float entryYaw, float entryPitch,
                                    float targetYaw, float targetPitch) {
        Point3 look = normal(yaw, pitch);
        // The right and normal components of the look vector are negated and its up component is
        // kept, matching how exit maps positions.
        Point3 transformed = right(targetYaw).scale(-look.dot(right(entryYaw)))
                .add(up(targetYaw, targetPitch).scale(look.dot(up(entryYaw, entryPitch))))
                .add(normal(targetYaw, targetPitch).scale(-look.dot(normal(entryYaw, entryPitch))));
        double horizontal = Math.hypot(transformed.x(), transformed.z());
        // A look vector that is almost straight up or down has no usable horizontal direction, so
        // the yaw falls back to exitYaw.
        float resultYaw = horizontal < 1.0e-8
                ? exitYaw(yaw, entryYaw, targetYaw)
                : (float) Math.toDegrees(Math.atan2(-transformed.x(), transformed.z()));
        return new Facing(resultYaw, (float) Math.toDegrees(Math.atan2(-transformed.y(), horizontal)));
    }

    public static double exitClearance(Crossing hit) {
        // An entry with side 1 exits 1.0 from the face; otherwise the exit sits
        // BACK_EXIT_CLEARANCE away.
        return hit.side() > 0 ? 1.0 : BACK_EXIT_CLEARANCE;
    }

    public static float exitYaw(float playerYaw, float entryYaw, float exitYaw) {
        // For example, player yaw 10, entry yaw 0 and exit yaw 90 give 280. The result is not
        // wrapped into any range.
        return playerYaw + exitYaw - entryYaw + 180.0F;
    }
}
