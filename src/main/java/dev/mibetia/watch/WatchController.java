/*
 * Serves client requests for the watch menu, portal opening, unequipping and saved-destination
 * edits, checking on the server what the player has equipped before acting. Two per-player rate
 * limiters gate these requests, and a request over the limit is dropped without any reply. The
 * first limiter covers menu and unequip requests, and the second covers portal opens and
 * destination edits. openMenu records the portal style the player was shown, SPIDERVERSE for the
 * watch and STRANGE for the Grimoire. The menu resent after an edit reuses that style. disconnect
 * clears one player's state, and stop clears all of it.
 */
package dev.mibetia.watch;

import dev.mibetia.MibeTia;
import dev.mibetia.destination.Destination;
import dev.mibetia.equipment.EquipResult;
import dev.mibetia.equipment.EquipmentBackend;
import dev.mibetia.equipment.WatchEquipment;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.portal.PortalStyle;
import dev.mibetia.server.PortalService;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-side watch menu and destination operations requested by clients. */
public final class WatchController {
	private final MinecraftServer server;
	/**
	 * Separate limiters, so menu and unequip requests count against a different budget than portal
	 * opens and destination edits.
	 */
	private final RequestLimiter menuLimiter = new RequestLimiter(10);
	private final RequestLimiter portalLimiter = new RequestLimiter(10);
	/**
	 * Last style sent to each player; the one-argument sendMenu reads it after an edit and falls
	 * back to SPIDERVERSE when there is none.
	 */
	private final Map<UUID, PortalStyle> menuStyle = new HashMap<>();

	public WatchController(MinecraftServer server) {
		this.server = server;
	}

	/**
	 * Opens the menu only when the server sees a watch or Grimoire equipped.
	 */
	public boolean tryOpenEquippedMenu(ServerPlayer player) {
		// The return value reflects only this equipment check; the limiter inside openMenu may
		// still drop the menu.
		if (!MibeTia.equipment(server).hasEquipped(player) && !MibeTia.tome(server).hasEquipped(player)) return false;
		openMenu(player);
		return true;
	}

	public void openMenu(ServerPlayer player) {
		if (!menuLimiter.allow(player.getUUID(), server.getTickCount())) return;
		WatchEquipment equipment = MibeTia.equipment(server);
		// The watch is checked first, so a player wearing both items gets the SPIDERVERSE menu.
		if (equipment.hasEquipped(player)) {
			menuStyle.put(player.getUUID(), PortalStyle.SPIDERVERSE);
			sendMenu(player, PortalStyle.SPIDERVERSE);
			return;
		}
		if (MibeTia.tome(server).hasEquipped(player)) {
			menuStyle.put(player.getUUID(), PortalStyle.STRANGE);
			sendMenu(player, PortalStyle.STRANGE);
			return;
		}
		player.displayClientMessage(Component.translatable("message.sv_portals.equip_required"), true);
	}

	public void openPortal(ServerPlayer player, String name, String styleName) {
		PortalStyle style;
		try {
			// An unknown style id is dropped before the limiter, so it uses none of the player's
			// portal budget.
			style = PortalStyle.fromId(styleName);
		} catch (IllegalArgumentException ignored) {
			return;
		}
		if (!portalLimiter.allow(player.getUUID(), server.getTickCount())) return;
		// STRANGE needs the Grimoire; every other style needs the watch.
		if (style == PortalStyle.STRANGE) {
			if (!MibeTia.tome(server).hasEquipped(player)) {
				player.displayClientMessage(Component.translatable("message.sv_portals.tome_required"), true);
				return;
			}
		} else if (!MibeTia.equipment(server).hasEquipped(player)) {
			player.displayClientMessage(Component.translatable("message.sv_portals.equip_required"), true);
			return;
		}
		try {
			var destination = MibeTia.service(server).destinations().get(player.getUUID(), name);
			MibeTia.service(server).open(player, destination, style);
			// The cast visual starts only when open returns without throwing.
			if (style == PortalStyle.STRANGE) TomeVisualSync.cast(player);
		} catch (IOException | IllegalArgumentException exception) {
			// The exception's message is shown as is; the fixed text is used only when the message
			// is null.
			player.displayClientMessage(Component.literal(exception.getMessage() == null
					? "No se pudo abrir el portal."
					: exception.getMessage()), true);
		}
	}

	/**
	 * Removes the standalone watch; the request is accepted only while the player's own inventory screen is open.
	 */
	public void unequipFromInventory(ServerPlayer player) {
		if (!menuLimiter.allow(player.getUUID(), server.getTickCount())) return;
		// The request is accepted only when the open container is the player's own inventory menu;
		// any other open screen rejects it.
		if (player.containerMenu != player.inventoryMenu) return;
		WatchEquipment equipment = MibeTia.equipment(server);
		if (equipment.backend() != EquipmentBackend.STANDALONE) return;
		EquipResult result = equipment.unequip(player);
		player.displayClientMessage(result.message(), true);
		// Resends wear state to every player so others see the watch removed.
		WatchWearSync.syncAll(server);
	}

	/** Removes a standalone Grimoire while the player's own inventory screen is open. */
	public void unequipTome(ServerPlayer player) {
		if (!menuLimiter.allow(player.getUUID(), server.getTickCount())) return;
		if (player.containerMenu != player.inventoryMenu) return;
		if (MibeTia.tome(server).backend() != EquipmentBackend.STANDALONE) return;
		EquipResult result = MibeTia.tome(server).unequip(player);
		// Trackers and the player get the new Grimoire state even when unequip reports a failure
		// message.
		TomeVisualSync.broadcast(player);
		player.displayClientMessage(result.message(), true);
	}

	public void save(ServerPlayer player, String name) {
		mutate(player, () -> {
			PortalService service = MibeTia.service(server);
			// Captures the player's current dimension, position and yaw as the new destination.
			Destination destination = new Destination(name, PortalService.dimension(player),
					player.getX(), player.getY(), player.getZ(), player.getYRot());
			service.destinations().create(player.getUUID(), destination);
			service.previews().saved(player, destination);
		}, "message.sv_portals.saved");
	}

	public void rename(ServerPlayer player, String oldName, String newName) {
		mutate(player, () -> MibeTia.service(server).destinations().rename(player.getUUID(), oldName, newName),
				"message.sv_portals.renamed");
	}

	public void favorite(ServerPlayer player, String name, boolean favorite) {
		mutate(player, () -> MibeTia.service(server).destinations().setFavorite(player.getUUID(), name, favorite),
				"message.sv_portals.favorite_updated");
	}

	public void remove(ServerPlayer player, String name) {
		mutate(player, () -> MibeTia.service(server).destinations().remove(player.getUUID(), name),
				"message.sv_portals.removed");
	}

	@FunctionalInterface
	private interface Mutation {
		void run() throws IOException;
	}

	/**
	 * Shared path for every destination edit: it checks the portal limiter and that either item is
	 * equipped, then runs the edit. On success it shows the success key and resends the menu. An
	 * IOException or IllegalArgumentException shows its message instead, and no menu is sent.
	 */
	private void mutate(ServerPlayer player, Mutation mutation, String successKey) {
		if (!portalLimiter.allow(player.getUUID(), server.getTickCount())) return;
		if (!MibeTia.equipment(server).hasEquipped(player) && !MibeTia.tome(server).hasEquipped(player)) {
			player.displayClientMessage(Component.translatable("message.sv_portals.equip_required"), true);
			return;
		}
		try {
			mutation.run();
			player.displayClientMessage(Component.translatable(successKey), true);
			sendMenu(player);
		} catch (IOException | IllegalArgumentException exception) {
			player.displayClientMessage(Component.literal(exception.getMessage() == null
					? "No se pudo modificar el destino."
					: exception.getMessage()), true);
		}
	}

	private void sendMenu(ServerPlayer player) throws IOException {
		sendMenu(player, menuStyle.getOrDefault(player.getUUID(), PortalStyle.SPIDERVERSE));
	}

	private void sendMenu(ServerPlayer player, PortalStyle style) {
		WatchEquipment equipment = MibeTia.equipment(server);
		try {
			// Destinations are sorted by name, and only the first 32 are sent; later names never
			// reach the client.
			List<WatchMenuPayload.Entry> entries = MibeTia.service(server).destinations().list(player.getUUID()).stream()
					.sorted(Comparator.comparing(Destination::name))
					.limit(32)
					.map(destination -> new WatchMenuPayload.Entry(
					destination.name(), destination.dimension(), destination.x(), destination.y(),
					destination.z(), destination.favorite()))
					.toList();
			// The backend id is always the watch equipment's, even when the style is STRANGE.
			ServerPlayNetworking.send(player, new WatchMenuPayload(
					equipment.backend().id(), style.id(), entries));
		} catch (IOException exception) {
			// On a read failure nothing is sent; the error is logged and the player sees a
			// translated notice.
			MibeTia.LOGGER.warn("Could not read destinations for {}", player.getUUID(), exception);
			player.displayClientMessage(Component.translatable("message.sv_portals.destination_read_failed"), true);
		}
	}

	public void disconnect(UUID player) {
		menuLimiter.remove(player);
		portalLimiter.remove(player);
		menuStyle.remove(player);
	}

	public void stop() {
		menuLimiter.clear();
		portalLimiter.clear();
		menuStyle.clear();
	}
}
