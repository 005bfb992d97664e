// Stand-in for net.minecraft.core.Registry (Minecraft 1.21.1): not the real class; an id <-> value map.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value for id, or null (the real ITEM registry returns air instead; see MappedRegistry). */
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    /** Registers value under id; the registry must be a MappedRegistry; a second id or value is an error. */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    static <T> T register(Registry<? super T> registry, String id, T value) {
        @SuppressWarnings("unchecked") Registry<Object> r = (Registry<Object>) registry;
        register(r, ResourceLocation.parse(id), value);
        return value;
    }
}
