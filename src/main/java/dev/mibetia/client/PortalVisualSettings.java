/*
 * Holds the client distortion intensity and radius, loads them from a JSON file in the config
 * directory, and registers a client command that changes the intensity. Both setters clamp their
 * input and replace non-finite values with the default, so file values and command values follow
 * the same rules. The command applies the value first and then saves; if the write fails, the new
 * value stays in memory and an error is reported.
 */
package dev.mibetia.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.FloatArgumentType;

import dev.mibetia.MibeTia;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

/** Client distortion controls backed by a 0..1 intensity and a portal-radius scale. */
public final class PortalVisualSettings {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("sv-portals-visuals.json");
    /**
     * Defaults used until the file is read, and again whenever a non-finite value is supplied.
     */
    private static float intensity = 0.9F;
    private static float radius = 5.0F;

    private PortalVisualSettings() {}

    public static float intensity() { return intensity; }
    public static float radius() { return radius; }

    public static void setRadius(float value) {
        // Range 1..16 blocks; NaN or infinity falls back to 5.
        radius = Float.isFinite(value) ? Math.clamp(value, 1.0F, 16.0F)
                : 5.0F;
    }

    public static void setIntensity(float value) {
        intensity = Float.isFinite(value) ? Math.clamp(value, 0, 1) : 0.9F;
    }

    /**
     * Writes both values as pretty-printed JSON, creating the directory if needed; any failure is
     * logged and returned as false instead of thrown.
     */
    public static boolean save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                    "intensity", intensity, "radius", radius)) + "\n");
            return true;
        } catch (Exception exception) {
            MibeTia.LOGGER.warn("Could not save portal visual settings", exception);
            return false;
        }
    }

    public static void initialize() {
        try {
            // Missing keys keep their current values. A malformed file is caught and logged,
            // keeping any value already applied before the failure.
            if (Files.exists(FILE)) {
                JsonObject values = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
                if (values.has("intensity")) setIntensity(values.get("intensity").getAsFloat());
                if (values.has("radius")) setRadius(values.get("radius").getAsFloat());
            }
        } catch (Exception exception) {
            MibeTia.LOGGER.warn("Could not read portal visual settings; using default", exception);
        }
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registry) -> dispatcher.register(
                ClientCommandManager.literal("svvisuals").then(ClientCommandManager.literal("intensity")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0, 1))
                        .executes(context -> {
                            setIntensity(FloatArgumentType.getFloat(context, "value"));
                            if (!save()) {
                                context.getSource().sendError(Component.literal("El ajuste se aplicó, pero no pudo guardarse."));
                                return 0;
                            }
                            // Reported as a rounded percentage, e.g. 0.854 shows as 85%.
                            context.getSource().sendFeedback(Component.literal("Intensidad de distorsión: "
                                    + Math.round(intensity * 100) + "%"));
                            return 1;
                        })))));
    }
}
