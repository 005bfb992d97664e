/*
 * Draws the watch and the player's arms into a GUI screen as a 3D model, driven by an openness
 * value from 0 to 1 and an optional press progress. render builds one pose transform, then draws
 * the wrist arm, the base, the hinged lid and screen, and the pressing arm in that order into the
 * GUI buffer source, and draws them all in one batch. renderArm bakes and caches the player model
 * roots that renderPressArm then reuses, so renderArm must run first in each frame. Every part is
 * drawn at full brightness with no overlay.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.mibetia.watch.WatchPressTiming;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.PlayerModelPart;

public final class WatchGuiModelRenderer {
   /**
    * Baked model ids looked up through the model manager; GUI_SCREEN replaces the worn screen
    * model once the lid is open far enough.
    */
   public static final ResourceLocation GUI_BASE = ResourceLocation.fromNamespaceAndPath("sv_portals", "watch/dimensional_watch_gui_base");
   public static final ResourceLocation GUI_SCREEN = ResourceLocation.fromNamespaceAndPath("sv_portals", "watch/dimensional_watch_gui_screen");
   /**
    * Player model roots are baked lazily, one per skin shape, and shared across frames, so each
    * part's pose is reset before it is drawn.
    */
   private static ModelPart classicRoot;
   private static ModelPart slimRoot;

   private WatchGuiModelRenderer() {
   }

   /**
    * Draws nothing when there is no local player. A press below zero skips the pressing arm,
    * matching the -1 that pressProgress returns outside a press.
    */
   public static void render(GuiGraphics context, HexUiRenderer.Layout layout, float openness, float press) {
      Minecraft client = Minecraft.getInstance();
      LocalPlayer player = client.player;
      if (player != null) {
         // Draws any pending GUI geometry before the model's quads are added to the buffers.
         context.flush();
         PoseStack pose = context.pose();
         // The watch seats itself over the first 40 percent of openness while the lid swings
         // between 22 and 80 percent, so the two motions overlap.
         float seat = WatchAnimation.easeOut(WatchAnimation.stage(openness, 0.0F, 0.4F));
         float lid = WatchAnimation.stage(openness, 0.22F, 0.80F);
         pose.pushPose();
         // Starts 370 GUI units below the layout origin and slides up to it as seat reaches 1.
         pose.translate(layout.originX(), layout.originY() + (1.0F - seat) * 370.0F, 250.0F);
         // Scales model pixels to 24 GUI units and flips y and z, because GUI y grows downward.
         pose.scale(24.0F, -24.0F, -24.0F);
         pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
         pose.translate(8.0F, 8.0F, 8.0F);
         // Tilts 28 degrees about the model's center (8, 8, 8) while unseated, easing to flat at
         // seat 1.
         pose.mulPose(Axis.XP.rotationDegrees(28.0F * (1.0F - seat)));
         pose.translate(-8.0F, -8.0F, -8.0F);
         // After this scale, one unit is a whole model, the 0 to 1 block space that the baked
         // quads use.
         pose.scale(16.0F, 16.0F, 16.0F);
         Lighting.setupForFlatItems();

         // The finally block pops the outer pose and restores 3D item lighting even if a draw
         // throws.
         try {
            renderArm(context);
            pose.pushPose();
            // Together with renderPart's -0.5 shift, this centers each model, so the hinge offsets
            // below are measured from that center.
            pose.translate(0.5, 0.5, 0.5);
            renderPart(context, GUI_BASE);
            // Swing the lid around its hinge
            pose.translate(0.328125, 0.0, -0.40625);
            // At lid 1 the lid has turned 165 degrees; the screen is drawn inside the same
            // transform and turns with it.
            pose.mulPose(Axis.YP.rotationDegrees(-165.0F * lid));
            pose.translate(-0.328125, 0.0, 0.40625);
            renderPart(context, WatchFeatureRenderer.LID_MODEL);
            // Switches to the GUI screen model once the lid is past 0.15 of its swing.
            renderPart(context, lid > 0.15F ? GUI_SCREEN : WatchFeatureRenderer.SCREEN_MODEL);
            pose.popPose();
            if (press >= 0.0F) {
               renderPressArm(context, press);
            }

            // Ends the batch here, so the collected arm and watch quads draw while flat item
            // lighting is still set, before the finally block restores 3D lighting.
            RenderSystem.enableDepthTest();
            context.bufferSource().endBatch();
         } finally {
            pose.popPose();
            Lighting.setupFor3DItems();
         }

      }
   }

   /**
    * Emits every quad of a baked model into the block-atlas cutout buffer under the current pose,
    * shifted by half a unit so the caller's translation acts as the model's center.
    */
   private static void renderPart(GuiGraphics context, ResourceLocation id) {
      Minecraft client = Minecraft.getInstance();
      FabricBakedModelManager manager = (FabricBakedModelManager)client.getModelManager();
      PoseStack pose = context.pose();
      pose.pushPose();
      pose.translate(-0.5, -0.5, -0.5);
      VertexConsumer consumer = context.bufferSource().getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
      BakedModel model = manager.getModel(id);
      RandomSource random = RandomSource.create(42L);

      // Faces 0-5 are the six directions; 6 collects the quads without a cull face
      for(int face = 0; face < 7; ++face) {
         // Reseeding with the same value before each face makes any random quad choice repeat
         // identically every frame.
         random.setSeed(42L);

         for(BakedQuad quad : model.getQuads(null, face == 6 ? null : Direction.values()[face], random)) {
            // Full block and sky light, so the model ignores world lighting.
            consumer.putBulkData(pose.last(), quad, 1.0F, 1.0F, 1.0F, 1.0F, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
         }
      }

      pose.popPose();
   }

   /**
    * Draws the right arm, and its sleeve when the skin option shows it, using the player's own
    * skin texture and arm shape.
    */
   private static void renderArm(GuiGraphics context) {
      Minecraft client = Minecraft.getInstance();
      LocalPlayer player = client.player;
      boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
      ModelPart root;
      if (slim) {
         // Baked once per shape; renderPressArm relies on these fields already being set.
         if (slimRoot == null) {
            slimRoot = client.getEntityModels().bakeLayer(ModelLayers.PLAYER_SLIM);
         }

         root = slimRoot;
      } else {
         if (classicRoot == null) {
            classicRoot = client.getEntityModels().bakeLayer(ModelLayers.PLAYER);
         }

         root = classicRoot;
      }

      ModelPart arm = root.getChild("right_arm");
      ModelPart sleeve = root.getChild("right_sleeve");
      // Clears any pose left on the shared part by an earlier draw.
      arm.resetPose();
      sleeve.resetPose();
      PoseStack pose = context.pose();
      pose.pushPose();
      float width = slim ? 3.0F : 4.0F;
      // Stretches the arm to about 9.05 model pixels wide whatever its shape: 9.05 / 4 = 2.2625
      // for classic arms, and 9.05 / 3 ≈ 3.017 for slim ones.
      float scale = 9.05F / width;
      float horizontal = slim ? -0.5F : -1.0F;
      // The horizontal offset grows with the scale: classic gives (8 + 2.2625) / 16 ≈ 0.641, and
      // slim gives (8 + 0.5 × 3.017) / 16 ≈ 0.594.
      pose.translate((8.0F - horizontal * scale) / 16.0F, -0.25F, 0.484375F);
      pose.scale(scale, 2.0F, 2.1375F);
      // Cancels the part's own pivot offset in the player model, so the arm sits at the current
      // origin.
      pose.translate(-arm.x / 16.0F, -arm.y / 16.0F, -arm.z / 16.0F);
      VertexConsumer consumer = context.bufferSource().getBuffer(RenderType.entityCutoutNoCull(player.getSkin().texture()));
      arm.render(pose, consumer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
      if (player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE)) {
         sleeve.render(pose, consumer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
      }

      pose.popPose();
   }

   /**
    * Draws the left arm reaching in to press the watch, positioned from WatchPressTiming.reach; it
    * is called only after renderArm has filled the cached roots.
    */
   private static void renderPressArm(GuiGraphics context, float press) {
      Minecraft client = Minecraft.getInstance();
      LocalPlayer player = client.player;
      boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
      ModelPart root = slim ? slimRoot : classicRoot;
      ModelPart arm = root.getChild("left_arm");
      ModelPart sleeve = root.getChild("left_sleeve");
      arm.resetPose();
      sleeve.resetPose();
      float reach = WatchPressTiming.reach(press);
      // A near-zero reach means the arm is fully withdrawn, so nothing is drawn.
      if (reach > 0.001F) {
         PoseStack pose = context.pose();
         pose.pushPose();
         float offscreen = 1.0F - reach;
         // offscreen moves the arm away from its pressing spot. At reach 1 it sits at (6.75, 5.25,
         // 0.75) model pixels, turned -135 degrees. At reach 0 it sits at (-11.25, 15.25, -6.25),
         // turned -120 degrees.
         pose.translate((6.75F - 18.0F * offscreen) / 16.0F, (5.25F + 10.0F * offscreen) / 16.0F, (0.75F - 7.0F * offscreen) / 16.0F);
         pose.mulPose(Axis.ZP.rotationDegrees(-135.0F + 15.0F * offscreen));
         pose.mulPose(Axis.XP.rotationDegrees(45.0F));
         pose.mulPose(Axis.YP.rotationDegrees(15.0F));
         pose.scale(2.0F, 2.1F, 2.0F);
         // Cancels the part's pivot and shifts it a further (1, -10, -2) model pixels, so that the
         // rotations above act around that point.
         pose.translate((-arm.x + 1.0F) / 16.0F, (-arm.y - 10.0F) / 16.0F, (-arm.z - 2.0F) / 16.0F);
         VertexConsumer consumer = context.bufferSource().getBuffer(RenderType.entityCutoutNoCull(player.getSkin().texture()));
         arm.render(pose, consumer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
         if (player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE)) {
            sleeve.render(pose, consumer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
         }

         pose.popPose();
      }
   }
}
