/*
 * Lets each player through at most once per interval of ticks by storing the earliest tick of
 * their next allowed request.
 */
package dev.mibetia.watch;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per-player fixed-interval request guard. */
public final class RequestLimiter {
	private final Map<UUID, Integer> nextAllowed = new HashMap<>();
	private final int interval;

	public RequestLimiter(int interval) { this.interval = interval; }

	public boolean allow(UUID player, int tick) {
		// Unknown players default to the lowest int, so their first request always passes.
		int next = nextAllowed.getOrDefault(player, Integer.MIN_VALUE);
		if (tick < next) return false;
		// With interval 20, a pass at tick 100 blocks requests until tick 120.
		nextAllowed.put(player, tick + interval);
		return true;
	}

	public void remove(UUID player) { nextAllowed.remove(player); }
	public void clear() { nextAllowed.clear(); }
}
