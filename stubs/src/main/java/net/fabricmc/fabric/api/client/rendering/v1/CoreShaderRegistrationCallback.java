// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback (Fabric API): not the real class; core shader registration; the stand-in checks each shader JSON exists and never loads it.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.impl.client.ClientRegistries;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface CoreShaderRegistrationCallback {
    Event<CoreShaderRegistrationCallback> EVENT = EventFactory.createArrayBacked(CoreShaderRegistrationCallback.class,
            ls -> context -> { for (CoreShaderRegistrationCallback l : ls) l.registerShaders(context); });

    void registerShaders(RegistrationContext context) throws IOException;

    /**
     * Stand-in: fires the event as shader loading does. Each registered id needs
     * assets/&lt;ns&gt;/shaders/core/&lt;path&gt;.json on the classpath; a missing one is reported on stderr and thrown.
     * The stand-in renderer compiles nothing, so the loaded-callbacks are never called. Returns the ids.
     */
    static List<ResourceLocation> registerAllStandIn() throws IOException {
        List<ResourceLocation> ids = new ArrayList<>();
        EVENT.invoker().registerShaders((id, format, loadCallback) -> {
            String path = "assets/" + id.getNamespace() + "/shaders/core/" + id.getPath() + ".json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = CoreShaderRegistrationCallback.class.getClassLoader();
            if (format == null || loadCallback == null) throw new NullPointerException("shader " + id + ": null format or callback");
            if (loader.getResource(path) == null) {
                System.err.println("[stand-in] MISSING core shader JSON " + path + " for " + id);
                throw new FileNotFoundException(path);
            }
            ids.add(id);
        });
        synchronized (ClientRegistries.SHADERS) { ClientRegistries.SHADERS.addAll(ids); }
        return ids;
    }

    interface RegistrationContext {
        void register(ResourceLocation id, VertexFormat vertexFormat, Consumer<ShaderInstance> loadCallback) throws IOException;
    }
}
