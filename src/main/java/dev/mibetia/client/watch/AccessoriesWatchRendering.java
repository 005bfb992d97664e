package dev.mibetia.client.watch;

import dev.mibetia.item.ModItems;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;

/**
 * Call initialize once during client setup; it registers against the Accessories renderer
 * registry.
 */
public final class AccessoriesWatchRendering {
    private AccessoriesWatchRendering() {}

    public static void initialize() {
        // The watch is worn without a rendered model.
        AccessoriesRendererRegistry.registerNoRenderer(ModItems.DIMENSIONAL_WATCH);
    }
}
