package dev.mibetia.item;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.EquipResult;
import dev.mibetia.watch.WatchWearSync;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Right-click puts the watch on the wrist; the menu opens by key or sneak-use with an empty hand. */
public final class DimensionalWatchItem extends Item {
	public DimensionalWatchItem(final Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
		final ItemStack held = player.getItemInHand(hand);
		// The client only swings; the server decides and reports in the action bar.
		if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(held, true);
		if (!(player instanceof final ServerPlayer serverPlayer)) return InteractionResultHolder.pass(held);
		final EquipResult result = MibeTia.equipment(serverPlayer.getServer()).equipFromHand(serverPlayer, hand);
		serverPlayer.displayClientMessage(result.message(), true);
		if (!result.changed()) return InteractionResultHolder.pass(held);
		WatchWearSync.syncAll(serverPlayer.getServer());
		return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), false);
	}
}
