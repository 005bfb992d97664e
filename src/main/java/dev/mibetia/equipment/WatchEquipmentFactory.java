package dev.mibetia.equipment;

import dev.mibetia.compat.accessories.AccessoriesWatchEquipment;
import dev.mibetia.equipment.standalone.StandaloneWatchEquipment;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

public final class WatchEquipmentFactory {
	private WatchEquipmentFactory() {
	}

	/** The Accessories backend keeps the standalone store to migrate watches worn before it was installed. */
	public static WatchEquipment create(final MinecraftServer server) {
		final StandaloneWatchEquipment standalone = new StandaloneWatchEquipment(server);
		// Accessories classes are touched only inside this branch.
		if (ModList.get().isLoaded("accessories")) return new AccessoriesWatchEquipment(server, standalone);
		return standalone;
	}
}
