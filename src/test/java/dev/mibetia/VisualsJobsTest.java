/*
 * Exercises the portal visual settings through the Launcher: the /svvisuals command, the config
 * screen's sliders and buttons, and scripted frames that run the render callbacks. Every test
 * shares one static temp folder, because the settings file path is read once from
 * PortalVisualSettings' private FILE field after FMLPaths is pointed at that folder. Before each
 * test the file is deleted and the in-memory values are set back to 0.9 and 5.0. Save failures are
 * forced by replacing the file with a directory, and the directory is removed in a finally block.
 */
package dev.mibetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferUploader;
import dev.mibetia.client.ClientPortals;
import dev.mibetia.client.PortalVisualSettings;
import dev.mibetia.portal.PortalStyle;
import host.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.fabricmc.fabric.impl.client.ClientRegistries;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7's jobs through the launcher: /svvisuals, the config screen, and the frames with every render callback. */
class VisualsJobsTest {
    /**
     * Static so that a single folder lives for the whole class, matching the single settings path.
     */
    @TempDir
    static Path tmp;
    /** The settings file; the mod fixes its path once per run, so every launcher here uses that game folder. */
    static Path file;

    @BeforeAll
    static void locate() throws Exception {
        // The game directory is set before the static field is read, since reading it with get
        // initialises the class, and the path it holds must lie inside tmp.
        FMLPaths.setGameDir(tmp);
        Field field = PortalVisualSettings.class.getDeclaredField("FILE");
        field.setAccessible(true);
        file = (Path) field.get(null);
    }

    /** A first start: no settings file, the defaults in memory. */
    @BeforeEach
    void firstStart() throws Exception {
        // Deleting the file and restoring 0.9 and 5.0 makes each test start like a first start,
        // whatever the previous test left behind.
        Files.deleteIfExists(file);
        PortalVisualSettings.setIntensity(0.9F);
        PortalVisualSettings.setRadius(5.0F);
    }

    private static Launcher start() throws Exception {
        // The game folder is taken as two levels above the settings file, the folder its path was
        // fixed under.
        return new Launcher(file.getParent().getParent(), false);
    }

    private static void check(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), () -> "no \"" + part + "\" in:\n" + text);
    }

    @Test
    void svvisualsSetsSavesRefusesOutOfRangeReportsAFailedSaveAndLoadsAtTheNextStart() throws Exception {
        try (Launcher l = start()) {
            check(l.run("/svvisuals intensity 0.4"), "[chat] Intensidad de distorsión: 40%");
            // The command argument is capped at 1.0, so 1.5 is refused by the parser.
            check(l.run("/svvisuals intensity 1.5"), "[chat, red] Float must not be more than 1.0, found 1.5");
        }
        // The in-memory value is set back to 0.9, so seeing 40% on the next start's screen proves
        // the value was read from the file.
        PortalVisualSettings.setIntensity(0.9F);
        try (Launcher l = start()) {
            l.run("config");
            check(l.run("screen"), "\"Distortion intensity: 40%\"");
            l.run("esc");
            Files.delete(file);
            // With a directory where the file should be, the next write fails; the command still
            // applies the value but reports that it could not be saved.
            Files.createDirectory(file);
            try {
                check(l.run("/svvisuals intensity 0.25"), "[chat, red] El ajuste se aplicó, pero no pudo guardarse.");
            } finally {
                Files.delete(file);
            }
        }
    }

    @Test
    void configScreenSlidersApplyResetRestoresDoneSavesAndAFailedSaveKeepsItOpen() throws Exception {
        try (Launcher l = start()) {
            check(l.run("config"), "[screen] opened PortalConfigScreen");
            l.run("click Distortion intensity: 90%");
            l.run("click Distortion radius: 5");
            // From the defaults, one click on each slider leaves intensity at 50% and radius at 9,
            // and Done writes those values to the file.
            check(l.run("screen"), "\"Distortion intensity: 50%\"", "\"Distortion radius: 9\"");
            check(l.run("click Done"), "[screen] closed PortalConfigScreen");
            check(Files.readString(file), "\"intensity\": 0.5", "\"radius\": 9.0");
            l.run("config");
            l.run("click Reset");
            Files.delete(file);
            Files.createDirectory(file);
            try {
                // With the file replaced by a directory, Done fails to save, so the screen stays
                // open showing the reset defaults and an error line.
                assertFalse(l.run("click Done").contains("closed"));
                check(l.run("screen"), "\"Distortion intensity: 90%\"", "\"Distortion radius: 5\"", "The settings could not be saved.");
            } finally {
                Files.delete(file);
            }
            // The directory is already removed, so closing with esc saves and the file then holds
            // the defaults.
            check(l.run("esc"), "[screen] closed PortalConfigScreen");
            check(Files.readString(file), "\"intensity\": 0.9", "\"radius\": 5.0");
        }
    }

    /** The values of each "[distortion] drawing" line: intensity, immersion, transit, regions. */
    private static List<float[]> drawing(String out) {
        // The four captured groups are intensity, immersion, transit and the region count; the
        // count is stored as a float like the rest.
        Matcher m = Pattern.compile("\\[distortion] drawing: Intensity ([\\d.]+), Immersion ([\\d.]+), Transit ([\\d.]+), (\\d+) portal region")
                .matcher(out);
        List<float[]> lines = new ArrayList<>();
        while (m.find()) lines.add(new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)),
                Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4))});
        return lines;
    }

    @Test
    void distortionPassDrawsBeforeAPortalAndInTransitAndStopsAtZeroIntensityAndClosing() throws Exception {
        try (Launcher l = start()) {
            // The far end lies at 0.5 0 -9.5 and the player stands at 0.5 0 5.5 looking back with
            // yaw 180 toward the portal.
            l.run("tp 0.5 0 -9.5", "/svportal save far", "tp 0.5 0 0.5", "/svportal open far 30", "tp 0.5 0 5.5", "look 180 0");
            List<float[]> before = drawing(l.run("tick 20"));
            // Some frame at the default 0.9 must show positive immersion and at least one region,
            // and some frame must show two, one for each end.
            assertTrue(before.stream().anyMatch(v -> v[0] == 0.9F && v[1] > 0 && v[3] >= 1), () -> l.output());
            assertTrue(before.stream().anyMatch(v -> v[3] == 2));
            // At intensity 0 the pass reports that it stopped.
            check(l.run("/svvisuals intensity 0", "tick"), "[distortion] stopped");
            // Moving out to z -30 and back before walking the 5 blocks through the end lets a
            // frame during the crossing show positive transit.
            String out = l.run("/svvisuals intensity 0.9", "tp 0.5 0 -30", "tick", "tp 0.5 0 0.5", "look 0 0", "walk 0 0 5");
            check(out, "[teleport] Dev");
            assertTrue(drawing(out).stream().anyMatch(v -> v[2] > 0), out);
            check(l.run("/svportal close", "tick 40"), "[distortion] stopped");
        }
    }

    @Test
    void framesRunEveryRenderCallbackWithBothPortalStylesWornItemsAndTheScreens() throws Exception {
        // Two other players each use a watch and a tome, one opens a pair, and the local player
        // opens a pair from the tome menu, opens the inventory, unequips the tome, uses the watch
        // screen and finally holds a core, so worn items, both screens and both portal styles are
        // drawn.
        String script = """
                join Bob op
                join Cat
                as Bob give sv_portals:dimensional_watch
                as Bob use
                as Cat give sv_portals:rune_tome
                as Cat use
                as Bob tp 10 0 10
                as Bob /svportal save b
                as Bob tp 3 0 6
                as Bob /svportal open b 60
                tp 0 0 -10
                /svportal save far
                tp 0 0 0
                give sv_portals:rune_tome
                use
                key key.sv_portals.open_watch
                tick 14
                click far
                click Open
                tick 20
                inventory
                click Unequip the Rune Tome
                tick 2
                esc
                give sv_portals:dimensional_watch
                use
                tick 10
                key key.sv_portals.open_watch
                tick 14
                esc
                tick 10
                give sv_portals:dimensional_core
                tick 5
                """;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StringBuilder out = new StringBuilder();
        // The draw counter is read before any frame, so the final check shows frames really
        // reached the buffer upload.
        int draws = BufferUploader.drawCount;
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try (Launcher l = start()) {
            for (String line : script.split("\n")) out.append(l.run(line));
            assertTrue(ClientRegistries.SHADERS.contains(ResourceLocation.fromNamespaceAndPath("sv_portals", "portal_reality")));
            Set<PortalStyle> styles = ClientPortals.visible(l.client()).stream().map(v -> v.style()).collect(Collectors.toSet());
            // Both portal styles must be visible at the same moment.
            assertEquals(Set.of(PortalStyle.SPIDERVERSE, PortalStyle.STRANGE), styles);
            // Every loaded model is checked, and none may be a missing model.
            assertEquals(Set.of(), l.client().getModelManager().loadedModels().entrySet().stream()
                    .filter(e -> ((ModelManager.LoadedModel) e.getValue()).isMissing()).map(e -> e.getKey()).collect(Collectors.toSet()));
        } finally {
            System.setErr(err);
        }
        String all = out + log.toString(StandardCharsets.UTF_8);
        check(all, "[screen] opened RuneMenuScreen", "[screen] opened WatchScreen", "[Bob chat] Portales conectados a b");
        // Chat output and the captured error log are scanned together for crash, exception and
        // missing-resource markers.
        for (String fault : new String[] {"[crash]", "Exception", "MISSING", "BROKEN"}) assertFalse(all.contains(fault), all);
        assertTrue(BufferUploader.drawCount > draws);
    }
}
