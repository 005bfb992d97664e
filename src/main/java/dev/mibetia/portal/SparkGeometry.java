package dev.mibetia.portal;

/**
 * Scratch geometry for one spark streak at a time (render thread only): interpolate, then
 * faceCamera, then quad per layer, then read the corners camera-relative with coordinate.
 */
public final class SparkGeometry {
	/** The tail trails the head by this share of the last step; SparkBounds pads by 0.85. */
	private static final double TRAIL = 0.8;
	/** Half-width at scale 1; the 3x glow stays within the 0.05 padding of SparkBounds. */
	private static final double HALF_WIDTH = 0.012;
	private static final double MIN_LENGTH = 1.0e-5;

	public double headX;
	public double headY;
	public double headZ;
	public double tailX;
	public double tailY;
	public double tailZ;
	private double camX;
	private double camY;
	private double camZ;
	// Unit streak direction (tail to head) and unit billboard side.
	private double dirX;
	private double dirY = 1.0;
	private double dirZ;
	private double sideX = 1.0;
	private double sideY;
	private double sideZ;
	private final float[] corners = new float[12];

	public void interpolate(final double px, final double py, final double pz,
			final double x, final double y, final double z, final float delta) {
		final double dx = x - px;
		final double dy = y - py;
		final double dz = z - pz;
		headX = px + dx * delta;
		headY = py + dy * delta;
		headZ = pz + dz * delta;
		tailX = headX - dx * TRAIL;
		tailY = headY - dy * TRAIL;
		tailZ = headZ - dz * TRAIL;
	}

	/** Picks a side vector perpendicular to both the streak and the line of sight. */
	public void faceCamera(final double cameraX, final double cameraY, final double cameraZ) {
		camX = cameraX;
		camY = cameraY;
		camZ = cameraZ;
		// View direction from the camera to the streak's middle.
		double vx = (headX + tailX) * 0.5 - cameraX;
		double vy = (headY + tailY) * 0.5 - cameraY;
		double vz = (headZ + tailZ) * 0.5 - cameraZ;
		final double viewLength = Math.sqrt(vx * vx + vy * vy + vz * vz);
		if (viewLength < MIN_LENGTH) {
			vx = 0.0;
			vy = 0.0;
			vz = 1.0;
		} else {
			vx /= viewLength;
			vy /= viewLength;
			vz /= viewLength;
		}
		double ax = headX - tailX;
		double ay = headY - tailY;
		double az = headZ - tailZ;
		double length = Math.sqrt(ax * ax + ay * ay + az * az);
		double sx = ay * vz - az * vy;
		double sy = az * vx - ax * vz;
		double sz = ax * vy - ay * vx;
		double sideLength = Math.sqrt(sx * sx + sy * sy + sz * sz);
		if (length < MIN_LENGTH || sideLength < MIN_LENGTH * length) {
			// A resting spark or one seen end-on: any axis across the view draws a dot.
			if (Math.abs(vy) > 0.9) {
				ax = 0.0;
				ay = -vz;
				az = vy;
			} else {
				ax = vz;
				ay = 0.0;
				az = -vx;
			}
			length = Math.sqrt(ax * ax + ay * ay + az * az);
			sx = ay * vz - az * vy;
			sy = az * vx - ax * vz;
			sz = ax * vy - ay * vx;
			sideLength = Math.sqrt(sx * sx + sy * sy + sz * sz);
		}
		dirX = ax / length;
		dirY = ay / length;
		dirZ = az / length;
		sideX = sx / sideLength;
		sideY = sy / sideLength;
		sideZ = sz / sideLength;
	}

	/** Fills the four corners in perimeter order; the ends are capped by the half-width. */
	public void quad(final double scale) {
		final double w = HALF_WIDTH * scale;
		corner(0, tailX, tailY, tailZ, -w, w);
		corner(1, tailX, tailY, tailZ, -w, -w);
		corner(2, headX, headY, headZ, w, -w);
		corner(3, headX, headY, headZ, w, w);
	}

	/** Corner 0..3, axis 0..2 (x, y, z), relative to the camera given to faceCamera. */
	public float coordinate(final int corner, final int axis) {
		return corners[corner * 3 + axis];
	}

	private void corner(final int index, final double x, final double y, final double z,
			final double along, final double across) {
		corners[index * 3] = (float) (x + dirX * along + sideX * across - camX);
		corners[index * 3 + 1] = (float) (y + dirY * along + sideY * across - camY);
		corners[index * 3 + 2] = (float) (z + dirZ * along + sideZ * across - camZ);
	}
}
