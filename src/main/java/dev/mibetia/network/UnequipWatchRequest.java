/*
 * Payload with no fields, identified only by its type id. Its unit codec sends no body and always
 * decodes to the same single instance, so the arrival of the packet alone is the request.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to unequip the dimensional watch. */
public record UnequipWatchRequest() implements CustomPacketPayload {
    public static final Type<UnequipWatchRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "unequip_watch"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UnequipWatchRequest> CODEC =
            StreamCodec.unit(new UnequipWatchRequest());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
