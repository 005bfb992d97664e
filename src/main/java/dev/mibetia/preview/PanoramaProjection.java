package dev.mibetia.preview;

import dev.mibetia.network.PreviewPackets;

/**
 * Maps a pixel of the 768x320 panorama to 0..1 coordinates in the centred square of one face
 * screenshot. Faces are rendered at the default 70 degree field of view and are 60 degrees of yaw
 * apart, 256 columns each, so the panorama spans 180 degrees with yaw growing to the right.
 * Rows are a central cylindrical projection: row height is tan(elevation), linear in y, spanning
 * the tallest band the square still sees at a face's edge column (about +-31 degrees).
 */
public final class PanoramaProjection {
	private static final int FACE_WIDTH = 256;
	private static final double FACE_YAW = Math.toRadians(60.0);
	/** tan(35 degrees): half the square's extent on the image plane at 70 degrees. */
	private static final double HALF_EXTENT = Math.tan(Math.toRadians(35.0));
	/** Cylinder half-height covered by the rows, fitting inside the square at +-30 degrees. */
	static final double HALF_HEIGHT = HALF_EXTENT * Math.cos(FACE_YAW / 2.0);

	private PanoramaProjection() {
	}

	/** Yaw of column x relative to its face's centre, in radians (-30..30 degrees). */
	static double faceYaw(final int x) {
		final int column = Math.floorMod(x, FACE_WIDTH);
		return ((column + 0.5) / FACE_WIDTH - 0.5) * FACE_YAW;
	}

	/** Cylinder height of row y (positive up), -HALF_HEIGHT..HALF_HEIGHT at the pixel centres. */
	static double height(final int y) {
		return (0.5 - (y + 0.5) / PreviewPackets.HEIGHT) * 2.0 * HALF_HEIGHT;
	}

	public static double u(final int x) {
		return 0.5 + Math.tan(faceYaw(x)) / (2.0 * HALF_EXTENT);
	}

	public static double v(final int x, final int y) {
		// A ray at yaw t and cylinder height h meets the face plane at height h / cos t.
		return 0.5 - height(y) / (Math.cos(faceYaw(x)) * 2.0 * HALF_EXTENT);
	}
}
