package dev.mibetia.watch;

/**
 * Arm reach over a watch press (0..1 of the press; 16 ticks in the world, 800 ms in the GUI).
 * The arm comes in, holds over the click at about 0.525 (420 ms), and leaves by the end.
 */
public final class WatchPressTiming {
	private static final float REACHED = 0.4F;
	private static final float RELEASE = 0.65F;

	private WatchPressTiming() {
	}

	/** 0 outside [0, 1] and at both ends, 1 while pressing. */
	public static float reach(final float press) {
		if (!(press > 0.0F && press < 1.0F)) return 0.0F;
		if (press < REACHED) return smooth(press / REACHED);
		if (press <= RELEASE) return 1.0F;
		return smooth((1.0F - press) / (1.0F - RELEASE));
	}

	private static float smooth(final float t) {
		final float c = Math.clamp(t, 0.0F, 1.0F);
		return c * c * (3.0F - 2.0F * c);
	}
}
