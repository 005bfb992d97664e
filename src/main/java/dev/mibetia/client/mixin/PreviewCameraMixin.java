/*
 * Replaces the camera pose after vanilla camera setup whenever PreviewCapture has an active
 * capture. The tail hook reads that capture, switches the camera out of detached mode, and sets
 * its rotation and position from the capture's values. Normal frames are left unchanged.
 */
package dev.mibetia.client.mixin;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.network.PreviewPackets;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class PreviewCameraMixin {
    @Shadow
    private boolean detached;

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Shadow
    protected abstract void setPosition(double x, double y, double z);

    @Inject(
            method = "setup(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/world/entity/Entity;ZZF)V",
            at = @At("TAIL")
    )
    private void mibetia$previewCamera(
            BlockGetter area,
            Entity entity,
            boolean detached,
            boolean mirrored,
            float tickProgress,
            CallbackInfo ci
    ) {
        // This is null outside a capture step, so ordinary frames return at once with the vanilla
        // camera.
        PreviewPackets.Capture capture = PreviewCapture.camera();
        if (capture == null) {
            return;
        }

        // Clearing detached makes the rest of the frame treat the camera as first-person. Running
        // at TAIL means vanilla setup has already finished and cannot overwrite these values.
        this.detached = false;
        setRotation(capture.yaw(), capture.pitch());
        setPosition(capture.x(), capture.y(), capture.z());
    }
}
