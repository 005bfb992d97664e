/*
 * Named integer colors for the watch interface, kept as constants in one class with a private
 * constructor, so it is never instantiated and every drawing site shares the same values.
 */
package dev.mibetia.client.watch;

public final class WatchPalette {
    public static final int BACKDROP = 1376061714;
    public static final int ARM = -9746891;
    public static final int ARM_LIGHT = -7644091;
    public static final int STRAP = -14341836;
    public static final int CASE = -11182999;
    public static final int CASE_LIGHT = -4604219;
    public static final int CASE_MID = -9143160;
    public static final int CASE_DARK = -14933973;
    public static final int SCREEN = -401928163;
    public static final int SCREEN_AMBER = -398911992;
    public static final int ORANGE = -26578;
    public static final int RED = -1947592;
    public static final int VIOLET = -5153537;
    public static final int CYAN = -10491393;

    private WatchPalette() {
    }
}
