package dev.mibetia.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class PortalGeometryTest {
	private static final Point3 C = new Point3(10, 64, -5);

	private static Optional<PortalGeometry.Crossing> step(float yaw, Point3 from, Point3 to, PortalStyle style) {
		return PortalGeometry.crossing(C, yaw, 0F, 1.6, C.add(from), C.add(to), style);
	}

	@Test
	void crossingReportsSideAndPlaneCoordinatesOnlyInsideTheShape() {
		// Yaw 90: normal -x, right +z, up +y.
		PortalGeometry.Crossing in = step(90F, new Point3(0.5, 0.3, 0.4), new Point3(-0.5, 0.3, 0.4),
				PortalStyle.SPIDERVERSE).orElseThrow();
		assertEquals(1, in.side());
		assertEquals(0.4, in.horizontal(), 1e-9);
		assertEquals(0.3, in.vertical(), 1e-9);
		assertEquals(-1, step(90F, new Point3(-0.5, 0, 0), new Point3(0.5, 0, 0), PortalStyle.SPIDERVERSE)
				.orElseThrow().side());
		// Same side, and a step starting on the plane, do not cross; one ending on it does.
		assertTrue(step(0F, new Point3(0, 0, 0.5), new Point3(0, 0, 0.1), PortalStyle.SPIDERVERSE).isEmpty());
		assertTrue(step(0F, new Point3(0, 0, 0), new Point3(0, 0, 0.5), PortalStyle.SPIDERVERSE).isEmpty());
		assertTrue(step(0F, new Point3(0, 0, -0.5), new Point3(0, 0, 0), PortalStyle.SPIDERVERSE).isPresent());
		// (1.5, 0) lies outside the hexagon (half width 1.39) but inside the strange disc (radius 1.6).
		Point3 a = new Point3(1.5, 0, -0.5), b = new Point3(1.5, 0, 0.5);
		assertTrue(step(0F, a, b, PortalStyle.SPIDERVERSE).isEmpty());
		assertTrue(step(0F, a, b, PortalStyle.STRANGE).isPresent());
		assertTrue(step(0F, new Point3(1.7, 0, -0.5), new Point3(1.7, 0, 0.5), PortalStyle.STRANGE).isEmpty());
	}

	@Test
	void exitFacingTurnsYawByThePortalTurnAndKeepsPitch() {
		PortalGeometry.Facing f = PortalGeometry.exitFacing(10F, 25F, 30F, 0F, 120F, 0F);
		// Entry 30 to exit 120 plus a half turn: look + 270.
		assertEquals(0.0, ((f.yaw() - 10.0 - 270.0) % 360 + 540) % 360 - 180, 1e-3, "yaw " + f.yaw());
		assertEquals(25F, f.pitch(), 1e-3F);
	}
}
