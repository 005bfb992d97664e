// Stand-in for com.mojang.blaze3d.platform.Window (Minecraft 1.21.1): not the real class; a window size and GUI scale.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale;

    /** Stand-in constructor: a framebuffer of the given size at the automatic GUI scale. */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        setGuiScale(calculateScale(0, false));
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public double getGuiScale() { return guiScale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    public void setGuiScale(double scale) { this.guiScale = scale; }

    /** The largest scale (up to the wanted one, 0 = any) that keeps at least 320x240 GUI pixels. */
    public int calculateScale(int wanted, boolean forceUnicode) {
        int scale = 1;
        while (scale != wanted && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    /** Stand-in: resizes the framebuffer and recomputes the automatic GUI scale. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setGuiScale(calculateScale(0, false));
    }
}
