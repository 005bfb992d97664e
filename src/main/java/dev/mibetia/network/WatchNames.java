/*
 * Shared helpers for payloads that carry a single destination name: a validator that defers to
 * DestinationNames and a factory for name codecs.
 */
package dev.mibetia.network;

import dev.mibetia.destination.DestinationNames;

import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class WatchNames {
    private WatchNames() {}

    public static String requireValid(String name) {
        return DestinationNames.requireValid(name);
    }

    /**
     * Builds a codec that writes the string from getter with a 32-character cap and decodes by
     * passing the read string to constructor, the same cap used for menu entry names.
     */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> codec(
            Function<String, T> constructor,
            Function<T, String> getter
    ) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buf) {
                return constructor.apply(buf.readUtf(32));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, T value) {
                buf.writeUtf(getter.apply(value), 32);
            }
        };
    }
}
