/*
 * Payload with no fields, identified only by its type id. Its unit codec sends no body and always
 * decodes to the same single instance, so the arrival of the packet alone is the request.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to unequip the rune tome. */
public record UnequipTomeRequest() implements CustomPacketPayload {
    public static final Type<UnequipTomeRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "unequip_tome"));
    public static final StreamCodec<RegistryFriendlyByteBuf, UnequipTomeRequest> CODEC =
            StreamCodec.unit(new UnequipTomeRequest());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
