// Stand-in for net.neoforged.fml.ModList (NeoForge 21.1): not the real class; answers isLoaded from a set the launcher fills.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() { }

    public static ModList get() { return INSTANCE; }

    public synchronized boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Stand-in: marks mods as loaded (e.g. "sv_portals", and "accessories" with --with-accessories). */
    public static synchronized void setLoaded(String... modIds) {
        for (String id : modIds) INSTANCE.loaded.add(id);
    }

    /** Stand-in: forgets every loaded mod. */
    public static synchronized void clearLoaded() { INSTANCE.loaded.clear(); }

    /** Stand-in: the loaded mod ids. */
    public static synchronized Set<String> loadedIds() { return Set.copyOf(INSTANCE.loaded); }
}
