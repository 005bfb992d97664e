/*
 * Watch storage without Accessories: StandaloneEquipment keeps it per player under the "watch"
 * folder with these message keys, accepts only watch stacks, and refuses to equip while
 * MibeTia.tome reports a Grimoire worn.
 */
package dev.mibetia.equipment.standalone;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.WatchEquipment;
import dev.mibetia.item.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** The watch worn without Accessories, stored per player in the world folder. */
public final class StandaloneWatchEquipment extends StandaloneEquipment implements WatchEquipment {
	public StandaloneWatchEquipment(final MinecraftServer server) {
		super(server, "watch", "message.sv_portals.invalid_watch", "message.sv_portals.equipped",
				"message.sv_portals.no_watch", "message.sv_portals.unequipped");
	}

	@Override
	boolean accepts(final ItemStack stack) {
		return ModItems.isWatch(stack);
	}

	@Override
	boolean otherWorn(final ServerPlayer player) {
		// Mirrors the tome store's check, so neither store equips over the other item.
		return MibeTia.tome(server).hasEquipped(player);
	}
}
