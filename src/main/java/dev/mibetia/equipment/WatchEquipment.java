package dev.mibetia.equipment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Server-side store of the watch a player wears. */
public interface WatchEquipment {
	EquipmentBackend backend();

	/** Called every 20 ticks for every player, so it must be cheap. */
	boolean hasEquipped(ServerPlayer player);

	/** A copy of the worn stack or ItemStack.EMPTY, never the live stack. */
	ItemStack equippedCopy(ServerPlayer player);

	EquipResult equipFromHand(ServerPlayer player, InteractionHand hand);

	EquipResult unequip(ServerPlayer player);

	/** Runs on respawn after a death (COPY_FROM with alive false), with the old player entity. */
	void onDeath(ServerPlayer oldPlayer, boolean keepInventory);

	void onJoin(ServerPlayer player);
}
