package dev.mibetia.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.standalone.StandaloneWatchEquipment;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandaloneWatchEquipmentTest {
	@TempDir
	Path world;

	private static final String KEY = "message.sv_portals.";

	private static void assertResult(final boolean changed, final String key, final EquipResult result) {
		assertEquals(new EquipResult(changed, KEY + key), result);
	}

	@Test
	void factoryGivesStandaloneWithoutAccessories() {
		final EquipmentFixture f = new EquipmentFixture(world);
		assertSame(EquipmentBackend.STANDALONE, MibeTia.equipment(f.server).backend());
		assertEquals("standalone", EquipmentBackend.STANDALONE.id());
	}

	@Test
	void equipRefusesOtherItemsAndStacksOfTwo() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(Items.STONE, 1);
		assertResult(false, "invalid_watch", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		f.hold(EquipmentFixture.watch(), 2);
		assertResult(false, "invalid_watch", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(2, f.held().getCount());
		assertFalse(watches.hasEquipped(f.player));
	}

	@Test
	void equipTakesTheWatchFromTheHandOnce() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		assertResult(true, "equipped", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertTrue(f.held().isEmpty());
		assertTrue(watches.hasEquipped(f.player));
		// A copy: changing it does not touch the worn watch.
		watches.equippedCopy(f.player).shrink(1);
		assertTrue(watches.hasEquipped(f.player));

		f.hold(EquipmentFixture.watch(), 1);
		assertResult(false, "slot_occupied", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(1, f.held().getCount());
	}

	@Test
	void wornTomeRefusesTheWatch() {
		final EquipmentFixture f = new EquipmentFixture(world);
		f.hold(EquipmentFixture.tome(), 1);
		assertTrue(MibeTia.tome(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND).changed());
		f.hold(EquipmentFixture.watch(), 1);
		assertResult(false, "slot_occupied", MibeTia.equipment(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(1, f.held().getCount());
	}

	@Test
	void unequipReturnsTheWatchToTheInventory() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		assertResult(false, "no_watch", watches.unequip(f.player));
		f.hold(EquipmentFixture.watch(), 1);
		watches.equipFromHand(f.player, InteractionHand.MAIN_HAND);
		assertResult(true, "unequipped", watches.unequip(f.player));
		assertFalse(watches.hasEquipped(f.player));
		assertEquals(1, f.player.getInventory().countItem(EquipmentFixture.watch()));
		assertTrue(f.drops().isEmpty());
	}

	@Test
	void unequipDropsTheWatchWhenTheInventoryIsFull() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		watches.equipFromHand(f.player, InteractionHand.MAIN_HAND);
		for (int i = 0; i < 36; i++) f.player.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
		assertResult(true, "unequipped", watches.unequip(f.player));
		assertEquals(1, f.drops().size());
		assertTrue(f.drops().get(0).getItem().is(EquipmentFixture.watch()));
	}

	@Test
	void deathKeepsTheWatchWithKeepInventory() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		watches.equipFromHand(f.player, InteractionHand.MAIN_HAND);
		watches.onDeath(f.player, true);
		assertTrue(watches.hasEquipped(new ServerPlayer(f.server, f.level, EquipmentFixture.ID, "Alex")));
		assertTrue(f.drops().isEmpty());
	}

	@Test
	void deathDropsTheWatchWhereThePlayerDied() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		watches.equipFromHand(f.player, InteractionHand.MAIN_HAND);
		f.player.setPos(12, 0, -7);
		watches.onDeath(f.player, false);
		assertFalse(watches.hasEquipped(f.player));
		assertEquals(1, f.drops().size());
		final ItemEntity drop = f.drops().get(0);
		assertTrue(drop.getItem().is(EquipmentFixture.watch()));
		assertEquals(12, drop.getX(), 1e-9);
		assertEquals(-7, drop.getZ(), 1e-9);
		// Cleared on disk too.
		assertFalse(new StandaloneWatchEquipment(f.server).hasEquipped(f.player));
	}

	@Test
	void wornWatchSurvivesANewInstanceOnTheSameWorld() {
		final EquipmentFixture f = new EquipmentFixture(world);
		f.hold(EquipmentFixture.watch(), 1);
		MibeTia.equipment(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND);

		final EquipmentFixture again = new EquipmentFixture(world);
		final StandaloneWatchEquipment reloaded = new StandaloneWatchEquipment(again.server);
		assertTrue(reloaded.hasEquipped(again.player));
		final ItemStack copy = reloaded.equippedCopy(again.player);
		assertTrue(copy.is(EquipmentFixture.watch()));
		assertEquals(1, copy.getCount());
		reloaded.discardStored(again.player);
		assertFalse(new StandaloneWatchEquipment(again.server).hasEquipped(again.player));
		assertTrue(again.drops().isEmpty());
	}

	@Test
	void unreadableFileCountsAsEmptyAndIsNeverOverwritten() throws Exception {
		final Path file = world.resolve("sv_portals/equipment/watch/" + EquipmentFixture.ID + ".json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{not json");
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		watches.onJoin(f.player);
		assertFalse(watches.hasEquipped(f.player));
		f.hold(EquipmentFixture.watch(), 1);
		assertFalse(watches.equipFromHand(f.player, InteractionHand.MAIN_HAND).changed());
		assertEquals(1, f.held().getCount());
		assertEquals("{not json", Files.readString(file));
	}
}
