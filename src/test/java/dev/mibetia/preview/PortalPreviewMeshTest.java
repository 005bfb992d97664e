package dev.mibetia.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PortalPreviewMeshTest {
	@Test
	void geometryIsAFeatheredUnitDisc() {
		assertEquals(0, PortalPreviewMesh.vertexCount() % 3);
		final Set<Integer> used = new HashSet<>();
		for (int i = 0; i < PortalPreviewMesh.vertexCount(); i++) used.add(PortalPreviewMesh.index(i));
		double rim = 1, centre = 0;
		for (final int v : used) {
			final double r = Math.hypot(PortalPreviewMesh.x(v), PortalPreviewMesh.y(v));
			final double feather = PortalPreviewMesh.feather(v);
			assertTrue(v >= 0 && r <= 1 + 1e-9 && feather >= 0 && feather <= 1);
			if (r > 0.999) rim = Math.min(rim, 1 - feather);
			if (r < 0.5) centre = Math.max(centre, feather);
		}
		assertTrue(rim > 0.95 && centre == 1, "feather 1 inside, ~0 at the rim");
	}

	@Test
	void textureCoordinatesStayInRangeAtExtremes() {
		final PortalPreviewMesh mesh = new PortalPreviewMesh();
		for (final double h : new double[] {-0.65, 0, 0.65}) for (final double p : new double[] {-0.15, 0.15}) {
			for (final double zoom : new double[] {0.94, 1.0}) for (final long time : new long[] {0, 37, 4_000_000_123L}) {
				mesh.update(h, p, zoom, time);
				for (int i = 0; i < PortalPreviewMesh.vertexCount(); i++) {
					final int v = PortalPreviewMesh.index(i);
					assertTrue(mesh.u(v) >= 0 && mesh.u(v) <= 1 && mesh.v(v) >= 0 && mesh.v(v) <= 1,
							"uv " + mesh.u(v) + "," + mesh.v(v));
				}
			}
		}
	}

	@Test
	void upIsTheTopRowAndALowerZoomWidensTheView() {
		final PortalPreviewMesh mesh = new PortalPreviewMesh();
		int top = 0, rim = 0;
		for (int i = 0; i < PortalPreviewMesh.vertexCount(); i++) {
			final int v = PortalPreviewMesh.index(i);
			if (PortalPreviewMesh.y(v) > PortalPreviewMesh.y(top)) top = v;
			if (PortalPreviewMesh.x(v) > PortalPreviewMesh.x(rim)) rim = v;
		}
		mesh.update(0, 0, 1, 0);
		final float edge = mesh.u(rim);
		assertTrue(mesh.v(top) < 0.5F);
		// A viewer below (positive vertical parallax) sees higher up.
		mesh.update(0, 0.1, 1, 0);
		assertTrue(mesh.v(0) < 0.5F);
		mesh.update(0, 0, 0.94, 0);
		assertTrue(mesh.u(rim) < edge);
	}

	@Test
	void viewerAtPlusXSeesFurtherRight() {
		// Local +x is the viewer's left from the front: +x maps left, and the parallax of a viewer
		// standing at +x (negative) pans right.
		final PortalPreviewMesh mesh = new PortalPreviewMesh();
		final int right = PortalPreviewMesh.index(1);
		assertTrue(PortalPreviewMesh.x(right) > 0);
		mesh.update(0, 0, 1, 0);
		final float still = mesh.u(right);
		assertTrue(still < 0.5F && mesh.u(0) == 0.5F);
		mesh.update(-0.3, 0, 1, 0);
		assertTrue(mesh.u(right) > still);
	}
}
