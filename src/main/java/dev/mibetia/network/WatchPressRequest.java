/*
 * Empty client-to-server signal; the server takes the sender from the connection, and
 * WatchNetworking passes that player to WatchPoseSync.press.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WatchPressRequest() implements CustomPacketPayload {
    public static final Type<WatchPressRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_press"));
    /**
     * StreamCodec.unit writes no bytes, and decode returns this one shared instance every time.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchPressRequest> CODEC =
            StreamCodec.unit(new WatchPressRequest());

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
