/*
 * Starts the mod through the test Launcher in a temporary game folder and checks, in one test,
 * what startup leaves behind: the initialisation line on standard error, four items in the item
 * registry, their order in two creative tabs, the server and client commands, and one network
 * receiver on each side. Standard error is captured only while the launcher is built, and the
 * assertions run inside the try-with-resources so the launcher is closed even when one fails.
 */
package dev.mibetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.item.ModItems;
import dev.mibetia.network.OpenWatchRequest;
import dev.mibetia.network.WatchMenuPayload;
import host.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod started through the launcher in stubs/, as NeoForge would load it. */
class LauncherTest {
    @TempDir
    Path gameDir;

    @Test
    void loadsTheModWithItemsCommandsAndReceivers() throws Exception {
        // Standard error is redirected to an in-memory stream only around construction, where the
        // initialisation line is printed; the finally block puts the real stream back even if
        // construction throws, so later output and the JUnit report still reach the console.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Launcher launcher;
        try {
            launcher = new Launcher(gameDir, false);
        } finally {
            System.setErr(err);
        }
        try (launcher) {
            // The log::toString supplier builds the failure message only when the check fails, and
            // then shows the whole captured log.
            assertTrue(log.toString(StandardCharsets.UTF_8).contains("SV Portals initialized"), log::toString);
            for (String id : List.of("dimensional_core", "navigation_circuit", "dimensional_watch", "rune_tome"))
                assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("sv_portals", id)), id);
            var tabs = ItemGroupEvents.builtEntries();
            // assertEquals on lists compares length and order, so an extra stack, a missing one or
            // a swapped order in the ingredients tab fails the test.
            assertEquals(List.of(ModItems.DIMENSIONAL_CORE, ModItems.NAVIGATION_CIRCUIT),
                    tabs.get(CreativeModeTabs.INGREDIENTS).stream().map(ItemStack::getItem).toList());
            assertEquals(List.of(ModItems.DIMENSIONAL_WATCH, ModItems.RUNE_TOME),
                    tabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::getItem).toList());
            // The server dispatcher checks the command against a command source built from the
            // server; the client dispatcher is asked with a null source.
            assertTrue(launcher.server().getCommands().getDispatcher().knowsCommand("svportal", launcher.server().createCommandSourceStack()));
            assertTrue(launcher.clientCommands().knowsCommand("svvisuals", null));
            assertTrue(ServerPlayNetworking.hasReceiver(OpenWatchRequest.ID.id()));
            assertTrue(ClientPlayNetworking.hasReceiver(WatchMenuPayload.ID.id()));
        }
    }
}
