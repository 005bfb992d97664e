/*
 * Builds a MinecraftServer on a given world folder with one overworld ServerLevel and one player,
 * Alex, who has a fixed UUID. Tests use the fixed UUID to write that player's files before the
 * fixture exists. hold and held act on the main hand, and drops lists the item entities present in
 * the level.
 */
package dev.mibetia.equipment;

import dev.mibetia.item.ModItems;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stand-in server on a temp world folder, with one player. */
final class EquipmentFixture {
	static final UUID ID = UUID.fromString("00000000-0000-0000-0000-00000000a1e5");

	final MinecraftServer server;
	final ServerLevel level;
	final ServerPlayer player;

	EquipmentFixture(final Path world) {
		server = new MinecraftServer(world);
		level = new ServerLevel(server, Level.OVERWORLD, new HashMap<>());
		server.addLevel(level);
		// The player is built after the level is added to the server, and is placed in that level.
		player = new ServerPlayer(server, level, ID, "Alex");
	}

	static Item watch() {
		return ModItems.DIMENSIONAL_WATCH;
	}

	void hold(final Item item, final int count) {
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
	}

	ItemStack held() {
		return player.getItemInHand(InteractionHand.MAIN_HAND);
	}

	List<ItemEntity> drops() {
		return level.entities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
	}
}
