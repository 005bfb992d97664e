// Stand-in for net.minecraft.client.gui.components.AbstractSliderButton (Minecraft 1.21.1): not the real class; a 0..1 slider set by click, drag or arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    @Override public void onClick(double mouseX, double mouseY) { setValueFromMouse(mouseX); }
    @Override protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) { setValueFromMouse(mouseX); }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key != 263 && key != 262) return false;
        setValue(value + (key == 263 ? -1.0 : 1.0) / (width - 8));
        return true;
    }

    private void setValueFromMouse(double mouseX) { setValue((mouseX - (getX() + 4)) / (width - 8)); }

    private void setValue(double next) {
        double old = value;
        value = Math.clamp(next, 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }

    /** Stand-in: the current value (0..1). */
    public double value() { return value; }

    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // One flat fill with the message; the game's track and handle sprites are not drawn, so
        // the value shows only through the message.
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF3A3A3A);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) graphics.drawCenteredString(minecraft.font, getMessage(), getX() + width / 2,
                getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
