/*
 * Runs after the vanilla player model animation and blends two extra poses into the model parts.
 * The tome pose from TomeAnimation is applied first when that player has it equipped. The
 * worn-watch pose then interpolates both arms and the head towards fixed targets by an openness
 * factor from WatchModelAnimation, and during a press it steers the free arm at the watch. Both
 * are skipped for players who are swimming, fall-flying, sleeping or dead, and the final copies
 * keep the hat and sleeve layers on the parts they cover.
 */
package dev.mibetia.client.mixin;

import dev.mibetia.client.watch.ClientWatchWearState;
import dev.mibetia.client.watch.TomeAnimation;
import dev.mibetia.client.watch.WatchModelAnimation;
import dev.mibetia.watch.WatchPressTiming;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the tome pose and the worn-watch consulting pose on top of the
 * vanilla player model animation.
 */
@Mixin(PlayerModel.class)
public abstract class WatchPlayerPoseMixin {

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void mibetia$consultWatch(
            LivingEntity entity,
            float limbAngle,
            float limbDistance,
            float animationProgress,
            float yaw,
            float pitch,
            CallbackInfo ci
    ) {
        if (TomeAnimation.equipped(entity.getUUID())
                && entity.isAlive()
                && !entity.isSwimming()
                && !entity.isFallFlying()
                && !entity.isSleeping()) {
            TomeAnimation.pose(
                    (PlayerModel<?>) (Object) this,
                    entity.getUUID(),
                    Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)
            );
        }

        if (!ClientWatchWearState.isEquipped(entity.getUUID())
                || entity.isSwimming()
                || entity.isFallFlying()
                || entity.isSleeping()
                || !entity.isAlive()) {
            return;
        }

        // Each Mth.lerp below moves a rotation from its current value towards a target by the
        // fraction pose. For example, pose 0.5 on a vanilla xRot of 0 gives wrist xRot -0.525.
        float pose = WatchModelAnimation.openness(entity.getUUID(), Minecraft.getInstance().getTimer()
                .getGameTimeDeltaPartialTick(false));
        // Zero or negative openness leaves the whole model as set earlier, including the layer
        // copies at the end.
        if (pose <= 0.0F) return;

        PlayerModel<?> model = (PlayerModel<?>) (Object) this;
        ModelPart wrist = model.rightArm;
        ModelPart other = model.leftArm;

        // Raise the watch-wearing arm towards the face.
        wrist.xRot = Mth.lerp(pose, wrist.xRot, -1.05F);
        wrist.yRot = Mth.lerp(pose, wrist.yRot, -0.55F);
        wrist.zRot = Mth.lerp(pose, wrist.zRot, -0.5F);

        // Bring the other arm across to the watch.
        other.xRot = Mth.lerp(pose, other.xRot, -1.4F);
        other.yRot = Mth.lerp(pose, other.yRot, 0.55F);
        other.zRot = Mth.lerp(pose, other.zRot, 0.2F);

        float press = WatchModelAnimation.pressProgress(entity.getUUID(), Minecraft.getInstance().getTimer()
                .getGameTimeDeltaPartialTick(false));
        // Press values below zero skip the aiming step, leaving the other arm at its blended
        // target.
        if (press >= 0.0F) {
            // Aim the other arm at the watch face, measured in the wrist's rotated frame
            // and offset by the distance between the two shoulder pivots.
            boolean slim = entity instanceof AbstractClientPlayer player
                    && player.getSkin().model() == PlayerSkin.Model.SLIM;
            // The stud point is given in the wrist arm's local model units, and slim skins shift
            // it inward: slim gives x = -0.5 + 1.25 * 0.32 = -0.1, classic gives -1.0 + 1.25 * 0.4
            // = -0.5.
            Vector3f stud = new Vector3f((slim ? -0.5F : -1.0F) + 1.25F * (slim ? 0.32F : 0.4F), 8.935F,
                    -3.320588F);
            // Rotating by the wrist's Euler angles in ZYX order carries the point into the wrist
            // shoulder's frame. Adding the pivot difference then makes it a direction from the
            // other shoulder.
            new Quaternionf().rotationZYX(wrist.zRot, wrist.yRot, wrist.xRot).transform(stud);
            stud.add(wrist.x - other.x, wrist.y - other.y, wrist.z - other.z).normalize();

            // The rotation that turns the fixed direction (-1, 10, 2), normalized, onto the stud
            // direction is read back as ZYX Euler angles to use as the other arm's target.
            Vector3f aim = new Quaternionf()
                    .rotationTo(new Vector3f(-1F, 10F, 2F).normalize(), stud)
                    .getEulerAnglesZYX(new Vector3f());
            // Scaling reach by openness makes the aim fade out together with the watch pose.
            float r = WatchPressTiming.reach(press) * pose;
            other.xRot = Mth.lerp(r, other.xRot, aim.x);
            other.yRot = Mth.lerp(r, other.yRot, aim.y);
            other.zRot = Mth.lerp(r, other.zRot, aim.z);
        }

        model.head.xRot = Mth.lerp(pose, model.head.xRot, 0.38F);
        model.head.yRot = Mth.lerp(pose, model.head.yRot, -0.22F);
        // These copies must come after every part change; without them the hat and sleeves would
        // keep the earlier pose.
        model.hat.copyFrom(model.head);
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightSleeve.copyFrom(model.rightArm);
    }
}
