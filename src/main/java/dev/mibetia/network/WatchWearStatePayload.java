/*
 * Server-to-client message giving a player's UUID and an equipped flag for that player.
 */
package dev.mibetia.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WatchWearStatePayload(UUID playerId, boolean equipped)
        implements CustomPacketPayload {
    public static final Type<WatchWearStatePayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_wear_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchWearStatePayload> CODEC =
            new StreamCodec<>() {
                @Override
                public WatchWearStatePayload decode(RegistryFriendlyByteBuf buf) {
                    // The UUID is read before the boolean because arguments evaluate left to
                    // right, which mirrors encode; together they take 17 bytes.
                    return new WatchWearStatePayload(buf.readUUID(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, WatchWearStatePayload value) {
                    // Any change to field order here must be matched in decode, since the stream
                    // carries no field tags.
                    buf.writeUUID(value.playerId());
                    buf.writeBoolean(value.equipped());
                }
            };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
