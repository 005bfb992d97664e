package dev.mibetia.destination;

import dev.mibetia.portal.Point3;

/**
 * A saved place. The store keeps the values exactly as given; equality (favorite included) tells
 * a pending preview capture whether its destination is still the same.
 */
public record Destination(String name, String dimension, double x, double y, double z, float yaw, boolean favorite) {

	public Destination(final String name, final String dimension, final double x, final double y, final double z,
			final float yaw) {
		this(name, dimension, x, y, z, yaw, false);
	}

	public Point3 feet() {
		return new Point3(x, y, z);
	}

	Destination withName(final String newName) {
		return new Destination(newName, dimension, x, y, z, yaw, favorite);
	}

	Destination withFavorite(final boolean newFavorite) {
		return new Destination(name, dimension, x, y, z, yaw, newFavorite);
	}
}
