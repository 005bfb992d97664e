/*
 * Drives PortalPair's tick-based lifecycle and its static scale curves. Pairs are built with start
 * tick 100 and 600 active ticks and no endpoints, so only style and timing matter. state(tick) is
 * checked at each phase edge, close(tick) is shown to only pull closing earlier, and scale and
 * circularScale are checked at fixed ticks.
 */
package dev.mibetia.portal;

import static dev.mibetia.portal.PortalPair.State.ACTIVE;
import static dev.mibetia.portal.PortalPair.State.CLOSING;
import static dev.mibetia.portal.PortalPair.State.EXPIRED;
import static dev.mibetia.portal.PortalPair.State.OPENING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PortalPairTest {
	private static PortalPair pair(PortalStyle style) {
		return new PortalPair(null, null, style, null, null, 100, 600);
	}

	/**
	 * For each edge the state is the next phase there and the previous one a tick before, pinning
	 * every boundary to one tick; from 126, tick 119 is OPENING and 120 ACTIVE, so spiderverse
	 * opens over 20 ticks, stays 600 and closes over 20.
	 */
	private static void assertStates(PortalPair p, long... edges) {
		PortalPair.State[] order = {OPENING, ACTIVE, CLOSING, EXPIRED};
		for (int i = 0; i < edges.length; i++) {
			assertEquals(order[i], p.state(edges[i]), "at " + edges[i]);
			if (i > 0) assertEquals(order[i - 1], p.state(edges[i] - 1), "at " + (edges[i] - 1));
		}
	}

	@Test
	void statesFollowStyleOpeningThenActiveTicksThenClosingAnimation() {
		assertStates(pair(PortalStyle.SPIDERVERSE), 100, 120, 720, 740);
		assertStates(pair(PortalStyle.STRANGE), 100, 160, 760, 780);
	}

	@Test
	void closeOnlyMovesClosingEarlierAndInterruptsOpening() {
		PortalPair p = pair(PortalStyle.SPIDERVERSE);
		// The later close(500) must not delay the end: closing stays at 110, so expiry follows 20
		// ticks later at 130, cutting the opening short.
		p.close(110);
		p.close(500);
		assertEquals(CLOSING, p.state(110));
		assertEquals(EXPIRED, p.state(130));
	}

	@Test
	void scaleEasesInOverOpeningAndOutFromCurrentSizeWhenClosedEarly() {
		assertEquals(0.0, PortalPair.scale(0, 0, 1000), 1e-9);
		assertEquals(0.5, PortalPair.scale(10, 0, 1000), 1e-9);
		assertEquals(1.0, PortalPair.scale(500, 0, 1000), 1e-9);
		assertEquals(0.5, PortalPair.scale(1010, 0, 1000), 1e-9);
		assertEquals(0.0, PortalPair.scale(1020, 0, 1000), 1e-9);
		assertEquals(0.5, PortalPair.circularScale(30, 0, 1000), 1e-9);
		// Closed at 5 while opening: at 6 it is still the opening size, not a jump to full.
		assertEquals(PortalPair.scale(6, 0, 1000), PortalPair.scale(6, 0, 5), 1e-9);
		assertEquals(PortalPair.circularScale(6, 0, 1000), PortalPair.circularScale(6, 0, 5), 1e-9);
	}
}
