/*
 * A Button drawn as a flat translucent panel with an accent stripe, with the accent color and
 * click sound chosen by style. RED_SWITCH draws no panel or label, only a dark overlay when
 * inactive or an outline when hovered or focused. Every other style clips its label to the button
 * width and centers it.
 */
package dev.mibetia.client.watch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** Flat button with a style-dependent accent color. */
public final class WatchButtonWidget extends Button {
  private final Style style;

  public enum Style {
    NORMAL, PRIMARY, DANGER, DESTINATION, NAVIGATION, RED_SWITCH
  }

  public WatchButtonWidget(int x, int y, int width, int height, Component message, OnPress action, Style style) {
    super(x, y, width, height, message, action, DEFAULT_NARRATION);
    this.style = style;
  }

  @Override public void playDownSound(SoundManager soundManager) {
    // Danger, navigation and red switch buttons each have their own click sound.
    switch (style) {
      // The float passed to forUI is pitch, so DANGER plays a low bass note and the default style
      // plays the highest bit note.
      case DANGER -> soundManager.play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS, 0.7f));
      case NAVIGATION -> soundManager.play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BIT, 0.8f));
      case RED_SWITCH -> soundManager.play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BIT, 1.1f));
      default -> soundManager.play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BIT, 1.5f));
    }
  }

  @Override protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float delta) {
    if (style == Style.RED_SWITCH) {
      // Red switch: dark overlay when inactive, outline when hovered or focused.
      if (!active) context.fill(getX(), getY(), getRight(), getBottom(), 0x800C0710);
      else if (isHovered() || isFocused()) context.renderOutline(getX(), getY(), width, height, 0xFFFFC69B);
      return;
    }
    int accent = switch (style) {
      case PRIMARY -> 0xFFFF982E; case DANGER -> 0xFFE24838;
      case DESTINATION -> 0xFF5FE9FF; case NAVIGATION -> 0xFFB15CFF;
      default -> 0xFFB9BEC5;
    };
    // Panel alpha is 205 when hovered, 142 when idle and 58 when inactive, shifted into the top
    // byte over 0x09121D; hovered gives 0xCD09121D.
    int alpha = active ? (isHovered() ? 205 : 142) : 58;
    int fill = alpha << 24 | 0x09121D;
    context.fill(getX(), getY(), getRight(), getBottom(), fill);
    // A 2-pixel bar on the left edge uses the accent color, or grey when inactive.
    context.fill(getX(), getY(), getX() + 2, getBottom(), active ? accent : 0xFF555C69);
    // The mask caps alpha at 0xA0, so an opaque accent becomes a translucent 1-pixel top line.
    context.fill(getX() + 2, getY(), getRight(), getY() + 1, (active ? accent : 0xFF555C69) & 0xA0FFFFFF);
    // The underline appears only while hovered and active.
    if (isHovered() && active) context.fill(getX() + 4, getBottom() - 2, getRight() - 3, getBottom() - 1, accent);
    int textColor = active ? 0xFFE9EEF5 : 0xFF777D87;
    Font font = Minecraft.getInstance().font;
    String original = getMessage().getString();
    // Navigation buttons reserve less horizontal padding for the label.
    String fitted = font.plainSubstrByWidth(original, Math.max(0, width - (style == Style.NAVIGATION ? 4 : 12)));
    // Max keeps the clip width at 0 or more, so a very narrow button shows an empty label. The y
    // offset centers 8-pixel text, so a 20-tall button draws at y plus 6.
    context.drawCenteredString(font, fitted,
        getX() + width / 2, getY() + (height - 8) / 2, textColor);
  }
}
