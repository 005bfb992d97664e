/*
 * Value vector for world positions, such as Destination.feet.
 */
package dev.mibetia.portal;

/** Immutable world-space vector; every operation returns a new value. */
public record Point3(double x, double y, double z) {
	public Point3 add(final Point3 other) {
		return new Point3(x + other.x, y + other.y, z + other.z);
	}

	public Point3 subtract(final Point3 other) {
		return new Point3(x - other.x, y - other.y, z - other.z);
	}

	public Point3 scale(final double factor) {
		return new Point3(x * factor, y * factor, z * factor);
	}

	/**
	 * Dot product; zero when the two vectors are perpendicular.
	 */
	public double dot(final Point3 other) {
		return x * other.x + y * other.y + z * other.z;
	}

	/**
	 * Squared distance avoids a square root: (0,0,0) to (3,4,0) gives 25, so compare it with a
	 * squared radius.
	 */
	public double distanceSquared(final Point3 other) {
		final double dx = x - other.x;
		final double dy = y - other.y;
		final double dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}
}
