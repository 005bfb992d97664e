/*
 * Grimoire storage without Accessories: StandaloneEquipment keeps it per player under the "tome"
 * folder with these message keys, accepts only tome stacks, and refuses to equip while the watch
 * store from MibeTia.equipment reports a watch worn.
 */
package dev.mibetia.equipment.standalone;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.TomeEquipment;
import dev.mibetia.item.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** The Grimoire worn without Accessories, stored per player in the world folder. */
public final class StandaloneTomeEquipment extends StandaloneEquipment implements TomeEquipment {
	public StandaloneTomeEquipment(final MinecraftServer server) {
		super(server, "tome", "message.sv_portals.invalid_tome", "message.sv_portals.tome_equipped",
				"message.sv_portals.no_tome", "message.sv_portals.tome_unequipped");
	}

	@Override
	boolean accepts(final ItemStack stack) {
		return ModItems.isTome(stack);
	}

	@Override
	boolean otherWorn(final ServerPlayer player) {
		// Equipping the Grimoire also asks the watch store.
		return MibeTia.equipment(server).hasEquipped(player);
	}
}
