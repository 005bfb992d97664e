/*
 * Tracks a pair of linked portal endpoints through opening, active, closing and expired phases,
 * measured in ticks. The closing time is fixed at construction and can only be moved earlier. The
 * scale helpers turn a time into a smoothed 0-to-1 size for the open and close animations.
 */
package dev.mibetia.portal;

import java.util.UUID;

public final class PortalPair {
    public static final int ANIMATION_TICKS = 20;
    public final UUID id;
    public final UUID owner;
    public final PortalStyle style;
    public final PortalEndpoint first;
    public final PortalEndpoint second;
    public final long openedAt;
    private long closesAt;

    public enum State {OPENING, ACTIVE, CLOSING, EXPIRED}

    public PortalPair(UUID id, UUID owner, PortalStyle style, PortalEndpoint first, PortalEndpoint second,
                      long openedAt, int activeTicks) {
        this.id = id;
        this.owner = owner;
        this.style = style;
        this.first = first;
        this.second = second;
        this.openedAt = openedAt;
        // The active period starts only after the style's opening animation has finished.
        this.closesAt = openedAt + openingTicks(style) + activeTicks;
    }

    public long closesAt() {
        return closesAt;
    }

    public void close(long now) {
        // Never extends the lifetime. A call after the pair has already closed keeps the earlier
        // time.
        closesAt = Math.min(closesAt, now);
    }

    public State state(long now) {
        // Checks run from latest phase to earliest, so a pair closed during opening reports
        // CLOSING rather than OPENING.
        if (now >= closesAt + ANIMATION_TICKS) {
            return State.EXPIRED;
        }
        if (now >= closesAt) {
            return State.CLOSING;
        }
        if (now < openedAt + openingTicks(style)) {
            return State.OPENING;
        }
        return State.ACTIVE;
    }

    public static int openingTicks(PortalStyle style) {
        // STRANGE opens over 60 ticks, and every other style over 20.
        return style == PortalStyle.STRANGE ? 3 * 20 : ANIMATION_TICKS;
    }

    public static double circularScale(double now, long openedAt, long closesAt) {
        // Always uses the STRANGE opening length. For example, 30 ticks after opening gives 0.5
        // before smoothing and 0.5 after it.
        double opening = Math.clamp((now - openedAt) / openingTicks(PortalStyle.STRANGE), 0.0, 1.0);
        double closing = Math.clamp((closesAt + ANIMATION_TICKS - now) / ANIMATION_TICKS, 0.0, 1.0);
        double t = Math.min(opening, closing);
        return t * t * (3.0 - 2.0 * t);
    }

    public static double scale(double now, long openedAt, long closesAt) {
        // Both ramps last 20 ticks. The smaller of the two ramps wins, so a pair closed early
        // shrinks from its current size.
        double open = Math.clamp((now - openedAt) / ANIMATION_TICKS, 0.0, 1.0);
        double close = Math.clamp((closesAt + ANIMATION_TICKS - now) / ANIMATION_TICKS, 0.0, 1.0);
        double t = Math.min(open, close);
        return t * t * (3.0 - 2.0 * t);
    }
}
