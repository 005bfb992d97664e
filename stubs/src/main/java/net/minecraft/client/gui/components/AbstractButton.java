// Stand-in for net.minecraft.client.gui.components.AbstractButton (Minecraft 1.21.1): not the real class; a widget pressed by click, Enter or Space.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!active || !visible) return false;
        if (key != 257 && key != 32 && key != 335) return false;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) playDownSound(minecraft.getSoundManager());
        onPress();
        return true;
    }

    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a flat gray or dark fill where the game draws its button sprites.
        graphics.fill(getX(), getY(), getRight(), getBottom(), active ? 0xFF6F6F6F : 0xFF3A3A3A);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) graphics.drawCenteredString(minecraft.font, getMessage(), getX() + width / 2,
                getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
