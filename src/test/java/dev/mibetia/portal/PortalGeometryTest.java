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
	void exitMirrorsSideOffsetKeepsHeightAndPushesOutBySideClearance() {
		Point3 exit = new Point3(100, 70, 100);
		// Exit yaw 0: right +x, up +y, normal +z. A front entry (side 1) comes out 1.0 behind the plane.
		PortalGeometry.Crossing front = new PortalGeometry.Crossing(0.4, 0.3, 1);
		assertPoint(new Point3(99.6, 70.3, 99.0),
				PortalGeometry.exit(exit, 0F, front, PortalGeometry.exitClearance(front)));
		// A back entry (side -1) comes out 3.5 in front.
		PortalGeometry.Crossing back = new PortalGeometry.Crossing(0.4, 0.3, -1);
		assertPoint(new Point3(99.6, 70.3, 103.5),
				PortalGeometry.exit(exit, 0F, back, PortalGeometry.exitClearance(back)));
	}

	@Test
	void exitFacingTurnsYawByThePortalTurnAndKeepsPitch() {
		for (float look : new float[] {0F, 10F, -120F}) {
			PortalGeometry.Facing f = PortalGeometry.exitFacing(look, 25F, 30F, 0F, 120F, 0F);
			// Entry 30 to exit 120 plus a half turn: look + 270.
			double turn = ((f.yaw() - look - 270.0) % 360 + 540) % 360 - 180;
			assertEquals(0.0, turn, 1e-3, "yaw for " + look + ": " + f.yaw());
			assertEquals(25F, f.pitch(), 1e-3F);
		}
	}

	private static void assertPoint(Point3 expected, Point3 actual) {
		assertEquals(0.0, expected.distanceSquared(actual), 1e-12, actual.toString());
	}
}
