/*
 * Tracks, per player UUID, whether the tome is equipped, a reading window and a cast window, and
 * eases a hold value between 0 and 1 on each client tick. accept stores server payloads and tick
 * advances a private tick counter. tick also reports the local player's reading state to the
 * server and drops entries with no payload for over 100 ticks. hold, casting and pose read the
 * stored state at render time, using the partial-tick delta. All state is static and shared
 * between these methods, and clear resets it.
 */
package dev.mibetia.client.watch;

import dev.mibetia.network.TomeStatePayload;
import dev.mibetia.network.WatchPoseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Hold/cast state for every synced player.
 */
public final class TomeAnimation {
  private static final Map<UUID, State> STATES = new HashMap<>();

  private static int tick;
  private static boolean sentReading;
  private static boolean hideFirstPerson;

  private TomeAnimation() {}

  public static void accept(TomeStatePayload payload) {
    State s = STATES.computeIfAbsent(payload.playerId(), ignored -> new State());
    s.equipped = payload.equipped();
    // A reading payload keeps the hold up for 60 ticks, so it lapses unless refreshed; a
    // non-reading payload stores 0, which never exceeds the counter once tick has run.
    s.readingUntil = payload.reading() ? tick + 60 : 0;
    // A cast only counts while equipped; castTicks 20 at tick 100 gives castUntil 120.
    s.castUntil = payload.equipped() && payload.castTicks() > 0 ? tick + payload.castTicks() : 0;
    s.lastSeen = tick;
  }

  public static void tick(Minecraft client) {
    if (client.level == null || client.player == null || client.isPaused()) return;
    tick++;
    // Reading is true only while a RuneMenuScreen is open and not closing.
    boolean reading = client.screen instanceof RuneMenuScreen menu && !menu.isClosing();
    if (reading) hideFirstPerson = false;
    State local = STATES.get(client.player.getUUID());
    // For the local player the open screen overrides whatever the last payload set, on every tick.
    if (local != null) local.readingUntil = reading ? tick + 60 : 0;
    // Sends on any change, and again every 20 ticks while reading; sentReading only updates after
    // a send, so a send blocked by canSend is retried on the next tick.
    if ((reading != sentReading || reading && tick % 20 == 0)
        && ClientPlayNetworking.canSend(WatchPoseRequest.ID)) {
      ClientPlayNetworking.send(new WatchPoseRequest(reading));
      sentReading = reading;
    }
    // The loop steps every entry's animation and also removes entries whose last payload is more
    // than 100 ticks old.
    STATES.values().removeIf(s -> {
      s.previous = s.hold;
      float target = s.equipped && (s.readingUntil > tick || s.castUntil > tick) ? 1f : 0f;
      // previous keeps the last value for interpolation. Hold rises by at most 0.12 per tick and
      // falls by at most 0.09, so 0 to 1 takes 9 ticks and 1 to 0 takes 12.
      s.hold += Mth.clamp(target - s.hold, -0.09f, 0.12f);
      return tick - s.lastSeen > 100;
    });
  }

  /**
   * Snaps the local hold to 0 with no easing and hides the first-person book; tick clears that
   * flag the next time a reading screen is open.
   */
  public static void finishReading() {
    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null) return;
    State s = STATES.get(player.getUUID());
    if (s != null) {
      s.hold = s.previous = 0f;
      s.readingUntil = 0;
    }
    hideFirstPerson = true;
  }

  public static boolean hideFirstPerson() { return hideFirstPerson; }
  public static boolean equipped(UUID id) { State s = STATES.get(id); return s != null && s.equipped; }

  public static float hold(UUID id, float delta) {
    State s = STATES.get(id);
    return s == null ? 0f : WatchAnimation.smooth(Mth.lerp(delta, s.previous, s.hold));
  }

  /**
   * Gives cast progress from 0 to 1, or -1 when no cast is active; with castUntil 10 ticks ahead
   * and delta 0, progress is 1 minus 10 over CAST_DURATION.
   */
  public static float casting(UUID id, float delta) {
    State s = STATES.get(id);
    return s != null && s.castUntil > tick
        ? Math.clamp(1f - (s.castUntil - tick - delta) / TomeStatePayload.CAST_DURATION, 0f, 1f) : -1f;
  }

  /**
   * Pulls the left arm toward a fixed holding angle by hold, then, during a cast, circles the
   * right arm twice (angle cast times 4π), weighted by WatchAnimation.stage over 0 to 0.15 and 0.8
   * to 1. Head pitch gets only 20% of hold while casting. Sleeves and hat are copied last so they
   * follow the posed parts.
   */
  public static void pose(PlayerModel<?> model, UUID id, float delta) {
    float h = hold(id, delta);
    if (h <= 0f) return;
    model.leftArm.xRot = Mth.lerp(h, model.leftArm.xRot, -1.15f);
    model.leftArm.yRot = Mth.lerp(h, model.leftArm.yRot, 0.3f);
    model.leftArm.zRot = Mth.lerp(h, model.leftArm.zRot, -0.12f);
    float cast = casting(id, delta);
    if (cast >= 0f) {
      float strength = WatchAnimation.stage(cast, 0f, 0.15f)
          * (1f - WatchAnimation.stage(cast, 0.8f, 1f));
      double angle = cast * Math.PI * 4.0;
      model.rightArm.xRot = Mth.lerp(strength, model.rightArm.xRot, -1.5f + 0.45f * (float) Math.sin(angle));
      model.rightArm.yRot = Mth.lerp(strength, model.rightArm.yRot, -0.25f + 0.5f * (float) Math.cos(angle));
      model.rightArm.zRot = Mth.lerp(strength, model.rightArm.zRot, 0.12f);
    }
    model.head.xRot = Mth.lerp(h * (cast >= 0f ? 0.2f : 1f), model.head.xRot, 0.4f);
    model.leftSleeve.copyFrom(model.leftArm);
    model.rightSleeve.copyFrom(model.rightArm);
    model.hat.copyFrom(model.head);
  }

  public static void clear() { STATES.clear(); tick = 0; sentReading = false; hideFirstPerson = false; }

  /**
   * All int fields are values of this class's own tick counter, not world time.
   */
  private static final class State {
    boolean equipped;
    int readingUntil;
    int castUntil;
    int lastSeen;
    float previous;
    float hold;
  }
}
