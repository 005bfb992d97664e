/*
 * Intercepts the start of first-person hand rendering and picks one of three outcomes: skip the
 * hands entirely, let vanilla draw them, or draw only the right arm in the tome pose. The choice
 * reads shared client state: PreviewCapture's capturing flag, the open screen, and TomeAnimation's
 * per-player hold and casting values at the frame's partial tick.
 */
package dev.mibetia.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.client.watch.RuneMenuScreen;
import dev.mibetia.client.watch.TomeAnimation;
import dev.mibetia.client.watch.TomeArmMotion;
import dev.mibetia.client.watch.WatchScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the first-person hands during preview capture and in the watch screens,
 * and draws the tome arm pose in place of the vanilla hands while the tome is held.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class WatchHandMixin {
    /**
     * The shadowed body never runs, because the mixin links this declaration to the target class's
     * own private method.
     */
    @Shadow
    private void renderPlayerArm(
            PoseStack matrices,
            MultiBufferSource vertices,
            int light,
            float equipProgress,
            float swingProgress,
            HumanoidArm arm
    ) {
        throw new AssertionError();
    }

    @Inject(
            method = "renderHandsWithItems(FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource$BufferSource;Lnet/minecraft/client/player/LocalPlayer;I)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void mibetia$hideHandsInWatch(
            float tickProgress,
            PoseStack matrices,
            MultiBufferSource.BufferSource vertices,
            LocalPlayer player,
            int light,
            CallbackInfo ci
    ) {
        Minecraft client = Minecraft.getInstance();
        // Cancelling at HEAD skips all vanilla hand and item drawing for this frame, so nothing
        // first-person appears in captures or behind these screens.
        if (PreviewCapture.capturing()
                || client.screen instanceof WatchScreen
                || client.screen instanceof RuneMenuScreen) {
            ci.cancel();
            return;
        }

        float hold = TomeAnimation.hold(player.getUUID(), tickProgress);
        // Any other open screen, or a hold of 0.01 or less, falls through to the normal vanilla
        // hands.
        if (client.screen != null || hold <= 0.01F) {
            return;
        }

        // The vanilla hands are skipped whenever the tome is held.
        ci.cancel();

        float casting = TomeAnimation.casting(player.getUUID(), tickProgress);
        // The vanilla hands are already cancelled, so returning here draws no arm at all. This
        // happens for invisible players, or when first-person is hidden and casting is negative.
        if (player.isInvisible() || TomeAnimation.hideFirstPerson() && casting < 0.0F) {
            return;
        }

        // The push and pop sit in try/finally so the caller's pose stack stays balanced even if
        // drawing throws.
        matrices.pushPose();
        try {
            TomeArmMotion.apply(matrices, casting, hold);
            renderPlayerArm(matrices, vertices, light, 0.0F, 0.0F, HumanoidArm.RIGHT);
        } finally {
            matrices.popPose();
        }
        // The arm geometry is flushed here because the cancelled vanilla method body does not run.
        vertices.endBatch();
    }
}
