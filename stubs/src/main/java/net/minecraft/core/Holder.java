// Stand-in for net.minecraft.core.Holder (Minecraft 1.21.1): not the real class; a reference to a value (and its key).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return () -> value; }

    /** A registered value with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        @Override public T value() { return value; }
        public ResourceKey<T> key() { return key; }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
