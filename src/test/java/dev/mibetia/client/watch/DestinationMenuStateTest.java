/*
 * Exercises the client-side destination menu state without any screen. Before all tests, payloads
 * are registered once and a Minecraft client gets a connection, so submit has somewhere to send
 * requests. refresh feeds a server list payload, and sent() drains and decodes the outbox, so each
 * call returns only what was queued since the previous call. Tests set query, page, draft,
 * selected and editor directly and read visible, pages and error back.
 */
package dev.mibetia.client.watch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.mibetia.network.RenameWatchDestinationRequest;
import dev.mibetia.network.SaveWatchDestinationRequest;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.network.WatchMenuPayload.Entry;
import dev.mibetia.network.WatchNetworking;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.StandInPayloadRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DestinationMenuStateTest {
	private static final String INVALID = "screen.sv_portals.invalid_name", DUPLICATE = "screen.sv_portals.duplicate_name";
	private final DestinationMenuState menu = new DestinationMenuState();

	@BeforeAll
	static void connect() {
		// Registration is skipped when the save request id is already known, so other test classes
		// that initialized networking are not registered twice.
		if (StandInPayloadRegistry.PLAY_C2S.get(SaveWatchDestinationRequest.ID.id()) == null) WatchNetworking.initialize();
		Minecraft client = new Minecraft();
		client.setConnection(new ClientPacketListener(client));
	}

	private static Entry entry(String name, boolean favorite) { return new Entry(name, "minecraft:overworld", 0, 64, 0, favorite); }

	private void refresh(int pageSize, String... names) {
		// Every entry built here is a non-favourite in the overworld.
		menu.refresh(new WatchMenuPayload("standalone", "spiderverse", Arrays.stream(names).map(n -> entry(n, false)).toList()), pageSize);
	}

	private List<String> visible() { return menu.visible().stream().map(Entry::name).toList(); }

	private static List<CustomPacketPayload> sent() {
		return ClientPlayNetworking.drainOutbox().stream()
				.map(packet -> StandInPayloadRegistry.PLAY_C2S.decode(packet.type(), packet.data())).toList();
	}

	@Test
	void searchFoldsAccentsAndCaseAndFavouritesSortFirst() {
		menu.refresh(new WatchMenuPayload("standalone", "spiderverse", List.of(entry("Zeta", false), entry("ábaco", false),
				entry("b", true), entry("abaco", false), entry("a", true), entry("Él Paso", false))), 9);
		// Favourites a and b come first; the rest sort ignoring case and accents, with abaco
		// before ábaco.
		assertEquals(List.of("a", "b", "abaco", "ábaco", "Él Paso", "Zeta"), visible());
		// The query is trimmed and folded, so "  EL " matches Él Paso only.
		menu.query = "  EL ";
		assertEquals(List.of("Él Paso"), visible());
		// "ába" folds to "aba" and matches both spellings of abaco.
		menu.query = "ába";
		assertEquals(List.of("abaco", "ábaco"), visible());
	}

	@Test
	void pagesCountTheFilteredListAndRefreshClampsThePage() {
		refresh(9);
		// An empty list still counts as one page.
		assertEquals(1, menu.pages(9));
		refresh(9, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
		// Ten entries need 2 pages of 9 and 3 pages of 4, rounding up.
		assertEquals(2, menu.pages(9));
		assertEquals(3, menu.pages(4));
		menu.query = "1";
		// Query "1" matches "1" and "10": two matches fill one page of two.
		assertEquals(1, menu.pages(2), "two matches fill exactly one page of two");
		menu.query = "";
		menu.page = 5;
		// Page 5 is clamped to 1, the last page index for ten entries at nine per page.
		refresh(9, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
		assertEquals(1, menu.page);
		refresh(9, "1");
		assertEquals(0, menu.page);
	}

	@Test
	void createSendsTheStrippedNameAndTheServerListClosesTheEditor() {
		refresh(9, "Casa");
		// Clears whatever earlier calls queued.
		sent();
		menu.begin(DestinationMenuState.Editor.CREATE);
		// The draft is stripped to "casa" before sending.
		menu.draft = " casa ";
		menu.submit();
		assertNull(menu.error, "duplicates compare raw names");
		assertEquals(List.of(new SaveWatchDestinationRequest("casa")), sent());
		// A list without the new name leaves the create editor open.
		refresh(9, "Casa");
		assertEquals(DestinationMenuState.Editor.CREATE, menu.editor);
		// Once "casa" appears, the editor closes and the new entry becomes selected.
		refresh(9, "Casa", "casa");
		assertEquals(DestinationMenuState.Editor.NONE, menu.editor);
		assertEquals("casa", menu.selected);
		refresh(9, "Casa");
		assertNull(menu.selected, "a vanished selection is dropped");
		menu.editor = DestinationMenuState.Editor.NONE;
		menu.draft = "Otra";
		menu.submit();
		assertEquals(List.of(), sent(), "nothing is sent without an editor");
	}

	@Test
	void renameSendsOldAndNewAndWaitsForTheOldNameToLeave() {
		refresh(9, "Casa", "Hogar");
		sent();
		menu.selected = "Casa";
		menu.begin(DestinationMenuState.Editor.RENAME);
		// The rename editor starts with the selected name as the draft.
		assertEquals("Casa", menu.draft);
		menu.submit();
		assertNull(menu.error, "keeping the current name is allowed");
		assertEquals(List.of(new RenameWatchDestinationRequest("Casa", "Casa")), sent());
		// A list that still holds Casa closes the editor here, because the new name is also Casa.
		refresh(9, "Casa", "Hogar");
		assertEquals(DestinationMenuState.Editor.NONE, menu.editor);
		menu.begin(DestinationMenuState.Editor.RENAME);
		menu.draft = "Hogar";
		menu.submit();
		// Renaming onto another existing name sets the duplicate error and sends nothing, as the
		// next sent() holds only the Nido request.
		assertEquals(DUPLICATE, menu.error);
		menu.draft = "Nido";
		menu.submit();
		assertEquals(List.of(new RenameWatchDestinationRequest("Casa", "Nido")), sent());
		refresh(9, "Casa", "Hogar", "Nido");
		// Casa is still listed, so the rename is not yet applied and the editor stays open.
		assertEquals(DestinationMenuState.Editor.RENAME, menu.editor, "a list from before the rename keeps the editor");
		refresh(9, "Hogar", "Nido");
		assertEquals(DestinationMenuState.Editor.NONE, menu.editor);
		assertEquals("Nido", menu.selected);
	}
}
