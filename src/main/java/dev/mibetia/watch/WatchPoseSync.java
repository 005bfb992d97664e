/*
 * Relays watch pose and press gestures from a player to everyone tracking them, after the server
 * checks that the player is alive and wearing the watch. Each server gets its own pose and press
 * rate limiters, created on first use and removed by stop; disconnect removes one player's
 * entries. accept also forwards the open or closed state to TomeVisualSync for the Grimoire's
 * reading visual.
 */
package dev.mibetia.watch;

import dev.mibetia.MibeTia;
import dev.mibetia.network.WatchPosePayload;
import dev.mibetia.network.WatchPressPayload;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-authoritative relay of a player's watch pose and press gestures to tracking players. */
public final class WatchPoseSync {
	private static final Map<MinecraftServer, RequestLimiter> LIMITERS = new IdentityHashMap<>();
	private static final Map<MinecraftServer, RequestLimiter> PRESS_LIMITERS = new IdentityHashMap<>();

	private WatchPoseSync() {
	}

	public static void disconnect(ServerPlayer player) {
		RequestLimiter limiter = LIMITERS.get(player.getServer());
		if (limiter != null) limiter.remove(player.getUUID());
		RequestLimiter pressLimiter = PRESS_LIMITERS.get(player.getServer());
		if (pressLimiter != null) pressLimiter.remove(player.getUUID());
	}

	public static void stop(MinecraftServer server) {
		LIMITERS.remove(server);
		PRESS_LIMITERS.remove(server);
	}

	public static void press(ServerPlayer player) {
		if (!player.isAlive() || !MibeTia.equipment(player.getServer()).hasEquipped(player)) return;
		// Presses beyond the press limiter's allowance are dropped without sending anything.
		if (!PRESS_LIMITERS.computeIfAbsent(player.getServer(), ignored -> new RequestLimiter(16))
				.allow(player.getUUID(), player.getServer().getTickCount())) return;
		WatchPressPayload payload = new WatchPressPayload(player.getUUID());
		for (ServerPlayer tracker : PlayerLookup.tracking(player)) {
			if (ServerPlayNetworking.canSend(tracker, payload.type()))
				ServerPlayNetworking.send(tracker, payload);
		}
	}

	public static void accept(ServerPlayer player, boolean opened) {
		// Only openings are rate limited; a close is never dropped.
		if (opened && !LIMITERS.computeIfAbsent(player.getServer(), ignored -> new RequestLimiter(10))
				.allow(player.getUUID(), player.getServer().getTickCount())) return;
		// Reading turns on only for an opening with the Grimoire equipped; otherwise it is closed,
		// or left unchanged when no Grimoire is worn, since reading returns early then.
		TomeVisualSync.reading(player, opened && player.isAlive() && MibeTia.tome(player.getServer()).hasEquipped(player));
		// An unauthorized opening is still relayed, with false, so trackers show the pose lowered
		// rather than raised.
		boolean authorized = opened && player.isAlive() && MibeTia.equipment(player.getServer()).hasEquipped(player);
		WatchPosePayload payload = new WatchPosePayload(player.getUUID(), authorized);
		for (ServerPlayer tracker : PlayerLookup.tracking(player)) {
			if (ServerPlayNetworking.canSend(tracker, WatchPosePayload.ID))
				ServerPlayNetworking.send(tracker, payload);
		}
	}
}
