// Stand-in for net.minecraft.client.renderer.texture.TextureManager (Minecraft 1.21.1): not the real class; registered textures kept in a map the launcher can inspect.
package net.minecraft.client.renderer.texture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> byPath = new LinkedHashMap<>();
    /** Stand-in: told of each registration and release, for the launcher to print. */
    public static java.util.function.Consumer<String> listener;

    /** Registers (replacing and closing an older texture of the same id). */
    public void register(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = byPath.put(id, texture);
        if (listener != null) listener.accept("registered " + id);
        if (old != null && old != texture) old.close();
    }

    /** Null when nothing is registered under the id (the stand-in loads no files). */
    public AbstractTexture getTexture(ResourceLocation id) { return byPath.get(id); }

    public void release(ResourceLocation id) {
        AbstractTexture texture = byPath.remove(id);
        if (texture != null) texture.close();
        if (texture != null && listener != null) listener.accept("released " + id);
    }

    @Override public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }

    /** Stand-in: the registered textures by id. */
    public Map<ResourceLocation, AbstractTexture> textures() { return Collections.unmodifiableMap(byPath); }
}
