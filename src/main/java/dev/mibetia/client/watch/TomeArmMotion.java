/*
 * Applies a circling offset and tilt to a pose stack, driven by cast progress, plus a downward
 * shift of 0.8 times how far hold is from 1. A negative cast gives zero strength and angle 0,
 * which leaves only the hold shift. The circle and its weighting follow the same shape as the
 * right-arm motion in TomeAnimation.pose.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

public final class TomeArmMotion {
  private TomeArmMotion() {}

  public static void apply(PoseStack matrices, float cast, float hold) {
    float strength = cast < 0f ? 0f
        : WatchAnimation.stage(cast, 0f, 0.15f) * (1f - WatchAnimation.stage(cast, 0.8f, 1f));
    double angle = Math.max(0f, cast) * Math.PI * 4.0;
    float horizontal = (float) Math.cos(angle), vertical = (float) Math.sin(angle);
    matrices.translate(strength * (-0.12f + 0.17f * horizontal),
        strength * (0.24f + 0.15f * vertical) - (1f - hold) * 0.8f,
        strength * (-0.16f + 0.12f * vertical));
    matrices.mulPose(Axis.XP.rotationDegrees(strength * (-10f + 9f * vertical)));
    matrices.mulPose(Axis.YP.rotationDegrees(strength * (-8f + 12f * horizontal)));
    matrices.mulPose(Axis.ZP.rotationDegrees(strength * (-12f + 8f * vertical)));
  }
}
