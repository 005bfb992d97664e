/*
 * Computes screen positions for the watch GUI from one anchor point, and draws a tinted backdrop
 * before handing the model to WatchGuiModelRenderer. Layout turns unit coordinates into pixels at
 * 24 pixels per unit, measured leftward and upward from its origin.
 */
package dev.mibetia.client.watch;

import net.minecraft.client.gui.GuiGraphics;

public final class HexUiRenderer {
    public static final float UNIT = 24F;
    private HexUiRenderer() {}

    public record Layout(int originX, int originY) {
        /**
         * Both axes subtract from the origin, so larger values move left or up; x(14.0) is originX
         * - 336.
         */
        public int x(double rawY) { return (int) (originX - Math.round(rawY * UNIT)); }
        public int y(double rawX) { return (int) (originY - Math.round(rawX * UNIT)); }
        public int deviceX() { return x(14.0); }
        public int deviceY() { return y(12.75); }
        public int deviceWidth() { return (int) (10 * UNIT); }
        public int deviceHeight() { return (int) (11 * UNIT); }
        public int listX() { return x(12.6); }
        public int listY() { return deviceY(); }
        public int listWidth() { return 148; }
        public int rowWidth(int row) { return row < 8 ? listWidth() : (int) (4.3 * UNIT); }
        public int editorY() { return panelY() + 46; }
        public int saveY() { return panelY() + 64; }
        public int renameY() { return panelY() + 82; }
        public int panelX() { return x(12.0); }
        public int panelY() { return y(18.5); }
        public int panelWidth() { return (int) (5.5 * UNIT); }
        public int navY() { return listY() + (int) (6 * UNIT); }
        public int navWidth() { return 56; }
        public int buttonX() { return x(6.0); }
        public int buttonY() { return y(7.5); }
        public int buttonSize() { return (int) (1.5 * UNIT); }
    }

    public static float scale(int width, int height) {
        // Never enlarges: a 920x520 screen gives min(1, 1, 2) = 1, and a 460x260 screen gives 0.5.
        return Math.min(1f, Math.min(height / 520f, width / 460f));
    }

    public static Layout layout(int width, int height) {
        // The origin sits 10 pixels in from the right edge and 248 pixels below the vertical
        // centre.
        return new Layout(width - 10, height / 2 + 248);
    }

    public static void render(GuiGraphics context, int width, int height, float progress, long now) {
        render(context, width, height, progress, now, -1);
    }

    public static void render(GuiGraphics context, int width, int height, float progress, long now, float press) {
        // Backdrop alpha rises from 0 to 45 with progress, so at progress 1 the colour is
        // 0x2D080A19.
        context.fill(0, 0, width, height, (Math.round(45 * progress) << 24) | 0x00080A19);
        WatchGuiModelRenderer.render(context, layout(width, height), progress, press);
    }
}
