/*
 * Portal styles, each with a lookup id, a duration in seconds and a default radius.
 */
package dev.mibetia.portal;

public enum PortalStyle {
    SPIDERVERSE("spiderverse", 30, 1.6),
    STRANGE("strange", 45, 1.9);

    private final String id;
    private final int seconds;
    private final double radius;

    PortalStyle(String id, int seconds, double radius) {
        this.id = id;
        this.seconds = seconds;
        this.radius = radius;
    }

    public String id() {
        return id;
    }

    public int seconds() {
        return seconds;
    }

    public double radius() {
        return radius;
    }

    /**
     * Matches ids exactly, including case. An unknown id, null among them, throws
     * IllegalArgumentException.
     */
    public static PortalStyle fromId(String id) {
        for (PortalStyle style : values()) {
            if (style.id.equals(id)) {
                return style;
            }
        }
        throw new IllegalArgumentException("Unknown portal style: " + id);
    }
}
