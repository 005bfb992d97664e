/*
 * Payload naming the watch destination to save; the name is checked on construction and sent
 * through the shared name codec from WatchNames.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Saves a watch destination under the given name. */
public record SaveWatchDestinationRequest(String name) implements CustomPacketPayload {
    public SaveWatchDestinationRequest {
        WatchNames.requireValid(name);
    }

    public static final Type<SaveWatchDestinationRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_save"));

    /**
     * Because the factory is the validating constructor, a name that requireValid rejects fails
     * decoding. The format matches RemoveWatchDestinationRequest, so only the payload type tells
     * the two apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SaveWatchDestinationRequest> CODEC =
            WatchNames.codec(SaveWatchDestinationRequest::new, SaveWatchDestinationRequest::name);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
