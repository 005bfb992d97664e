/*
 * Payload pairing a player UUID with two flags and a cast tick count, written in that order as a
 * UUID, two booleans and a VarInt.
 */
package dev.mibetia.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TomeStatePayload(UUID playerId, boolean equipped, boolean reading, int castTicks)
        implements CustomPacketPayload {
    /**
     * Upper bound for castTicks; the constructor accepts 0 through 60 inclusive.
     */
    public static final int CAST_DURATION = 60;

    /**
     * Decode goes through this constructor, so a received count such as 61 or -1 throws instead of
     * producing a payload. The VarInt can carry any int, so this check is the only bound on the
     * value.
     */
    public TomeStatePayload {
        if (castTicks < 0 || castTicks > CAST_DURATION) {
            throw new IllegalArgumentException("Invalid tome cast duration");
        }
    }

    public static final Type<TomeStatePayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "tome_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TomeStatePayload> CODEC =
            new StreamCodec<>() {
                @Override
                public TomeStatePayload decode(RegistryFriendlyByteBuf buffer) {
                    return new TomeStatePayload(
                            buffer.readUUID(), buffer.readBoolean(), buffer.readBoolean(), buffer.readVarInt()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, TomeStatePayload value) {
                    buffer.writeUUID(value.playerId());
                    buffer.writeBoolean(value.equipped());
                    buffer.writeBoolean(value.reading());
                    buffer.writeVarInt(value.castTicks());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
