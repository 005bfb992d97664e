package dev.mibetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.client.ClientPortals;
import dev.mibetia.destination.PreviewStore;
import host.Launcher;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The destination preview jobs through the launcher: capture, upload, storage, delivery, texture. */
class PreviewJobsTest {
    @TempDir
    Path gameDir;

    /** Opens a strange portal to the destination from the equipped tome's menu, then lets the previews arrive. */
    private static List<UUID> openFromTome(Launcher launcher, String name) {
        launcher.run("key key.sv_portals.open_watch", "tick 12", "click " + name, "click Open", "tick 60");
        // The snapshot lists the first end (3 blocks ahead) before the second (at the destination).
        return ClientPortals.visible(launcher.client()).stream().map(v -> v.endpoint().id()).toList();
    }

    private static boolean texture(Minecraft mc, UUID endpoint) {
        return mc.getTextureManager().textures().containsKey(ResourceLocation.fromNamespaceAndPath("sv_portals", "preview/" + endpoint));
    }

    private static PreviewStore store(Launcher launcher) {
        return MibeTia.service(launcher.server()).destinations().previews();
    }

    private static UUID dev(Launcher launcher) {
        return launcher.server().getPlayerList().getPlayerByName(Launcher.LOCAL).getUUID();
    }

    @Test
    void savedDestinationKeepsItsPreviewAcrossARestart() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            launcher.run("/svportal save home", "tick 20");
        }
        try (Launcher launcher = new Launcher(gameDir, false)) {
            assertNotNull(store(launcher).read(dev(launcher), "home"));
        }
    }

    @Test
    void strangePortalFromTheTomeGetsItsTexturesUntilItClosesOrTheClientLeaves() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            Minecraft mc = launcher.client();
            // "bare" is saved, then the player changes dimension before the upload: its capture is dropped.
            launcher.run("tp 30 0 0", "/svportal save far", "tick 20", "tp 0 0 30", "/svportal save bare",
                    "dimension minecraft:the_nether", "tick 20", "dimension minecraft:overworld", "tp 0.5 0 0.5",
                    "give sv_portals:rune_tome", "use");
            assertNotNull(store(launcher).read(dev(launcher), "far"));
            assertTrue(store(launcher).read(dev(launcher), "bare") == null);
            List<UUID> far = openFromTome(launcher, "far");
            assertEquals(2, far.size());
            assertTrue(texture(mc, far.get(0)) && texture(mc, far.get(1)), far.toString());
            launcher.run("/svportal close", "tick 30");
            assertTrue(ClientPortals.visible(mc).isEmpty() && !texture(mc, far.get(0)) && !texture(mc, far.get(1)));
            List<UUID> bare = openFromTome(launcher, "bare");
            assertTrue(!texture(mc, bare.get(0)) && texture(mc, bare.get(1)), bare.toString());
            launcher.run("quit");
            assertFalse(texture(mc, bare.get(1)));
        }
    }

    @Test
    void capturesArePendingTwoAtMostAndExpireAfter200Ticks() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            // Bob's client answers nothing: his captures stay pending until they expire.
            String saves = launcher.run("join Bob op", "as Bob /svportal save a", "as Bob /svportal save b", "as Bob /svportal save c");
            assertEquals(2, saves.split("\\[Bob receives\\] Capture\\[", -1).length - 1, saves);
            assertFalse(launcher.run("tick 195").contains("Capture["));
            // Once both expired, the 40-tick refresh asks again for a nearby destination without a preview.
            assertTrue(launcher.run("tick 50").contains("[Bob receives] Capture["));
        }
    }
}
