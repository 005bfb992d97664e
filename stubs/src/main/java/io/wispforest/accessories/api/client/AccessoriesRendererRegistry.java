// Stand-in for io.wispforest.accessories.api.client.AccessoriesRendererRegistry (Accessories): not the real class; records items worn without a rendered model.
package io.wispforest.accessories.api.client;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.world.item.Item;

public final class AccessoriesRendererRegistry {
    private static final Set<Item> NO_RENDERER = new LinkedHashSet<>();

    private AccessoriesRendererRegistry() { }

    public static synchronized void registerNoRenderer(Item item) { NO_RENDERER.add(item); }

    /** Stand-in: the items registered with no renderer. */
    public static synchronized Set<Item> noRendererItems() { return Set.copyOf(NO_RENDERER); }

    /** Stand-in: forgets the registrations. */
    public static synchronized void reset() { NO_RENDERER.clear(); }
}
