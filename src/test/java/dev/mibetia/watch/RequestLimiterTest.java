package dev.mibetia.watch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RequestLimiterTest {
	private final UUID a = new UUID(0, 1), b = new UUID(0, 2);

	@Test
	void passRefusesUntilTheIntervalEndsAndRefusalsDoNotMoveIt() {
		RequestLimiter limiter = new RequestLimiter(10);
		assertTrue(limiter.allow(a, -500), "a first request passes at any tick");
		assertTrue(limiter.allow(a, 100));
		assertFalse(limiter.allow(a, 101));
		assertFalse(limiter.allow(a, 109));
		assertTrue(limiter.allow(b, 105), "each player has an own window");
		assertTrue(limiter.allow(a, 110));
	}

	@Test
	void removeAndClearForgetTheWindow() {
		RequestLimiter limiter = new RequestLimiter(10);
		limiter.allow(a, 100);
		limiter.allow(b, 100);
		limiter.remove(a);
		assertTrue(limiter.allow(a, 101));
		assertFalse(limiter.allow(b, 101));
		limiter.clear();
		assertTrue(limiter.allow(b, 102));
	}
}
