/*
 * Payload naming one watch destination to remove; the name is checked on construction and decoded
 * through the shared name codec.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Removes a named watch destination. */
public record RemoveWatchDestinationRequest(String name) implements CustomPacketPayload {
    public RemoveWatchDestinationRequest {
        WatchNames.requireValid(name);
    }

    public static final Type<RemoveWatchDestinationRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_remove"));

    /**
     * WatchNames.codec is given the validating constructor and the name accessor, so this type
     * shares its wire format with SaveWatchDestinationRequest and only the payload type tells them
     * apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveWatchDestinationRequest> CODEC =
            WatchNames.codec(RemoveWatchDestinationRequest::new, RemoveWatchDestinationRequest::name);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
