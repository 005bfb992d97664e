// Stand-in helper for net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry (Fabric API): not a real class; keeps the codec of every payload type per direction and encodes/decodes payloads to bytes.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class StandInPayloadRegistry implements PayloadTypeRegistry<RegistryFriendlyByteBuf> {
    public static final StandInPayloadRegistry PLAY_S2C = new StandInPayloadRegistry("play S2C");
    public static final StandInPayloadRegistry PLAY_C2S = new StandInPayloadRegistry("play C2S");

    private final String name;
    private final Map<ResourceLocation, CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?>> types = new LinkedHashMap<>();

    private StandInPayloadRegistry(String name) { this.name = name; }

    @Override
    public synchronized <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, T> register(
            CustomPacketPayload.Type<T> id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (types.containsKey(id.id()))
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered for " + name);
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, T> entry = new CustomPacketPayload.TypeAndCodec<>(id, codec);
        types.put(id.id(), entry);
        return entry;
    }

    /** The registered type and codec for an id, or null. */
    public synchronized CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> get(ResourceLocation id) { return types.get(id); }

    public synchronized Map<ResourceLocation, CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?>> types() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(types));
    }

    public synchronized void clear() { types.clear(); }

    @SuppressWarnings("unchecked")
    private StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(ResourceLocation id) {
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = get(id);
        if (entry == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for " + name);
        return (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) (Object) entry.codec();
    }

    /** Encodes a payload with its registered codec into a netty buffer and returns the bytes. */
    public byte[] encode(CustomPacketPayload payload) {
        ByteBuf raw = Unpooled.buffer();
        codec(payload.type().id()).encode(new RegistryFriendlyByteBuf(raw), payload);
        byte[] bytes = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), bytes);
        raw.release();
        return bytes;
    }

    /** Decodes bytes with the registered codec; bytes left over are an error, as on a real connection. */
    public CustomPacketPayload decode(ResourceLocation id, byte[] data) {
        ByteBuf raw = Unpooled.wrappedBuffer(data);
        CustomPacketPayload payload = codec(id).decode(new RegistryFriendlyByteBuf(raw));
        if (raw.readableBytes() > 0)
            throw new IllegalStateException("Payload " + id + " (" + name + ") was larger than expected: "
                    + raw.readableBytes() + " bytes extra");
        return payload;
    }

    /** A payload on its way: target is the receiving server player (S2C) or null (C2S, sent by the local player). */
    public record Packet(net.minecraft.server.level.ServerPlayer target, ResourceLocation type, byte[] data) { }
}
