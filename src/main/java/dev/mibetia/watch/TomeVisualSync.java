/*
 * Keeps per-server, per-player deadlines for the Grimoire's reading and casting visuals and turns
 * them into TomeStatePayload snapshots. reading and cast first check that the player is alive with
 * the Grimoire equipped. They then set a deadline as the current server tick plus a duration and
 * broadcast it to the player and to everyone tracking them. snapshot clears both deadlines once
 * the Grimoire is no longer equipped. disconnect drops one player's entry from the shared static
 * map, and stop drops a whole server's entries.
 */
package dev.mibetia.watch;

import dev.mibetia.MibeTia;
import dev.mibetia.network.TomeStatePayload;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-authoritative cosmetic state shared by Grimoire wear, reading, and portal casting. */
public final class TomeVisualSync {
	/**
	 * Keyed by server identity, so each server instance has its own UUID map; state creates
	 * entries lazily.
	 */
	private static final Map<MinecraftServer, Map<UUID, State>> STATES = new IdentityHashMap<>();

	/**
	 * Both fields are absolute server tick counts; zero or any past tick means the visual is
	 * inactive.
	 */
	private static final class State {
		int readingUntil;
		int castingUntil;
	}

	private TomeVisualSync() {
	}

	private static State state(ServerPlayer player) {
		return STATES.computeIfAbsent(player.getServer(), ignored -> new HashMap<>())
				.computeIfAbsent(player.getUUID(), ignored -> new State());
	}

	public static void reading(ServerPlayer player, boolean open) {
		if (!player.isAlive() || !MibeTia.tome(player.getServer()).hasEquipped(player)) return;
		// Opening gives a 60-tick window, e.g. tick 1000 sets readingUntil to 1060; closing sets 0
		// and ends reading at once.
		state(player).readingUntil = open ? player.getServer().getTickCount() + 60 : 0;
		broadcast(player);
	}

	public static void cast(ServerPlayer player) {
		if (!player.isAlive() || !MibeTia.tome(player.getServer()).hasEquipped(player)) return;
		state(player).castingUntil = player.getServer().getTickCount() + TomeStatePayload.CAST_DURATION;
		broadcast(player);
	}

	public static TomeStatePayload snapshot(ServerPlayer player) {
		boolean equipped = player.isAlive() && MibeTia.tome(player.getServer()).hasEquipped(player);
		State state = state(player);
		if (!equipped) {
			state.readingUntil = 0;
			state.castingUntil = 0;
		}
		int tick = player.getServer().getTickCount();
		return new TomeStatePayload(
				player.getUUID(),
				equipped,
				equipped && state.readingUntil > tick,
				equipped ? Math.clamp(state.castingUntil - tick, 0, TomeStatePayload.CAST_DURATION) : 0);
	}

	public static void broadcast(ServerPlayer player) {
		TomeStatePayload payload = snapshot(player);
		for (ServerPlayer watcher : PlayerLookup.tracking(player)) {
			if (ServerPlayNetworking.canSend(watcher, TomeStatePayload.ID)) ServerPlayNetworking.send(watcher, payload);
		}
		if (ServerPlayNetworking.canSend(player, TomeStatePayload.ID)) ServerPlayNetworking.send(player, payload);
	}

	public static void disconnect(ServerPlayer player) {
		Map<UUID, State> states = STATES.get(player.getServer());
		if (states != null) states.remove(player.getUUID());
	}

	public static void stop(MinecraftServer server) {
		STATES.remove(server);
	}
}
