/*
 * Network payload naming one saved watch destination plus a flag that sets or clears its favorite
 * marker, encoded as a length-limited string followed by a boolean.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Sets or clears the favorite marker on one watch destination. */
public record FavoriteDestinationRequest(String name, boolean favorite) implements CustomPacketPayload {
    /**
     * Decoding builds the record through this constructor, so a name that WatchNames.requireValid
     * rejects makes the packet fail to decode instead of reaching a handler.
     */
    public FavoriteDestinationRequest {
        WatchNames.requireValid(name);
    }

    public static final Type<FavoriteDestinationRequest> ID = new Type<>(
            ResourceLocation.fromNamespaceAndPath("sv_portals", "destination_favorite")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, FavoriteDestinationRequest> CODEC =
            new StreamCodec<>() {
                @Override
                public FavoriteDestinationRequest decode(RegistryFriendlyByteBuf buffer) {
                    // Reads in the same order encode writes, name (at most 32 characters) then
                    // flag; the 32 limit must stay equal on both sides.
                    return new FavoriteDestinationRequest(buffer.readUtf(32), buffer.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, FavoriteDestinationRequest value) {
                    buffer.writeUtf(value.name(), 32);
                    buffer.writeBoolean(value.favorite());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
