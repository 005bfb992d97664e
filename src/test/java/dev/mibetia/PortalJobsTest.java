/*
 * Drives the /svportal command through the Launcher's scripted lines, each run call returning the
 * printed output that the tests search for chat, sound, snapshot, teleport and action-bar lines.
 * The tests cover saving, listing and removing destinations with persistence across a second
 * launcher on the same folder; the argument and placement refusals when opening; a pair's opening,
 * active and closing phases with their sounds, chunk tickets and client snapshots; closing when
 * the owner leaves; and travel with cooldown, a blocked exit, another dimension and a mount.
 */
package dev.mibetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.client.ClientPortals;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /svportal jobs through the launcher: destinations, opening, lifetime, travel. */
class PortalJobsTest {
    @TempDir
    Path gameDir;

    /**
     * Each fragment is checked separately, and the lazily built message names the missing fragment
     * and prints the whole output.
     */
    private static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "no «" + part + "» in\n" + out);
    }

    /**
     * Sums, over every server level, the chunk tickets whose type is named "sv_portals"; the tests
     * expect 2 while a pair is open or closing and 0 once it has expired.
     */
    private static long tickets(Launcher launcher) {
        return launcher.server().levels().stream().mapToLong(l -> l.getChunkSource().tickets().stream()
                .filter(t -> t.type().name().equals("sv_portals")).count()).sum();
    }

    private static ServerPlayer dev(Launcher launcher) {
        return launcher.server().getPlayerList().getPlayerByName(Launcher.LOCAL);
    }

    @Test
    void helpGateSaveListRemoveAndRestart() throws Exception {
        // The first launcher saves and removes destinations; the second, started on the same
        // gameDir, proves that only what was left is read back from disk.
        try (Launcher launcher = new Launcher(gameDir, false)) {
            has(launcher.run("/svportal"), "[chat] SV Portals: save <nombre> | list | open <nombre>");
            // The second player joins without op here, and for that player the command is reported
            // as unknown.
            has(launcher.run("join Bob", "as Bob /svportal"), "[Bob chat, red] Unknown or incomplete command");
            has(launcher.run("/svportal list"), "[chat] Sin destinos. Usa /svportal save <nombre>.");
            // The position 12.345 64 -3 is listed as 12.3, 64.0, -3.0 and the yaw 89.6 as 90°, so
            // the list rounds to one decimal and to whole degrees; a name with a space must be
            // quoted when saved and is listed after home.
            has(launcher.run("tp 12.345 64 -3", "look 89.6 0", "/svportal save home", "/svportal save \"my place\"", "/svportal list"),
                    "[chat] Destino guardado: home · minecraft:overworld", "[chat] Destino guardado: my place",
                    "[chat] home · minecraft:overworld · 12.3, 64.0, -3.0 · 90°\n[chat] my place · minecraft:overworld · 12.3");
            has(launcher.run("/svportal remove nope", "/svportal remove home"), "[chat, red] No existe el destino «nope».",
                    "[chat] Destino eliminado.");
            assertTrue(Files.exists(gameDir.resolve("saves/world/sv_portals/destinations/" + dev(launcher).getUUID() + ".json")));
        }
        try (Launcher launcher = new Launcher(gameDir, false)) {
            String out = launcher.run("/svportal list");
            has(out, "[chat] my place · minecraft:overworld");
            // Only the removed destination is gone after the restart.
            assertFalse(out.contains("home"), out);
        }
    }

    @Test
    void openSuggestsNamesAndRefusesWhatTheServiceChecks() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            // Three destinations are saved: two 30 blocks away along x and one at the very spot
            // where later portals are opened.
            launcher.run("tp 30.5 0 0.5", "/svportal save far", "/svportal save \"far away\"", "tp 0.5 0 0.5", "/svportal save here");
            // Completion for the prefix f returns both matching names and quotes the one that
            // contains a space.
            has(launcher.run("suggest /svportal open f"), "[suggest] far | \"far away\"");
            // The duration argument is bounded to 5..300, so 4 and 301 are refused by the argument
            // parser before the service sees them.
            has(launcher.run("/svportal open far 4", "/svportal open far 301"), "Integer must not be less than 5",
                    "Integer must not be more than 300");
            has(launcher.run("gamemode spectator", "/svportal open far", "gamemode survival"),
                    "[chat, red] Sal de espectador para abrir un portal.");
            // Opening from 0.5 0 0.5 puts the first end 3 blocks ahead, as the sounds in the next
            // test show, while "here" lies at the player's own spot: 3 blocks apart, below the
            // 6-block minimum.
            has(launcher.run("/svportal open here"), "[chat, red] Los extremos deben estar separados al menos 6 bloques.");
            has(launcher.run("/svportal open nope"), "[chat, red] No existe el destino «nope».");
            has(launcher.run("/svportal close"), "[chat, red] No tienes un portal abierto.");
            // The second player, now op, opens a pair from 2.5 0 0.5, so the local player's
            // attempt from 0.5 0 0.5 is refused as too close; closing that pair prints the closing
            // message during the 25 ticks.
            has(launcher.run("join Bob op", "as Bob tp 60.5 0 0.5", "as Bob /svportal save b", "as Bob tp 2.5 0 0.5",
                    "as Bob /svportal open b", "/svportal open far", "as Bob /svportal close", "tick 25"),
                    "[Bob chat] Portales conectados a b por 30 segundos.", "[chat, red] Hay otro portal demasiado cerca.",
                    "[Bob chat] Cerrando ambos portales…");
            // A block at 0 0 4 sits where the first end needs free space; it is removed straight
            // away so the later cases in this test start from clear ground.
            has(launcher.run("setblock 0 0 4 minecraft:stone", "/svportal open far", "setblock 0 0 4 minecraft:air"),
                    "[chat, red] El portal necesita espacio libre por ambos lados en minecraft:overworld.");
            // At y 318 the end would be placed outside the world's height limits.
            has(launcher.run("tp 0.5 318 0.5", "/svportal open far"), "[chat, red] La ubicación está fuera de los límites del mundo.");
        }
    }

    @Test
    void lifetimeSoundsTicketsAndSnapshots() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            // The second player stands 20 blocks away at z -20, close enough to receive the
            // snapshots checked below.
            launcher.run("tp 30.5 0 0.5", "/svportal save far", "tp 0.5 0 0.5", "join Bob", "as Bob tp 1.5 0 -20");
            String out = launcher.run("/svportal open far 5");
            has(out, "Portales conectados a far por 5 segundos.", "block.beacon.activate (player, volume 0.85, pitch 1.28) at 0.5 1.6 3.5",
                    "block.beacon.activate (player, volume 0.85, pitch 1.28) at 30.5 1.6 0.5");
            // One ticket is expected for each of the two ends at 0.5 1.6 3.5 and 30.5 1.6 0.5.
            assertEquals(2, tickets(launcher));
            // Opening (20 ticks): walking through moves nobody; snapshots on the change and every 5 ticks.
            out = launcher.run("walk 0 0 5 10");
            assertFalse(out.contains("[teleport]"), out);
            has(out, "[Bob receives] PortalSnapshot[dimension=minecraft:overworld, serverTick=1, portals=[View",
                    "serverTick=5, portals=[View", "serverTick=10, portals=[View");
            assertEquals(2, ClientPortals.visible(launcher.client()).size());
            // In the nether the snapshot carries an empty portal list, so views are sent only for
            // the receiver's own dimension.
            has(launcher.run("as Bob dimension minecraft:the_nether", "tick 3"),
                    "[Bob receives] PortalSnapshot[dimension=minecraft:the_nether, serverTick=15, portals=[]]");
            // Back in the overworld but moved to x 200, the receiver again gets an empty list, so
            // views are also filtered by distance.
            has(launcher.run("as Bob dimension minecraft:overworld", "as Bob tp 200 0 0", "tick 3"),
                    "[Bob receives] PortalSnapshot[dimension=minecraft:overworld, serverTick=20, portals=[]]");
            // Active until tick 121: the ambient sound at tick 80, then the closing sounds once.
            out = launcher.run("tick 100");
            has(out, "block.conduit.ambient.short (player, volume 0.18, pitch 1.55) at 0.5 1.6 3.5");
            assertFalse(out.contains("deactivate"), out);
            out = launcher.run("tick 15");
            has(out, "block.beacon.deactivate (player, volume 0.80, pitch 0.62) at 0.5 1.6 3.5",
                    "entity.illusioner.mirror_move (player, volume 0.48, pitch 0.82) at 30.5 1.6 0.5");
            // During the closing phase both tickets are still held; they are released only on
            // expiry.
            assertEquals(2, tickets(launcher));
            // Expired at tick 141: tickets released, the next snapshot is empty, nothing to close.
            launcher.run("tick 10");
            assertEquals(0, tickets(launcher));
            assertEquals(0, ClientPortals.visible(launcher.client()).size());
            has(launcher.run("/svportal close"), "[chat, red] No tienes un portal abierto.");
        }
    }

    @Test
    void aLeavingOwnersPairClosesAtBothEndsAndLeavesTheSnapshots() throws Exception {
        // A third, non-op player joins only as an observer who should keep receiving snapshots
        // after the owner leaves.
        try (Launcher launcher = new Launcher(gameDir, false)) {
            launcher.run("join Bob op", "join Cat", "as Bob tp 100.5 0 0.5", "as Bob /svportal save x", "as Bob tp 0.5 0 30.5",
                    "as Bob /svportal open x 60", "tick 25");
            assertEquals(2, ClientPortals.visible(launcher.client()).size());
            String out = launcher.run("leave Bob", "tick 40");
            // Both ends play the deactivate sound: the first end 3 blocks ahead of 0.5 0 30.5 at z
            // 33.5, and the destination at 100.5 0 0.5.
            has(out, "[chat] Bob left the game", "block.beacon.deactivate (player, volume 0.80, pitch 0.62) at 0.5 1.6 33.5",
                    "block.beacon.deactivate (player, volume 0.80, pitch 0.62) at 100.5 1.6 0.5");
            assertTrue(out.lines().anyMatch(line -> line.startsWith("[Cat receives] PortalSnapshot[") && line.endsWith("portals=[]]")), out);
            // No output line is addressed to the owner after leaving, so nothing is sent to a
            // player who has gone.
            assertFalse(out.contains("[Bob "), out);
            assertEquals(0, ClientPortals.visible(launcher.client()).size());
            assertEquals(0, tickets(launcher));
        }
    }

    @Test
    void travelSameDimensionCooldownBlockedNetherMountedAndTransit() throws Exception {
        try (Launcher launcher = new Launcher(gameDir, false)) {
            // Both destinations sit at 30.5 0 0.5, one in the nether and one in the overworld, and
            // the player returns to 0.5 0 0.5 to open from there.
            launcher.run("dimension minecraft:the_nether", "tp 30.5 0 0.5", "/svportal save hell", "dimension minecraft:overworld",
                    "/svportal save far", "tp 0.5 0 0.5", "join Bob", "as Bob tp 1.5 0 -20");
            // The 20 opening ticks pass before the walk, so the walk through the first end
            // teleports to the far end.
            has(launcher.run("/svportal open far", "tick 20", "walk 0 0 5"), "[teleport] Dev to 30.50 0.00 -0.50 in minecraft:overworld");
            // The yaw magnitude of 180 shows the player is turned to face out of the far end.
            assertEquals(180, Math.abs(dev(launcher).getYRot()), 1e-3);
            // Back through the twin end: refused within the 20-tick cooldown, taken after it.
            assertFalse(launcher.run("walk 0 0 3").contains("[teleport]"));
            has(launcher.run("tick 20", "walk 0 0 -3"), "[teleport] Dev to 0.50 0.00 7.00 in minecraft:overworld");
            // Two stacked stone blocks at 30 0 4 and 30 1 4 block the exit of the far end, so the
            // walk is refused with an action-bar message rather than a teleport.
            has(launcher.run("tick 20", "setblock 30 0 4 minecraft:stone", "setblock 30 1 4 minecraft:stone", "walk 0 0 -5"),
                    "[action bar] Salida bloqueada o sin suelo: no se realizó el viaje.");
            // The second player's 25-block walk over 20 ticks also crosses an end and receives the
            // SPIDERVERSE transit payload.
            has(launcher.run("as Bob walk 0 0 25 20"), "[teleport] Bob to 29.50", "[Bob receives] PortalTransitPayload[style=SPIDERVERSE]");
            // Mounted, into the nether: the mount goes, the rider follows and mounts again.
            has(launcher.run("tick 20", "tp 0.5 0 -20", "tp 0.5 0 0.5", "/svportal open hell", "tick 20", "ride", "walk 0 0 5"),
                    "[ride] Dev mounts a horse", "[teleport] Dev to 30.50 0.10 -0.90 in minecraft:the_nether");
            // After the cross-dimension teleport the rider must still have a vehicle, and the
            // vehicle must be in the same level as the rider.
            assertTrue(dev(launcher).getVehicle() != null);
            assertEquals(dev(launcher).level(), dev(launcher).getVehicle().level());
        }
    }
}
