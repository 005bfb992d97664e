// Stand-in for net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin (Fabric API): not the real class; plugins naming extra models to load, kept for the launcher.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.impl.client.ClientRegistries;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ModelLoadingPlugin {
    void onInitializeModelLoader(Context pluginContext);

    static void register(ModelLoadingPlugin plugin) {
        synchronized (ClientRegistries.MODEL_PLUGINS) { ClientRegistries.MODEL_PLUGINS.add(plugin); }
    }

    /** Stand-in: the registered plugins, in order. */
    static List<ModelLoadingPlugin> registeredPlugins() {
        synchronized (ClientRegistries.MODEL_PLUGINS) { return List.copyOf(ClientRegistries.MODEL_PLUGINS); }
    }

    /** Stand-in: runs every plugin as model loading does and returns the extra model ids they added. */
    static Set<ResourceLocation> collectExtraModels() {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        Context context = new Context() {
            @Override public void addModels(ResourceLocation... models) { ids.addAll(List.of(models)); }
            @Override public void addModels(Collection<? extends ResourceLocation> models) { ids.addAll(models); }
        };
        for (ModelLoadingPlugin plugin : registeredPlugins()) plugin.onInitializeModelLoader(context);
        return ids;
    }

    interface Context {
        void addModels(ResourceLocation... ids);

        void addModels(Collection<? extends ResourceLocation> ids);
    }
}
