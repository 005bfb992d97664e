/*
 * Client-to-server request carrying one open flag; WatchNetworking hands it to
 * WatchPoseSync.accept with the sending player.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * No player id travels with the request: the receiver takes the player from the connection's
 * context, so the flag always applies to the sender.
 */
public record WatchPoseRequest(boolean open)
        implements CustomPacketPayload {
    public static final Type<WatchPoseRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_pose"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchPoseRequest> CODEC =
            new StreamCodec<>() {
                @Override public WatchPoseRequest decode(RegistryFriendlyByteBuf buf) {
                    // The body is a single boolean byte, written by encode below.
                    return new WatchPoseRequest(buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, WatchPoseRequest value) {
                    buf.writeBoolean(value.open());
                }
            };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
