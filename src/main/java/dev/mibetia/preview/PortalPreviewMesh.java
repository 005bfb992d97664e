package dev.mibetia.preview;

/**
 * Disc mesh that shows the 180 degree preview panorama through a round portal. The geometry is
 * static (unit disc in the portal's right/up plane); u and v are recomputed by update for each
 * portal. The disc sees the same angle per unit both ways, like a window, and parallax pans it.
 */
public final class PortalPreviewMesh {
	private static final int SEGMENTS = 48;
	private static final double[] RINGS = {0.125, 0.25, 0.375, 0.5, 0.625, 0.75, 0.85, 0.93, 1.0};
	/** Feather starts at this radius and reaches 0 at the rim. */
	private static final double FEATHER_START = 0.8;
	/**
	 * Radians of view per unit of disc radius. It keeps v inside the rows at zoom 0.94 with the
	 * full vertical parallax of 0.15 and the shimmer.
	 */
	private static final double SPAN = 0.35;
	private static final double SHIMMER = 0.01;
	private static final long SHIMMER_TICKS = 120L;
	private static final double[] X;
	private static final double[] Y;
	private static final double[] FEATHER;
	private static final int[] INDEX;

	static {
		final int vertices = 1 + SEGMENTS * RINGS.length;
		X = new double[vertices];
		Y = new double[vertices];
		FEATHER = new double[vertices];
		FEATHER[0] = 1.0;
		for (int ring = 0; ring < RINGS.length; ring++) {
			final double r = RINGS[ring];
			final double t = Math.clamp((r - FEATHER_START) / (1.0 - FEATHER_START), 0.0, 1.0);
			for (int s = 0; s < SEGMENTS; s++) {
				final int vertex = vertex(ring, s);
				final double angle = 2.0 * Math.PI * s / SEGMENTS;
				X[vertex] = r * Math.cos(angle);
				Y[vertex] = r * Math.sin(angle);
				FEATHER[vertex] = 1.0 - t * t * (3.0 - 2.0 * t);
			}
		}
		// A fan around the centre, then two triangles per cell between neighbouring rings.
		INDEX = new int[3 * SEGMENTS * (2 * RINGS.length - 1)];
		int i = 0;
		for (int s = 0; s < SEGMENTS; s++) {
			final int next = (s + 1) % SEGMENTS;
			INDEX[i++] = 0;
			INDEX[i++] = vertex(0, s);
			INDEX[i++] = vertex(0, next);
			for (int ring = 1; ring < RINGS.length; ring++) {
				INDEX[i++] = vertex(ring - 1, s);
				INDEX[i++] = vertex(ring, s);
				INDEX[i++] = vertex(ring, next);
				INDEX[i++] = vertex(ring - 1, s);
				INDEX[i++] = vertex(ring, next);
				INDEX[i++] = vertex(ring - 1, next);
			}
		}
	}

	private final float[] u = new float[X.length];
	private final float[] v = new float[X.length];

	public PortalPreviewMesh() {
		update(0.0, 0.0, 1.0, 0L);
	}

	private static int vertex(final int ring, final int segment) {
		return 1 + ring * SEGMENTS + segment;
	}

	/** Triangle-list slots, a multiple of 3. */
	public static int vertexCount() {
		return INDEX.length;
	}

	/** Vertex id of a triangle-list slot. */
	public static int index(final int slot) {
		return INDEX[slot];
	}

	public static double x(final int vertex) {
		return X[vertex];
	}

	public static double y(final int vertex) {
		return Y[vertex];
	}

	/** Alpha factor: 1 inside, easing to 0 at the rim. */
	public static double feather(final int vertex) {
		return FEATHER[vertex];
	}

	/**
	 * parallaxH/V are the clamped negated angles of the viewer's offset along right/up (+-0.65 and
	 * +-0.15 rad), zoom 0.94 near the plane to 1 far away (below 1 shows a wider view).
	 */
	public void update(final double parallaxH, final double parallaxV, final double zoom, final long gameTime) {
		final double scale = SPAN / Math.max(zoom, 0.5);
		final double phase = 2.0 * Math.PI * Math.floorMod(gameTime, SHIMMER_TICKS) / SHIMMER_TICKS;
		for (int vertex = 0; vertex < X.length; vertex++) {
			final double x = X[vertex];
			final double y = Y[vertex];
			// A slow breathing ripple toward the rim.
			final double ripple = 1.0 + SHIMMER * (x * x + y * y) * Math.sin(phase + 4.0 * Math.atan2(y, x));
			// Local +x (PortalGeometry.right) is the viewer's left from the front, so yaw to the
			// viewer's right is the negated x angle; a viewer off to +x sees further right.
			final double yaw = -(x * scale * ripple + parallaxH);
			final double elevation = y * scale * ripple + parallaxV;
			u[vertex] = (float) (0.5 + yaw / Math.PI);
			v[vertex] = (float) (0.5 - Math.tan(elevation) / (2.0 * PanoramaProjection.HALF_HEIGHT));
		}
	}

	public float u(final int vertex) {
		return u[vertex];
	}

	public float v(final int vertex) {
		return v[vertex];
	}
}
