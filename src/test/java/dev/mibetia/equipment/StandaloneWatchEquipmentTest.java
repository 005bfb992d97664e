/*
 * Tests the standalone WatchEquipment that MibeTia.equipment returns for the fixture's server:
 * taking the watch from the hand, refusing a second one, dropping it on death and handling an
 * unreadable save file. Results are compared as a whole EquipResult, so both the changed flag and
 * the full message key must match.
 */
package dev.mibetia.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.MibeTia;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;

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
	void equipTakesTheWatchFromTheHandOnce() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		// A successful equip empties the hand and marks the watch as worn.
		assertResult(true, "equipped", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertTrue(f.held().isEmpty());
		assertTrue(watches.hasEquipped(f.player));

		f.hold(EquipmentFixture.watch(), 1);
		// A second watch is refused as slot_occupied and stays in the hand.
		assertResult(false, "slot_occupied", watches.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(1, f.held().getCount());
	}

	@Test
	void deathDropsTheWatchWhereThePlayerDied() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		watches.equipFromHand(f.player, InteractionHand.MAIN_HAND);
		f.player.setPos(12, 0, -7);
		// On death, with false passed as the flag, the worn watch becomes the first item entity,
		// placed at the death x and z.
		watches.onDeath(f.player, false);
		final ItemEntity drop = f.drops().get(0);
		assertEquals(12, drop.getX(), 1e-9);
		assertEquals(-7, drop.getZ(), 1e-9);
	}

	@Test
	void unreadableFileCountsAsEmptyAndIsNeverOverwritten() throws Exception {
		final Path file = world.resolve("sv_portals/equipment/watch/" + EquipmentFixture.ID + ".json");
		Files.createDirectories(file.getParent());
		// The file is written before the fixture exists, so onJoin is the first thing to read it.
		Files.writeString(file, "{not json");
		final EquipmentFixture f = new EquipmentFixture(world);
		final WatchEquipment watches = MibeTia.equipment(f.server);
		watches.onJoin(f.player);
		// An unparsable file reads as nothing worn.
		assertFalse(watches.hasEquipped(f.player));
		f.hold(EquipmentFixture.watch(), 1);
		// Equipping is still refused, so the hand keeps its watch and the file keeps its original
		// text.
		assertFalse(watches.equipFromHand(f.player, InteractionHand.MAIN_HAND).changed());
		assertEquals(1, f.held().getCount());
		assertEquals("{not json", Files.readString(file));
	}
}
