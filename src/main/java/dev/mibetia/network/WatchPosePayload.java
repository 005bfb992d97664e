/*
 * Server-to-client message pairing a player's UUID with an open flag, registered alongside
 * WatchPoseRequest, which carries only the flag.
 */
package dev.mibetia.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * playerId names the player that the open flag applies to.
 */
public record WatchPosePayload(UUID playerId, boolean open)
        implements CustomPacketPayload {
    public static final Type<WatchPosePayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_pose_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchPosePayload> CODEC =
            new StreamCodec<>() {
                @Override
                public WatchPosePayload decode(RegistryFriendlyByteBuf buf) {
                    // Arguments evaluate left to right, so the UUID is read before the boolean,
                    // matching encode's order; the body is 16 bytes of UUID plus one boolean byte.
                    return new WatchPosePayload(buf.readUUID(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, WatchPosePayload value) {
                    buf.writeUUID(value.playerId());
                    buf.writeBoolean(value.open());
                }
            };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
