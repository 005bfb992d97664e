package dev.mibetia.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.standalone.StandaloneTomeEquipment;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandaloneTomeEquipmentTest {
	@TempDir
	Path world;

	@Test
	void tomeUsesItsOwnKeysAndRefusesTheWatch() {
		final EquipmentFixture f = new EquipmentFixture(world);
		final TomeEquipment tomes = MibeTia.tome(f.server);
		f.hold(EquipmentFixture.watch(), 1);
		assertEquals(EquipResult.unchanged("message.sv_portals.invalid_tome"),
				tomes.equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(EquipResult.unchanged("message.sv_portals.no_tome"), tomes.unequip(f.player));
	}

	@Test
	void wornWatchRefusesTheTome() {
		final EquipmentFixture f = new EquipmentFixture(world);
		f.hold(EquipmentFixture.watch(), 1);
		assertTrue(MibeTia.equipment(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND).changed());
		f.hold(EquipmentFixture.tome(), 1);
		assertEquals(EquipResult.unchanged("message.sv_portals.slot_occupied"),
				MibeTia.tome(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND));
		assertEquals(1, f.held().getCount());
		assertFalse(MibeTia.tome(f.server).hasEquipped(f.player));
	}

	@Test
	void tomeIsStoredApartFromTheWatchAndSurvivesANewInstance() {
		final EquipmentFixture f = new EquipmentFixture(world);
		f.hold(EquipmentFixture.tome(), 1);
		assertEquals(EquipResult.changed("message.sv_portals.tome_equipped"),
				MibeTia.tome(f.server).equipFromHand(f.player, InteractionHand.MAIN_HAND));
		final EquipmentFixture again = new EquipmentFixture(world);
		assertTrue(new StandaloneTomeEquipment(again.server).hasEquipped(again.player));
		assertFalse(MibeTia.equipment(again.server).hasEquipped(again.player));
		assertEquals(EquipResult.changed("message.sv_portals.tome_unequipped"),
				MibeTia.tome(again.server).unequip(again.player));
		assertEquals(1, again.player.getInventory().countItem(EquipmentFixture.tome()));
	}
}
