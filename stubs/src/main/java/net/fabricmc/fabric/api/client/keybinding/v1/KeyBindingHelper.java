// Stand-in for net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper (Fabric API): not the real class; keeps the registered key mappings so the launcher can press them by name.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() { }

    public static synchronized KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        for (KeyMapping existing : REGISTERED) {
            if (existing.getName().equals(keyMapping.getName()))
                throw new IllegalArgumentException("Attempted to register two key mappings named " + keyMapping.getName());
        }
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    /** Stand-in: every mapping registered here, in order. */
    public static synchronized List<KeyMapping> registered() { return List.copyOf(REGISTERED); }

    /** Stand-in: the registered mapping with this name (e.g. "key.sv_portals.open_watch"), or null. */
    public static synchronized KeyMapping byName(String name) {
        for (KeyMapping mapping : REGISTERED) if (mapping.getName().equals(name)) return mapping;
        return null;
    }
}
