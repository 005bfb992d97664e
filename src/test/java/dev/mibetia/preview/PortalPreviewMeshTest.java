package dev.mibetia.preview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PortalPreviewMeshTest {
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
	void upIsTheTopRowParallaxPansTheViewAndALowerZoomWidensIt() {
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
		// Local +x is the viewer's left from the front: +x maps left.
		assertTrue(edge < 0.5F && mesh.u(0) == 0.5F);
		// A viewer below (positive vertical parallax) sees higher up.
		mesh.update(0, 0.1, 1, 0);
		assertTrue(mesh.v(0) < 0.5F);
		// A viewer standing at +x (negative horizontal parallax) sees further right.
		mesh.update(-0.3, 0, 1, 0);
		assertTrue(mesh.u(rim) > edge);
		mesh.update(0, 0, 0.94, 0);
		assertTrue(mesh.u(rim) < edge);
	}
}
