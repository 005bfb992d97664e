/*
 * A player render layer that draws a watch on the right wrist of each visible player whom
 * ClientWatchWearState marks as equipped. The watch is three baked models (base, lid and screen)
 * fetched by id from the model manager and drawn through ItemRenderer with one reused watch stack.
 * Lid and screen share a transform that swings them about a hinge by the openness from
 * WatchModelAnimation. The screen is drawn at full brightness. All transforms stay inside one
 * pushed pose that is popped at the end.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mibetia.item.ModItems;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class WatchFeatureRenderer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
  public static final ResourceLocation BASE_MODEL = ResourceLocation.fromNamespaceAndPath(
      "sv_portals", "watch/dimensional_watch_base");
  public static final ResourceLocation LID_MODEL = ResourceLocation.fromNamespaceAndPath(
      "sv_portals", "watch/dimensional_watch_lid");
  public static final ResourceLocation SCREEN_MODEL = ResourceLocation.fromNamespaceAndPath(
      "sv_portals", "watch/dimensional_watch_screen");

  private final ItemRenderer items;
  /**
   * One stack serves every call; it only gives ItemRenderer an item to draw the supplied baked
   * models with.
   */
  private final ItemStack watch = new ItemStack(ModItems.DIMENSIONAL_WATCH);

  public WatchFeatureRenderer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                              ItemRenderer items) {
    super(parent);
    this.items = items;
  }

  @Override
  public void render(PoseStack matrices, MultiBufferSource vertices, int light, AbstractClientPlayer entity,
      float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
    if (!ClientWatchWearState.isEquipped(entity.getUUID()) || entity.isInvisible()) return;

    matrices.pushPose();
    boolean slim = entity.getSkin().model() == PlayerSkin.Model.SLIM;
    // Place the watch on the right wrist; slim arms are narrower.
    getParentModel().rightArm.translateAndRotate(matrices);
    float centerX = slim ? -0.5F : -1.0F;
    // Offsets are in pixels divided by 16 to get block units; slim arms center at -0.5 pixel and
    // wide arms at -1.
    matrices.translate(centerX / 16.0F, 0.5F, -0.05F / 16.0F);
    matrices.mulPose(Axis.ZP.rotationDegrees(180.0F));
    // Slim arms also get a narrower X scale, 0.32 against 0.4.
    matrices.scale(slim ? 0.32F : 0.4F, 0.34F, 0.47058824F);
    matrices.translate(0.0F, 0.0F, 0.25F / 16.0F);

    // The watch parts are separate baked models looked up by id.
    FabricBakedModelManager models = (FabricBakedModelManager) Minecraft.getInstance().getModelManager();

    renderPart(models.getModel(BASE_MODEL), matrices, vertices, light, false);

    float open = WatchModelAnimation.openness(entity.getUUID(), tickDelta);
    // Swing the lid and screen open around the lid hinge.
    matrices.pushPose();
    // Moves to the hinge, rotates and moves back, so the turn pivots on the hinge; open 1 gives
    // -165° and open 0.5 gives -82.5°.
    matrices.translate(5.25 / 16.0, 0.0, -6.5 / 16.0);
    matrices.mulPose(Axis.YP.rotationDegrees(-165.0F * open));
    matrices.translate(-5.25 / 16.0, 0.0, 6.5 / 16.0);
    renderPart(models.getModel(LID_MODEL), matrices, vertices, light, false);
    // Full brightness keeps the screen the same brightness whatever the world light.
    renderPart(models.getModel(SCREEN_MODEL), matrices, vertices, LightTexture.FULL_BRIGHT, false);
    matrices.popPose();
    matrices.popPose();
  }

  /**
   * Every call shown passes leftHanded false and uses ItemDisplayContext.NONE.
   */
  private void renderPart(BakedModel model, PoseStack matrices,
                          MultiBufferSource vertices, int light, boolean leftHanded) {
    items.render(watch, ItemDisplayContext.NONE, leftHanded, matrices, vertices, light,
        OverlayTexture.NO_OVERLAY, model);
  }
}
