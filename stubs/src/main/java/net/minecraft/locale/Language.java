// Stand-in for net.minecraft.locale.Language (Minecraft 1.21.1): not the real class; en_us translations read from the classpath.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new LinkedHashMap<>();
    private final Set<String> triedNamespaces = new HashSet<>();
    private final Set<String> reportedMissing = new HashSet<>();

    protected Language() {
        // The few vanilla keys the mod names (the real game reads them from its own assets).
        table.put("gui.done", "Done");
        table.put("gui.cancel", "Cancel");
        table.put("gui.back", "Back");
        table.put("gui.yes", "Yes");
        table.put("gui.no", "No");
        table.put("permissions.requires.player", "A player is required to run this command here");
        table.put("command.unknown.command", "Unknown or incomplete command, see below for error");
        table.put("command.failed", "An unexpected error occurred trying to execute that command");
    }

    public static Language getInstance() { return INSTANCE; }

    /**
     * Stand-in: reads assets/<namespace>/lang/en_us.json from the classpath into the table. A missing
     * or unreadable file is reported on stderr and false is returned.
     */
    public static boolean load(String namespace) { return INSTANCE.loadNamespace(namespace, true); }

    private synchronized boolean loadNamespace(String namespace, boolean loud) {
        triedNamespaces.add(namespace);
        String path = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                if (loud) System.err.println("[Language] MISSING language file on the classpath: " + path);
                return false;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
            }
            return true;
        } catch (Exception e) {
            System.err.println("[Language] could not read " + path + ": " + e);
            return false;
        }
    }

    public boolean has(String key) { return lookup(key) != null; }

    /** The translation, or the key itself (reported loudly on stderr, once per key) when missing. */
    public String getOrDefault(String key) {
        String value = lookup(key);
        if (value != null) return value;
        synchronized (this) {
            if (reportedMissing.add(key)) System.err.println("[Language] MISSING translation for key: " + key);
        }
        return key;
    }

    public String getOrDefault(String key, String fallback) {
        String value = lookup(key);
        return value != null ? value : fallback;
    }

    /** Looks the key up; on a miss, quietly tries each untried dotted segment of the key as a namespace once. */
    private synchronized String lookup(String key) {
        String value = table.get(key);
        if (value != null || key == null) return value;
        boolean loaded = false;
        for (String part : key.split("\\.")) {
            if (part.matches("[a-z0-9_.-]+") && !triedNamespaces.contains(part)) loaded |= loadNamespace(part, false);
        }
        return loaded ? table.get(key) : null;
    }

    /** Stand-in: an unmodifiable view of the loaded table. */
    public synchronized Map<String, String> entries() { return Map.copyOf(table); }
}
