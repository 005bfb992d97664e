package dev.mibetia.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PanoramaProjectionTest {
	@Test
	void faceCentreMapsToMiddleYawGrowsRightAndCoordinatesStayInsideTheSquare() {
		for (int face = 0; face < 3; face++) {
			assertEquals(0.5, PanoramaProjection.u(face * 256 + 128), 0.005);
			assertEquals(0.5, PanoramaProjection.v(face * 256 + 128, 160), 0.005);
			assertTrue(PanoramaProjection.u(face * 256) < PanoramaProjection.u(face * 256 + 255));
		}
		// Top row is above the centre on screen, and the edge column needs a taller reach.
		assertTrue(PanoramaProjection.v(0, 0) < PanoramaProjection.v(128, 0));
		// The rows span the tallest band the square sees at a face's edge column: corner to corner.
		assertEquals(0, PanoramaProjection.v(0, 0), 0.005);
		assertEquals(1, PanoramaProjection.v(767, 319), 0.005);
		for (int x = 0; x < 768; x++) {
			final double u = PanoramaProjection.u(x);
			assertTrue(u > 0 && u < 1, "u " + x);
			for (int y = 0; y < 320; y += 319) {
				final double v = PanoramaProjection.v(x, y);
				assertTrue(v > 0 && v < 1, "v " + x + "," + y);
			}
		}
	}
}
