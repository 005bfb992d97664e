/*
 * Payload with no fields, identified only by its type id; its arrival alone is the request.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to open the Dimensional Watch. */
public record OpenWatchRequest() implements CustomPacketPayload {
    public static final Type<OpenWatchRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "open_watch"));

    /**
     * A unit codec writes no body and always decodes to this single instance; every instance of a
     * component-less record is equal, so encoding never meets a mismatched value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWatchRequest> CODEC =
            StreamCodec.unit(new OpenWatchRequest());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
