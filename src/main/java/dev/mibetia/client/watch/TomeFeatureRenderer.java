/*
 * A player render layer that draws the tome on a belt and moves it into the left hand as hold
 * rises. It draws nothing for players without the tome or who are invisible, and it forces hold to
 * 0 while swimming, fall-flying or sleeping. The belt is always drawn in body space. The book
 * takes the belt pose at hold 0, the hand pose at hold 1, and in between an element-wise blend of
 * the two matrices.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class TomeFeatureRenderer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
  private final TomeBookModel book = new TomeBookModel(TomeBookModel.EQUIPPED_TEXTURE);
  private final TomeBeltModel beltModel = new TomeBeltModel();

  public TomeFeatureRenderer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> context) {
    super(context);
  }

  @Override public void render(PoseStack matrices, MultiBufferSource vertices, int light, AbstractClientPlayer player, float limbAngle, float limbDistance, float delta, float age, float headYaw, float headPitch) {
    if (!TomeAnimation.equipped(player.getUUID()) || player.isInvisible()) return;
    float hold = TomeAnimation.hold(player.getUUID(), delta);
    if (player.isSwimming() || player.isFallFlying() || player.isSleeping()) hold = 0f;
    matrices.pushPose();
    getParentModel().body.translateAndRotate(matrices);
    beltModel.render(matrices, vertices, light);
    if (hold == 1f) {
      // At full hold the pop and push discard the body transform so the book uses only the hand
      // transform.
      matrices.popPose(); matrices.pushPose(); handTransform(matrices);
      book.render(matrices, vertices, light, hold, 0f); matrices.popPose(); return;
    }
    matrices.translate(0.16, 0.84, -0.19);
    matrices.mulPose(Axis.YP.rotationDegrees(-8f));
    matrices.mulPose(Axis.ZP.rotationDegrees(-8f));
    matrices.scale(0.7f, 0.7f, 0.7f);
    if (hold == 0f) { book.render(matrices, vertices, light, hold, 0f); matrices.popPose(); return; }
    // Blend the book between its belt pose and its hand pose.
    Matrix4f belt = new Matrix4f(matrices.last().pose());
    Matrix3f beltNormal = new Matrix3f(matrices.last().normal());
    matrices.popPose(); matrices.pushPose(); handTransform(matrices);
    belt.lerp(matrices.last().pose(), hold);
    beltNormal.lerp(matrices.last().normal(), hold);
    // The blend is written into the current entry so the book renders with it.
    matrices.last().pose().set(belt);
    matrices.last().normal().set(beltNormal);
    book.render(matrices, vertices, light, hold, 0f); matrices.popPose();
  }

  /**
   * Starts from left-arm space, then offsets, rotates 155° about X and -90° about Y, and scales by
   * 0.8.
   */
  private void handTransform(PoseStack matrices) {
    getParentModel().leftArm.translateAndRotate(matrices);
    matrices.translate(0.035, 0.64, -0.2);
    matrices.mulPose(Axis.XP.rotationDegrees(155f));
    matrices.mulPose(Axis.YP.rotationDegrees(-90f));
    matrices.scale(0.8f, 0.8f, 0.8f);
  }
}
