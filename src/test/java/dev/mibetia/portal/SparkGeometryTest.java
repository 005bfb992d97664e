/*
 * Checks SparkGeometry's camera-facing quad: interpolate sets the spark's previous and current
 * positions with a partial tick, faceCamera gives the eye position, and quad then yields four
 * corners read through coordinate(corner, axis). One case is a spark at rest in front of the
 * camera, the other a moving streak held within SparkBounds.
 */
package dev.mibetia.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SparkGeometryTest {
	@Test
	void restingSparkDrawsSmallFiniteDotRelativeToCamera() {
		final SparkGeometry g = new SparkGeometry();
		g.interpolate(100, 64, 100, 100, 64, 100, 0.5F);
		g.faceCamera(100, 64, 95);
		g.quad(3.0);
		for (int c = 0; c < 4; c++) {
			assertTrue(Float.isFinite(g.coordinate(c, 0)) && Float.isFinite(g.coordinate(c, 1)));
			// The camera is at z 95 and the spark at z 100, so in camera-relative space every
			// corner lies about 5 away on z.
			assertEquals(5.0F, g.coordinate(c, 2), 0.06F);
			assertTrue(Math.abs(g.coordinate(c, 0)) < 0.06F && Math.abs(g.coordinate(c, 1)) < 0.06F);
		}
		final double dx = g.coordinate(0, 0) - g.coordinate(2, 0);
		final double dy = g.coordinate(0, 1) - g.coordinate(2, 1);
		assertTrue(Math.hypot(dx, dy) > 0.01, "not collapsed");
	}

	@Test
	void streakStaysInsideSparkBounds() {
		final SparkGeometry g = new SparkGeometry();
		final SparkBounds bounds = new SparkBounds();
		bounds.include(0, 0, 0, 1, 0.5, 0);
		for (final float delta : new float[] {0F, 1F}) {
			g.interpolate(0, 0, 0, 1, 0.5, 0, delta);
			g.faceCamera(0, 0, -4);
			g.quad(3.0);
			for (int c = 0; c < 4; c++) {
				// Subtracting 4 adds back the camera's z of -4, turning camera-relative corners
				// into world coordinates that compare with the bounds.
				final double x = g.coordinate(c, 0), y = g.coordinate(c, 1), z = g.coordinate(c, 2) - 4;
				assertTrue(x >= bounds.minX && x <= bounds.maxX && y >= bounds.minY && y <= bounds.maxY
						&& z >= bounds.minZ && z <= bounds.maxZ, "corner " + c + " at delta " + delta);
			}
		}
	}
}
