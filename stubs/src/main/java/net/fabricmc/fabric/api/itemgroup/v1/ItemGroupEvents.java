// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents (Fabric API): not the real class; per-tab entry events, with the entries kept per tab for the launcher.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ItemGroupEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyEntries>> EVENTS = new LinkedHashMap<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> ENTRIES = new LinkedHashMap<>();

    private ItemGroupEvents() { }

    public static synchronized Event<ModifyEntries> modifyEntriesEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, k -> EventFactory.createArrayBacked(ModifyEntries.class,
                ls -> entries -> { for (ModifyEntries l : ls) l.modifyEntries(entries); }));
    }

    /** Stand-in: builds the tab's contents as the game does (fires its event) and keeps them. */
    public static synchronized List<ItemStack> buildEntries(ResourceKey<CreativeModeTab> tab) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        modifyEntriesEvent(tab).invoker().modifyEntries(entries);
        ENTRIES.put(tab, entries.getEntries());
        return entries.getEntries();
    }

    /** Stand-in: rebuilds every tab that has an event and returns the entries per tab, in order. */
    public static synchronized Map<ResourceKey<CreativeModeTab>, List<ItemStack>> builtEntries() {
        for (ResourceKey<CreativeModeTab> tab : List.copyOf(EVENTS.keySet())) buildEntries(tab);
        return Collections.unmodifiableMap(new LinkedHashMap<>(ENTRIES));
    }

    /** Stand-in: forgets the tab events and built entries. */
    public static synchronized void reset() {
        EVENTS.clear();
        ENTRIES.clear();
    }

    @FunctionalInterface
    public interface ModifyEntries { void modifyEntries(FabricItemGroupEntries entries); }
}
