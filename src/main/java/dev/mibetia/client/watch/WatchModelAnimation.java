/*
 * Tracks each player's watch animation on the client: how far the watch is open and when a button
 * press started. tick advances a shared tick counter, refreshes the local player's state from
 * whether a WatchScreen is open, reports that state to the server, and eases every state toward
 * open or closed. accept and press set a state's expiry in ticks. openness and pressProgress read
 * the states for rendering, interpolating with the partial tick, and reset clears everything,
 * including the counter that expiries are compared with.
 */
package dev.mibetia.client.watch;

import dev.mibetia.network.WatchPoseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

public final class WatchModelAnimation {
   private static final Map<UUID, State> STATES = new HashMap<>();
   private static int tick;
   private static boolean sentOpen;

   private WatchModelAnimation() {
   }

   public static void press(UUID player) {
      State state = STATES.computeIfAbsent(player, ignored -> new State());
      state.pressAt = tick;
      // Keeps the state alive for at least the 16 ticks that the press animation lasts.
      state.expires = Math.max(state.expires, tick + 16);
   }

   public static float pressProgress(UUID player, float partialTick) {
      State state = STATES.get(player);
      if (state == null) {
         return -1.0F;
      } else {
         float progress = (tick - state.pressAt + partialTick) / 16.0F;
         // Example: a press at tick 100, read at tick 108 with partial tick 0, gives 0.5; outside
         // 0 to 1 the result is -1.
         return !(progress < 0.0F) && !(progress > 1.0F) ? progress : -1.0F;
      }
   }

   public static void accept(UUID player, boolean active) {
      State state = STATES.computeIfAbsent(player, ignored -> new State());
      state.expires = active ? tick + 60 : 0;
   }

   public static void tick(Minecraft client) {
      if (client.player != null && client.level != null) {
         ++tick;
         boolean opening = client.screen instanceof WatchScreen && ClientWatchWearState.isEquipped(client.player.getUUID());
         accept(client.player.getUUID(), opening);
         // Send on change and resend periodically while open
         if ((opening != sentOpen || opening && tick % 20 == 0) && ClientPlayNetworking.canSend(WatchPoseRequest.ID)) {
            ClientPlayNetworking.send(new WatchPoseRequest(opening));
            // Recorded only after a send, so a send blocked by canSend is retried on the next
            // tick.
            sentOpen = opening;
         }

         STATES.entrySet().removeIf(entry -> {
            State state = entry.getValue();
            state.previous = state.value;
            float target = state.expires > tick && ClientWatchWearState.isEquipped(entry.getKey()) ? 1.0F : 0.0F;
            // Opens at 0.09 per tick, about 12 ticks to fully open, and closes at 0.075, about 14
            // ticks.
            float speed = target > state.value ? 0.09F : 0.075F;
            state.value += Mth.clamp(target - state.value, -speed, speed);
            // Drops a state only once it has rested at 0 across two ticks and has expired.
            return state.previous == 0.0F && state.value == 0.0F && state.expires <= tick;
         });
      }
   }

   public static float openness(UUID player, float partialTick) {
      State state = STATES.get(player);
      if (state == null) {
         return 0.0F;
      } else {
         return WatchAnimation.smooth(Mth.lerp(partialTick, state.previous, state.value));
      }
   }

   public static float openness(float partialTick) {
      LocalPlayer player = Minecraft.getInstance().player;
      return player == null ? 0.0F : openness(player.getUUID(), partialTick);
   }

   public static void reset() {
      STATES.clear();
      tick = 0;
      sentOpen = false;
   }

   private static final class State {
      float previous;
      float value;
      int expires;
      /**
       * Lies far in the past, so a state that was never pressed reports -1.
       */
      int pressAt = -1000;
   }
}
