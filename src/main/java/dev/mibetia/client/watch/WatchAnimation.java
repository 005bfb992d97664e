package dev.mibetia.client.watch;

/** Shared timing curves for the watch and tome animations. */
public final class WatchAnimation {
	private WatchAnimation() {
	}

	/** Linear share of duration elapsed since start, clamped to 0..1 (start may be 0). */
	public static float progress(final long start, final long duration, final long now) {
		return clamp((float) ((double) (now - start) / duration));
	}

	/** Clamped smoothstep; exactly 0 at 0 and 1 at 1. */
	public static float smooth(final float t) {
		final float c = clamp(t);
		return c * c * (3.0F - 2.0F * c);
	}

	/** Eased ramp of v from a (0) to b (1). */
	public static float stage(final float v, final float a, final float b) {
		return smooth((v - a) / (b - a));
	}

	/** Cubic ease-out: fast start, 0 at 0 and 1 at 1. */
	public static float easeOut(final float t) {
		final float rest = 1.0F - clamp(t);
		return 1.0F - rest * rest * rest;
	}

	private static float clamp(final float t) {
		// NaN falls to 0.
		return t > 0.0F ? Math.min(t, 1.0F) : 0.0F;
	}
}
