/*
 * Drives the mod end to end by typing text lines into a Launcher started on a temp folder, then
 * checks the action-bar, chat, screen and payload lines it prints. The default player is Dev,
 * whose lines print with no prefix, while Bob's and Cid's are tagged like "[Bob action bar]".
 * start closes any running launcher first, so a second start on the same folder works as a restart
 * that must reload saved equipment and destinations. Other helpers read server state directly:
 * players by name, item entities in the overworld, and Accessories containers looked up by offline
 * UUID. The two destination helpers are shared by the watch and rune tome screen tests, which
 * differ only in row prefixes and the next-page label.
 */
package dev.mibetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.item.ModItems;
import host.Launcher;
import io.wispforest.accessories.impl.StandInAccessories;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The watch's and the rune tome's jobs, typed into the launcher as a player would. */
class WatchJobsTest {
    /**
     * Command prefixes; a count can be appended to a give line, as in WATCH + " 2".
     */
    private static final String WATCH = "give sv_portals:dimensional_watch", TOME = "give sv_portals:rune_tome", KEY = "key key.sv_portals.open_watch";
    @TempDir
    Path dir;
    private Launcher launcher;

    @AfterEach
    void close() { if (launcher != null) launcher.close(); }

    /**
     * Closing first keeps only one launcher on dir; the flag turns Accessories support on, and the
     * returned startup output is where migration messages appear.
     */
    private String start(boolean accessories) throws Exception {
        if (launcher != null) launcher.close();
        launcher = new Launcher(dir, accessories);
        return launcher.output();
    }

    /** Runs the lines; returns all they printed. */
    private String run(String... lines) {
        return launcher.run(lines);
    }

    /**
     * Name-based UUID of "OfflinePlayer:" + name, the usual offline-mode player id; used to find
     * Accessories containers and to match playerId in payload lines.
     */
    private static UUID id(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    private ServerPlayer player(String name) { return launcher.server().getPlayerList().getPlayerByName(name); }

    /**
     * Only the overworld is searched, and the match is on item type, not on count.
     */
    private boolean dropped(Item item) {
        return launcher.server().overworld().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item));
    }

    /**
     * Each missing part fails with the whole output attached, so the failure shows what was
     * actually printed.
     */
    private static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + " in:\n" + out); }

    @Test
    void equipsByUseRefusingStacksAndTheOtherItem() throws Exception {
        start(false);
        // A stack of two is refused; equipping needs exactly one item in hand.
        has(run(WATCH + " 2", "use"), "[action bar] Hold a single Dimensional Watch to equip it.");
        // Without Accessories, the watch and tome share one slot, so the tome is refused once the
        // watch is worn.
        has(run(WATCH, "use", TOME, "use"), "[action bar] Dimensional Watch equipped.", "[action bar] Something is already equipped in that slot.");
        // Bob tries the items in the opposite order and gets the same refusal.
        has(run("join Bob", "as Bob " + TOME, "as Bob use", "as Bob " + WATCH, "as Bob use"), "[Bob action bar] Rune Tome equipped.",
                "[Bob action bar] Something is already equipped in that slot.");
    }

    /**
     * First item of the named Accessories container for that player's UUID.
     */
    private ItemStack slot(String player, String slot) { return StandInAccessories.containers(id(player)).get(slot).getItem(0); }

    @Test
    void accessoriesTakeTheItemsAndMigrateStandaloneOnes() throws Exception {
        start(false);
        // Dev wears the watch, Bob the tome and Cid the watch, all in the standalone slot, before
        // the restart.
        run(WATCH, "use", "join Bob", "as Bob " + TOME, "as Bob use", "join Cid", "as Cid " + WATCH, "as Cid use");
        // Restarting with Accessories on moves Dev's item at startup; Bob and Cid are handled when
        // they join.
        has(start(true), "[chat] Your equipment was moved to the Accessories slots.");
        // Filling Cid's wrist slot with stone makes his migration fail.
        StandInAccessories.containers(id("Cid")).get("wrist").setItem(0, new ItemStack(Items.STONE));
        String out = run("join Bob", "join Cid");
        has(out, "[Bob chat] Your equipment was moved", "[Cid chat] Your equipment could not be moved to the Accessories slots: free the slot first.");
        // The failure message must appear only once, so first index and last index are equal.
        assertEquals(out.indexOf("could not be moved"), out.lastIndexOf("could not be moved"));
        // The watch migrates to the wrist slot and the tome to the belt slot.
        assertTrue(slot("Dev", "wrist").is(ModItems.DIMENSIONAL_WATCH) && slot("Bob", "belt").is(ModItems.RUNE_TOME));
        // Taken off in the Accessories screen, then each puts on the other item by use.
        StandInAccessories.containers(id("Dev")).get("wrist").setItem(0, ItemStack.EMPTY);
        StandInAccessories.containers(id("Bob")).get("belt").setItem(0, ItemStack.EMPTY);
        // With both slots free, each player can now wear the item they did not wear before,
        // because the two items no longer share a slot.
        has(run(TOME, "use", "as Bob " + WATCH, "as Bob use"), "[action bar] Rune Tome equipped.", "[Bob action bar] Dimensional Watch equipped.");
        assertTrue(slot("Dev", "belt").is(ModItems.RUNE_TOME) && slot("Bob", "wrist").is(ModItems.DIMENSIONAL_WATCH));
        // With Accessories on, the inventory screen offers no Unequip buttons.
        assertFalse(run("inventory", "tick", "screen").contains("Unequip"));
    }

    @Test
    void inventoryButtonsUnequipIntoTheInventoryOrDrop() throws Exception {
        start(false);
        // The ticks let the equip and the inventory screen settle before the button is clicked.
        run(WATCH, "use", "tick 2", "inventory", "tick");
        // With room free, the unequipped watch goes back into the inventory, counted exactly once
        // below.
        has(run("click Unequip the Dimensional Watch", "tick 2"), "[action bar] Dimensional Watch unequipped.");
        assertEquals(1, player("Dev").getInventory().countItem(ModItems.DIMENSIONAL_WATCH));
        run("esc", TOME, "use", "inventory", "tick 10");
        // All 36 main inventory slots get full stone stacks, so the unequipped tome has nowhere to
        // go and must drop.
        for (int i = 0; i < 36; i++) player("Dev").getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        has(run("click Unequip the Rune Tome", "tick 2"), "[action bar] Rune Tome unequipped.");
        assertTrue(dropped(ModItems.RUNE_TOME));
    }

    @Test
    void deathDropsOrKeepsTheWatchAndTheWornStateOutlivesARestart() throws Exception {
        start(false);
        // With keepInventory on, death keeps the worn watch, which the key then proves by opening
        // the watch screen.
        run(WATCH, "use", "gamerule keepInventory true", "kill");
        has(run(KEY, "tick 3"), "[screen] opened WatchScreen");
        // The restart must bring back the worn watch.
        start(false);
        has(run(KEY, "tick 3"), "[screen] opened WatchScreen");
        // With keepInventory off, death drops the watch, and the key then reports that nothing is
        // worn.
        run("esc", "tick 10", "gamerule keepInventory false", "kill");
        assertTrue(dropped(ModItems.DIMENSIONAL_WATCH));
        has(run(KEY, "tick 3"), "[action bar] Equip a Dimensional Watch or a Rune Tome first.");
    }

    @Test
    void menuKeyAndSneakUseOpenTheWornItemsScreenWithinTheRateLimit() throws Exception {
        start(false);
        // Sneak-use with nothing worn prints no equip hint at all.
        assertFalse(run("sneak on", "use", "tick 3", "sneak off").contains("Equip"), "sneak-use with nothing worn stays silent");
        has(run(KEY, "tick 3"), "[action bar] Equip a Dimensional Watch or a Rune Tome first.");
        // A second key press three ticks after the first is swallowed by the rate limit.
        assertFalse(run(KEY, "tick 3").contains("Equip"));
        // After seven more ticks the key answers again.
        has(run("tick 7", KEY, "tick 3"), "[action bar] Equip a Dimensional Watch or a Rune Tome first.");
        // With the tome worn, the key opens the rune menu titled "Rune Tome".
        has(run(TOME, "use", "tick 10", KEY, "tick 3"), "[screen] opened RuneMenuScreen \"Rune Tome\"");
        // Sneak-use while the tome is worn closes and reopens the rune menu.
        has(run("esc", "tick 10", "sneak on", "use", "tick 2"), "[screen] closed RuneMenuScreen", "[screen] opened RuneMenuScreen");
    }
    /** Ten destinations saved at the origin (Éclair among them), then the player stands 10 blocks away with Bob joined. */
    private void destinationsAndBob() {
        // Ten names in alphabetical order, so the first page shows Alpha and a later page shows
        // Zeta.
        for (String n : new String[] {"Alpha", "Beta", "Delta", "\"Éclair\"", "Gamma", "Iota", "Kappa", "Lambda", "Omega", "Zeta"})
            run("/svportal save " + n);
        // Moving away from the origin and adding Bob gives Bob a second client that receives the
        // broadcast payloads.
        run("tp 10 0 0", "join Bob");
    }

    /** On an open menu whose rows read row + name (the selected one mark + name): pages, accent-folded search, favourite, save, rename. */
    private void editsDestinations(String row, String mark, String next) {
        // The next-page control leads to a page that holds Zeta but not Alpha.
        String page2 = run("click " + next, "tick 10", "screen");
        has(page2, '"' + row + "Zeta\"");
        assertFalse(page2.contains(row + "Alpha\""));
        // Scrolling by one returns to the page holding Alpha.
        has(run("scroll 1", "tick 10", "screen"), '"' + row + "Alpha\"");
        // The query "ecl" finds Éclair only, which shows that the search ignores accents.
        String found = run("click Search", "type ecl", "tick 2", "screen");
        has(found, '"' + row + "Éclair\"");
        assertFalse(found.contains(row + "Alpha\""));
        // The star toggles the favourite on the only visible row, Éclair.
        has(run("click ☆", "tick 3"), "[action bar] Favorite updated.");
        // After the three presses, the list shows the favourite star first, then Éclair before
        // Alpha, so favourites sort ahead of the alphabet.
        String all = run("click Search", "press 259", "press 259", "press 259", "tick 2", "screen");
        assertTrue(all.indexOf("\"★\"") < all.indexOf(row + "Éclair") && all.indexOf(row + "Éclair") < all.indexOf(row + "Alpha"), all);
        // Saving with nothing typed shows the text field and an Invalid name error.
        has(run("click Save", "tick", "press 257", "screen"), "text: [", "Invalid name");
        // Alpha is refused as a duplicate.
        has(run("type Alpha", "press 257", "screen"), "A destination with", "exists.");
        // Typing 2 makes the draft Alpha2, which is saved and shown with the selected mark.
        has(run("type 2", "tick 10", "press 257", "tick 3", "screen"), "[action bar] Destination saved.", '"' + mark + "Alpha2\"");
        // The renamed row, Beta2, is shown as selected.
        has(run("click Rename", "tick", "type Beta2", "tick 10", "press 257", "tick 3", "screen"), "[action bar] Destination renamed.", '"' + mark + "Beta2\"");
    }

    @Test
    void watchScreenEditsAndOpensWhileBobSeesPoseWearAndPress() throws Exception {
        start(false);
        run(WATCH, "use", "tick");
        destinationsAndBob();
        // Sneak-use opens the watch screen, and Bob receives both the worn state and the open pose
        // for Dev.
        has(run("sneak on", "use", "sneak off", "tick 15"), "[screen] opened WatchScreen \"Dimensional Watch\"",
                "[Bob receives] WatchWearStatePayload[playerId=" + id("Dev") + ", equipped=true]", "[Bob receives] WatchPosePayload[playerId=" + id("Dev") + ", open=true]");
        editsDestinations("◇ ", "◆ ", "▶");
        // The first Delete only asks for confirmation.
        has(run("click Delete", "screen"), "\"Click again to delete\"");
        // After 61 ticks without a second click, the button turns back to Delete.
        has(run("tick 61", "screen"), "\"Delete\"");
        // Clicking Delete and then the confirm label removes the destination.
        has(run("click Delete", "click Click again to delete", "tick 3"), "[action bar] Destination removed.");
        String open = run("tick 10", "click ◇ Alpha", "click Open", "tick 25");
        // The press payload must be printed before the portal line with SPIDERVERSE style.
        assertTrue(open.indexOf("WatchPressPayload[playerId=" + id("Dev")) >= 0 && open.indexOf("WatchPressPayload") < open.indexOf("style=SPIDERVERSE"), open);
        has(open, "[screen] closed WatchScreen");
        // Closing the screen broadcasts the pose with open=false.
        has(run(KEY, "tick 15", "esc", "tick 10"), "[screen] opened WatchScreen", "[screen] closed WatchScreen", "WatchPosePayload[playerId=" + id("Dev") + ", open=false]");
    }

    @Test
    void runeTomeScreenEditsAndCastsWhileBobSeesItsStates() throws Exception {
        start(false);
        run(TOME, "use");
        destinationsAndBob();
        // Opening the rune menu broadcasts the tome state as equipped and reading.
        has(run(KEY, "tick 12"), "[screen] opened RuneMenuScreen",
                "[Bob receives] TomeStatePayload[playerId=" + id("Dev") + ", equipped=true, reading=true");
        // Rune menu rows have no prefix, the selected row starts with "> " and the next-page label
        // is ">".
        editsDestinations("", "> ", ">");
        // Unlike the watch screen, the rune menu deletes on the first click.
        has(run("tick 10", "click Delete", "tick 3", "screen"), "[action bar] Destination removed.");
        String open = run("tick 10", "click Alpha", "click Open", "tick 3");
        // Opening a destination closes the menu, uses STRANGE style and broadcasts a cast of 60
        // ticks.
        has(open, "[screen] closed RuneMenuScreen", "style=STRANGE", "TomeStatePayload[playerId=" + id("Dev") + ", equipped=true, reading=true, castTicks=60]");
    }
}
