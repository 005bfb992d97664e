// Stand-in for net.minecraft.client.gui.components.AbstractWidget (Minecraft 1.21.1): not the real class; a working widget box with message, focus and clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /** Stand-in: the id the default click sound plays. */
    public static final ResourceLocation CLICK_SOUND = ResourceLocation.withDefaultNamespace("ui.button.click");

    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    public boolean active = true;
    public boolean visible = true;
    protected float alpha = 1.0F;
    private boolean focused;
    private Tooltip tooltip;
    // Stand-in: where the widget was last drawn, in window GUI coordinates (after the frame's pose).
    private float screenX0 = Float.NaN, screenY0, screenX1, screenY1;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * Unlike the game, hover ignores any scissor area and the tooltip set on the widget is never
     * shown; the box is also transformed by the frame's pose and kept for screenX and screenY.
     */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        Matrix4f pose = graphics.pose().last().pose();
        Vector3f a = pose.transformPosition(x, y, 0, new Vector3f());
        Vector3f b = pose.transformPosition(x + width, y + height, 0, new Vector3f());
        screenX0 = Math.min(a.x, b.x); screenY0 = Math.min(a.y, b.y);
        screenX1 = Math.max(a.x, b.x); screenY1 = Math.max(a.y, b.y);
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setPosition(int x, int y) { this.x = x; this.y = y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    public int getRight() { return x + width; }
    public int getBottom() { return y + height; }

    public boolean isHovered() { return isHovered; }
    public boolean isHoveredOrFocused() { return isHovered || focused; }
    @Override public boolean isFocused() { return focused; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isActive() { return visible && active; }
    /**
     * Stored only: nothing in this stub draws with alpha, while the game's widgets fade by it.
     */
    public void setAlpha(float alpha) { this.alpha = alpha; }

    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip getTooltip() { return tooltip; }

    public void onClick(double mouseX, double mouseY) {}
    public void onRelease(double mouseX, double mouseY) {}
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {}

    protected boolean isValidClickButton(int button) { return button == 0; }
    protected boolean clicked(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || !visible || !isValidClickButton(button) || !clicked(mouseX, mouseY)) return false;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) playDownSound(minecraft.getSoundManager());
        onClick(mouseX, mouseY);
        return true;
    }

    @Override public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!isValidClickButton(button)) return false;
        onRelease(mouseX, mouseY);
        return true;
    }

    @Override public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!isValidClickButton(button)) return false;
        onDrag(mouseX, mouseY, dragX, dragY);
        return true;
    }

    public void playDownSound(SoundManager soundManager) {
        soundManager.play(SimpleSoundInstance.forUI(CLICK_SOUND, 1.0F));
    }

    /** Stand-in: window GUI x of a point at fraction rel (0..1) across the widget, as last drawn. */
    public double screenX(double rel) {
        // Before the first render screenX0 is NaN, so both methods use the unposed box: x 10,
        // width 100 and rel 0.5 give 60.
        return Float.isNaN(screenX0) ? x + rel * width : screenX0 + rel * (screenX1 - screenX0);
    }

    /** Stand-in: window GUI y of a point at fraction rel (0..1) down the widget, as last drawn. */
    public double screenY(double rel) {
        return Float.isNaN(screenX0) ? y + rel * height : screenY0 + rel * (screenY1 - screenY0);
    }

    /** Stand-in: the label a launcher lists (the message's text). */
    public String label() { return message == null ? "" : message.getString(); }
}
