// Stand-in helper for the Fabric API client registries (Fabric API): not a real class; holds the client-side registrations (model plugins, item renderers, shaders) for the launcher.
package net.fabricmc.fabric.impl.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ClientRegistries {
    public static final List<ModelLoadingPlugin> MODEL_PLUGINS = new ArrayList<>();
    public static final Map<Item, BuiltinItemRendererRegistry.DynamicItemRenderer> ITEM_RENDERERS = new LinkedHashMap<>();
    public static final List<ResourceLocation> SHADERS = new ArrayList<>();

    private ClientRegistries() { }

    /** Forgets every client registration kept here. */
    public static synchronized void reset() {
        synchronized (MODEL_PLUGINS) { MODEL_PLUGINS.clear(); }
        synchronized (ITEM_RENDERERS) { ITEM_RENDERERS.clear(); }
        synchronized (SHADERS) { SHADERS.clear(); }
    }
}
