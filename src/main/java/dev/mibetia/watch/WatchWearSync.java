/*
 * Sends every online player the watch-worn flag of every player. It also sends Grimoire snapshots,
 * but only for players who are alive and have the Grimoire equipped. All packets are built once
 * from the current player list and then sent to each recipient.
 */
package dev.mibetia.watch;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.TomeEquipment;
import dev.mibetia.equipment.WatchEquipment;
import dev.mibetia.network.TomeStatePayload;
import dev.mibetia.network.WatchWearStatePayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Broadcasts the server-authoritative worn watch and Grimoire states to all players. */
public final class WatchWearSync {
	private WatchWearSync() {
	}

	public static void syncAll(MinecraftServer server) {
		List<ServerPlayer> players = server.getPlayerList().getPlayers();
		WatchEquipment watches = MibeTia.equipment(server);
		TomeEquipment tomes = MibeTia.tome(server);
		ArrayList<WatchWearStatePayload> watchPackets = new ArrayList<>(players.size());
		ArrayList<TomeStatePayload> tomePackets = new ArrayList<>();
		for (ServerPlayer subject : players) {
			watchPackets.add(new WatchWearStatePayload(subject.getUUID(), watches.hasEquipped(subject)));
			// Dead or unequipped players get no Grimoire packet in this pass.
			if (subject.isAlive() && tomes.hasEquipped(subject)) tomePackets.add(TomeVisualSync.snapshot(subject));
		}
		for (ServerPlayer recipient : players) {
			// A recipient without the watch-wear channel gets neither kind of packet, even if it
			// accepts Grimoire packets.
			if (!ServerPlayNetworking.canSend(recipient, WatchWearStatePayload.ID)) continue;
			if (ServerPlayNetworking.canSend(recipient, TomeStatePayload.ID)) {
				// Grimoire packets are sent to a recipient before its watch-wear packets.
				for (TomeStatePayload packet : tomePackets) ServerPlayNetworking.send(recipient, packet);
			}
			for (WatchWearStatePayload packet : watchPackets)
				ServerPlayNetworking.send(recipient, packet);
		}
	}
}
