/*
 * Server-to-client message naming one player by UUID, registered in WatchNetworking next to
 * WatchPressRequest, the empty client request whose receiver calls WatchPoseSync.press.
 */
package dev.mibetia.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WatchPressPayload(UUID playerId) implements CustomPacketPayload {
    public static final Type<WatchPressPayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_press_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchPressPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public WatchPressPayload decode(RegistryFriendlyByteBuf buf) {
                    // The body is exactly the 16-byte UUID, written as two longs, so any added
                    // field must go into both decode and encode in the same order.
                    return new WatchPressPayload(buf.readUUID());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, WatchPressPayload value) {
                    buf.writeUUID(value.playerId());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
