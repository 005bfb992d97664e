package dev.mibetia.equipment;

import dev.mibetia.compat.accessories.AccessoriesTomeEquipment;
import dev.mibetia.equipment.standalone.StandaloneTomeEquipment;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

public final class TomeEquipmentFactory {
	private TomeEquipmentFactory() {
	}

	/** The Accessories backend keeps the standalone store to migrate tomes worn before it was installed. */
	public static TomeEquipment create(final MinecraftServer server) {
		final StandaloneTomeEquipment standalone = new StandaloneTomeEquipment(server);
		// Accessories classes are touched only inside this branch.
		if (ModList.get().isLoaded("accessories")) return new AccessoriesTomeEquipment(server, standalone);
		return standalone;
	}
}
