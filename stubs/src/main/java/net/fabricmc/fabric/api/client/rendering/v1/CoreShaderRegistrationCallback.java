// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback (Fabric API): not the real class; core shader registration; the stand-in checks each shader JSON exists and hands the callback a stand-in ShaderInstance (nothing is compiled).
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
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
     * Each loaded-callback then gets a stand-in ShaderInstance, as the game hands it the compiled shader. Returns them by id.
     */
    static Map<ResourceLocation, ShaderInstance> registerAllStandIn() throws IOException {
        Map<ResourceLocation, ShaderInstance> shaders = new LinkedHashMap<>();
        EVENT.invoker().registerShaders((id, format, loadCallback) -> {
            String path = "assets/" + id.getNamespace() + "/shaders/core/" + id.getPath() + ".json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = CoreShaderRegistrationCallback.class.getClassLoader();
            if (format == null || loadCallback == null) throw new NullPointerException("shader " + id + ": null format or callback");
            if (loader.getResource(path) == null) {
                System.err.println("[stand-in] MISSING core shader JSON " + path + " for " + id);
                throw new FileNotFoundException(path);
            }
            ShaderInstance shader = new ShaderInstance(id.toString(), format);
            shaders.put(id, shader);
            loadCallback.accept(shader);
        });
        synchronized (ClientRegistries.SHADERS) { ClientRegistries.SHADERS.addAll(shaders.keySet()); }
        return shaders;
    }

    interface RegistrationContext {
        void register(ResourceLocation id, VertexFormat vertexFormat, Consumer<ShaderInstance> loadCallback) throws IOException;
    }
}
