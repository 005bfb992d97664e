// Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking (Fabric API): not the real class; client receivers, and sends encoded into an outbox the launcher drains.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.StandInPayloadRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final List<StandInPayloadRegistry.Packet> OUTBOX = new ArrayList<>();

    private ClientPlayNetworking() { }

    /** Registers the handler of an S2C type; false (and nothing changes) when one is already registered. */
    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (StandInPayloadRegistry.PLAY_S2C.get(type.id()) == null)
            throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": no play S2C payload type registered");
        if (RECEIVERS.containsKey(type.id())) return false;
        RECEIVERS.put(type.id(), handler);
        return true;
    }

    /** True while connected (Minecraft.getConnection() != null) and the server registered a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.getConnection() != null && ServerPlayNetworking.hasReceiver(type.id());
    }

    /** Encodes the payload with its C2S codec and queues it for the server. */
    public static void send(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getConnection() == null)
            throw new IllegalStateException("Cannot send packets when not in game!");
        byte[] data = StandInPayloadRegistry.PLAY_C2S.encode(payload);
        synchronized (ClientPlayNetworking.class) {
            OUTBOX.add(new StandInPayloadRegistry.Packet(null, payload.type().id(), data));
        }
    }

    /** Stand-in: true when a client receiver exists for the type id. */
    public static synchronized boolean hasReceiver(ResourceLocation id) { return RECEIVERS.containsKey(id); }

    /** Stand-in: takes every queued C2S packet (sent by the local player), oldest first. */
    public static synchronized List<StandInPayloadRegistry.Packet> drainOutbox() {
        List<StandInPayloadRegistry.Packet> out = List.copyOf(OUTBOX);
        OUTBOX.clear();
        return out;
    }

    /** Stand-in: decodes an S2C packet and hands it to the receiver (if any); returns the decoded payload. */
    @SuppressWarnings("unchecked")
    public static CustomPacketPayload deliver(Minecraft client, ResourceLocation id, byte[] data) {
        CustomPacketPayload payload = StandInPayloadRegistry.PLAY_S2C.decode(id, data);
        PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        }
        if (handler != null) handler.receive(payload, () -> client);
        return payload;
    }

    /** Stand-in: forgets receivers and queued packets. */
    public static synchronized void reset() {
        RECEIVERS.clear();
        OUTBOX.clear();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        Minecraft client();
    }
}
