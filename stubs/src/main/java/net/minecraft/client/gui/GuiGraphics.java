// Stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.21.1): not the real class; draws nothing and records the text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<String> drawnText = new ArrayList<>();
    private final List<ItemStack> drawnItems = new ArrayList<>();
    private final List<String> tooltips = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** Stand-in constructor: a frame for the current client with its own buffer source. */
    public GuiGraphics(Minecraft minecraft) { this(minecraft, new MultiBufferSource.BufferSource()); }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    public void flush() { bufferSource.endBatch(); }

    /**
     * Draws nothing in this stub, as do the other fill and renderOutline; the game fills or
     * outlines the rectangle in the ARGB color.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {}
    public void fill(int x1, int y1, int x2, int y2, int z, int argb) {}
    public void renderOutline(int x, int y, int width, int height, int argb) {}
    /**
     * Only records the stack; the game renders the item.
     */
    public void renderItem(ItemStack stack, int x, int y) { drawnItems.add(stack); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawnText.add(text); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawnText.add(Font.plain(text)); }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, Font.plain(text), x, y, color, shadow);
    }
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        drawnText.add(text);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    /**
     * Records the wrapped lines without drawing them.
     */
    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        drawnText.addAll(font.wrapLines(Font.plain(text), width));
    }

    /**
     * Records the text; the game draws a tooltip box.
     */
    public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(Font.plain(text)); }

    /** Stand-in: every string drawn on this frame, in order (word-wrapped text by line). */
    public List<String> drawnText() { return Collections.unmodifiableList(drawnText); }
    /** Stand-in: the tooltips drawn on this frame. */
    public List<String> tooltips() { return Collections.unmodifiableList(tooltips); }
    /** Stand-in: the item stacks drawn on this frame. */
    public List<ItemStack> drawnItems() { return Collections.unmodifiableList(drawnItems); }
}
