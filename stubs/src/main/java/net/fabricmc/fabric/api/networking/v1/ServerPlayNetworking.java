// Stand-in for net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking (Fabric API): not the real class; server receivers, and sends encoded into an outbox the launcher drains.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.StandInPayloadRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final List<StandInPayloadRegistry.Packet> OUTBOX = new ArrayList<>();
    private static final Set<UUID> WITHOUT_CHANNELS = new HashSet<>();

    private ServerPlayNetworking() { }

    /** Registers the handler of a C2S type; false (and nothing changes) when one is already registered. */
    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (StandInPayloadRegistry.PLAY_C2S.get(type.id()) == null)
            throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": no play C2S payload type registered");
        if (RECEIVERS.containsKey(type.id())) return false;
        RECEIVERS.put(type.id(), handler);
        return true;
    }

    /** True when the player's client registered a receiver for the type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        synchronized (ServerPlayNetworking.class) {
            if (WITHOUT_CHANNELS.contains(player.getUUID())) return false;
        }
        return ClientPlayNetworking.hasReceiver(type.id());
    }

    /** Encodes the payload with its S2C codec and queues it for the player. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        byte[] data = StandInPayloadRegistry.PLAY_S2C.encode(payload);
        synchronized (ServerPlayNetworking.class) {
            OUTBOX.add(new StandInPayloadRegistry.Packet(player, payload.type().id(), data));
        }
    }

    /** Stand-in: true when a server receiver exists for the type id. */
    public static synchronized boolean hasReceiver(ResourceLocation id) { return RECEIVERS.containsKey(id); }

    /** Stand-in: takes every queued S2C packet, oldest first. */
    public static synchronized List<StandInPayloadRegistry.Packet> drainOutbox() {
        List<StandInPayloadRegistry.Packet> out = List.copyOf(OUTBOX);
        OUTBOX.clear();
        return out;
    }

    /** Stand-in: decodes a C2S packet from the sender and hands it to the receiver; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static boolean deliver(ServerPlayer sender, ResourceLocation id, byte[] data) {
        CustomPacketPayload payload = StandInPayloadRegistry.PLAY_C2S.decode(id, data);
        PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        }
        if (handler == null) {
            System.err.println("[stand-in] no server receiver for payload " + id + "; dropped");
            return false;
        }
        MinecraftServer server = sender.getServer();
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return server; }
            @Override public ServerPlayer player() { return sender; }
        });
        return true;
    }

    /** Stand-in: marks a player's client as lacking (false) or having (true) the mod's channels. */
    public static synchronized void setChannels(UUID player, boolean present) {
        if (present) WITHOUT_CHANNELS.remove(player);
        else WITHOUT_CHANNELS.add(player);
    }

    /** Stand-in: forgets receivers, queued packets and channel marks. */
    public static synchronized void reset() {
        RECEIVERS.clear();
        OUTBOX.clear();
        WITHOUT_CHANNELS.clear();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerPlayer player();

        default PacketSender responseSender() { return payload -> send(player(), payload); }
    }
}
