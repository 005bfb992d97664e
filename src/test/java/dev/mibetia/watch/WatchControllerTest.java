/*
 * Tests how WatchController gates player requests: a strange portal asks for the tome, the menu,
 * spiderverse portals and edits ask for the equipped watch, and each player's requests are dropped
 * within a ten-tick window, menu and portal-side windows kept apart. Messages are caught by
 * routing Player.messageListener into shown, recording a translation key or else literal text, and
 * drain hands them over and clears them per step. The last case equips the watch through
 * MibeTia.equipment to check a failing portal open and the inventory unequip path.
 */
package dev.mibetia.watch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.MibeTia;
import dev.mibetia.item.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatchControllerTest {
	private static final String EQUIP = "message.sv_portals.equip_required", TOME = "message.sv_portals.tome_required";
	@TempDir
	Path world;
	private MinecraftServer server;
	private ServerPlayer player;
	private WatchController controller;
	private final List<String> shown = new ArrayList<>();

	@BeforeEach
	void setUp() {
		server = new MinecraftServer(world);
		ServerLevel level = new ServerLevel(server, Level.OVERWORLD, new HashMap<>());
		server.addLevel(level);
		player = new ServerPlayer(server, level, new UUID(7, 7), "Alex");
		controller = new WatchController(server);
		// The listener is static, so tearDown resets it; one left behind would keep feeding this
		// instance's list during later tests.
		Player.messageListener = (who, message, actionBar) -> {
			MutableComponent text = (MutableComponent) message;
			shown.add(text.getKey() != null ? text.getKey() : text.getLiteral());
		};
	}

	@AfterEach
	void tearDown() { Player.messageListener = null; }

	/**
	 * Advances only the server tick count, which is what the request windows measure.
	 */
	private void ticks(int count) { for (int i = 0; i < count; i++) server.incrementTickCount(); }

	private List<String> drain() {
		List<String> out = List.copyOf(shown);
		shown.clear();
		return out;
	}

	@Test
	void withoutItemsEveryRequestNamesTheMissingItem() {
		// The sneak-use path reports false with no message, unlike openMenu just below.
		assertFalse(controller.tryOpenEquippedMenu(player));
		assertEquals(List.of(), drain(), "the sneak-use path stays silent");
		controller.openMenu(player);
		assertEquals(List.of(EQUIP), drain());
		controller.openPortal(player, "Casa", "strange");
		assertEquals(List.of(TOME), drain(), "menu and portal budgets are separate");
		// Ten ticks pass before each next portal-side request so the earlier window has closed and
		// the new request is answered.
		ticks(10);
		controller.openPortal(player, "Casa", "spiderverse");
		assertEquals(List.of(EQUIP), drain());
		ticks(10);
		controller.save(player, "Casa");
		assertEquals(List.of(EQUIP), drain(), "either item is needed to edit");
	}

	@Test
	void requestsWithinTheWindowAreDroppedAndUnknownStylesSpendNothing() {
		// nether is not a style: nothing is shown, and the strange request right after is still
		// answered, so it used no window.
		controller.openPortal(player, "Casa", "nether");
		assertEquals(List.of(), drain());
		controller.openPortal(player, "Casa", "strange");
		controller.openPortal(player, "Casa", "strange");
		controller.rename(player, "Casa", "Hogar");
		assertEquals(List.of(TOME), drain(), "the repeat and the edit share one window");
		controller.openMenu(player);
		controller.openMenu(player);
		assertEquals(List.of(EQUIP), drain());
		// Nine ticks leave the window open, so remove is dropped; one more tick reaches ten,
		// favorite gets through, and openMenu, whose window began at the earlier openMenu, answers
		// as well.
		ticks(9);
		controller.remove(player, "Casa");
		assertEquals(List.of(), drain());
		ticks(1);
		controller.favorite(player, "Casa", true);
		controller.openMenu(player);
		assertEquals(List.of(EQUIP, EQUIP), drain());
		controller.disconnect(player.getUUID());
		controller.openMenu(player);
		assertEquals(List.of(EQUIP), drain(), "disconnect forgets the window");
	}

	@Test
	void wornWatchOpensNoPortalToAnUnknownNameAndUnequipsOnlyFromTheInventory() {
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DIMENSIONAL_WATCH, 1));
		assertTrue(MibeTia.equipment(server).equipFromHand(player, InteractionHand.MAIN_HAND).changed());
		controller.openPortal(player, "Nowhere", "spiderverse");
		List<String> failure = drain();
		assertEquals(1, failure.size());
		// With the watch worn the request reaches the destination store, and its failure comes
		// back as literal text rather than a message key.
		assertFalse(failure.get(0).startsWith("message."), "the store's own reason is shown: " + failure);
		// Any open menu other than the inventory makes the unequip refuse silently.
		player.containerMenu = new AbstractContainerMenu(3) { };
		controller.unequipFromInventory(player);
		assertTrue(MibeTia.equipment(server).hasEquipped(player), "refused while another container is open");
		assertEquals(List.of(), drain());
		player.closeContainer();
		// Ten ticks pass before the retry so a window from the refused attempt cannot drop it.
		ticks(10);
		controller.unequipFromInventory(player);
		assertFalse(MibeTia.equipment(server).hasEquipped(player));
		assertEquals(1, drain().size());
	}
}
