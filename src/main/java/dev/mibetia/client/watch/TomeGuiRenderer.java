/*
 * Draws the book model as a 2D screen element. book places it at fixed coordinates in an 800 by
 * 450 design space. firstPerson draws it over the HUD while the local player holds the tome in
 * first person. uiScale and uiTop map that design space onto the actual GUI size.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mibetia.client.preview.PreviewCapture;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;

public final class TomeGuiRenderer {
  private static final TomeBookModel BOOK = new TomeBookModel();

  private TomeGuiRenderer() {}

  /**
   * Fits 800 by 450 into the screen while keeping the aspect ratio, then multiplies by 0.912; 1600
   * by 900 gives 2 times 0.912, or 1.824.
   */
  public static float uiScale(int width, int height) {
    return Math.min(width / 800f, height / 450f) * 0.912f;
  }

  /**
   * The top of a 300-unit-high band anchored to the bottom edge; at 1600 by 900 this is 900 minus
   * 600, or 300.
   */
  public static float uiTop(int width, int height) {
    return height - Math.min(width / 800f, height / 450f) * 300f;
  }

  /**
   * Flushes before and after so the book's 3D batch does not interleave with other GUI draws. A
   * partly open book is pushed down by (1 - open) times 160. Lighting is switched for flat items
   * and restored to 3D items afterwards.
   */
  public static void book(GuiGraphics context, float open, float flip) {
    context.flush();
    PoseStack matrices = context.pose();
    matrices.pushPose();
    matrices.translate(240f, 160f + (1f - open) * 160f, 200f);
    matrices.scale(640f, 480f, 640f);
    matrices.mulPose(Axis.YP.rotationDegrees(-90f));
    Lighting.setupForFlatItems();
    BOOK.render(matrices, context.bufferSource(), LightTexture.FULL_BRIGHT, open, flip);
    context.flush();
    matrices.popPose();
    Lighting.setupFor3DItems();
  }

  public static void firstPerson(GuiGraphics context, DeltaTracker counter) {
    Minecraft client = Minecraft.getInstance();
    // Skips when there is no player, any screen is open, the camera is not first person, or a
    // preview capture is running.
    if (client.player == null || client.screen != null
        || !client.options.getCameraType().isFirstPerson() || PreviewCapture.capturing()) return;
    float delta = counter.getGameTimeDeltaPartialTick(false);
    float hold = TomeAnimation.hold(client.player.getUUID(), delta);
    float cast = TomeAnimation.casting(client.player.getUUID(), delta);
    // The book also stays hidden after finishReading until a cast begins.
    if (hold <= 0.01f || TomeAnimation.hideFirstPerson() && cast < 0f) return;
    PoseStack matrices = context.pose();
    matrices.pushPose();
    float scale = Math.min(context.guiWidth() / 800f, context.guiHeight() / 450f);
    // The book slides up with hold; at hold 0.5 and scale 1 it sits 96 units below uiTop.
    matrices.translate(0f, uiTop(context.guiWidth(), context.guiHeight()) + (1f - hold) * 192f * scale, 0f);
    float bookScale = uiScale(context.guiWidth(), context.guiHeight());
    matrices.scale(bookScale, bookScale, 1f);
    book(context, hold, 0f);
    matrices.popPose();
  }
}
