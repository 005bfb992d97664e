/*
 * Payload listing the portals of one dimension together with the server tick it was taken at. Each
 * View pairs a pair id and a style with a PortalEndpoint and its open and close ticks. The codec
 * flattens every view into a fixed sequence of fields and rebuilds the endpoints on decode. The
 * dimension is written once for the whole snapshot and copied into every decoded endpoint, so no
 * endpoint sends a dimension of its own.
 */
package dev.mibetia.network;

import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The portals of one dimension as of a server tick. */
public record PortalSnapshot(String dimension, long serverTick, List<View> portals) implements CustomPacketPayload {
    public record View(UUID pairId, PortalStyle style, PortalEndpoint endpoint, long openedAt, long closesAt) {}

    public static final Type<PortalSnapshot> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "portal_snapshot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PortalSnapshot> CODEC =
            new StreamCodec<>() {
                @Override
                public PortalSnapshot decode(RegistryFriendlyByteBuf buffer) {
                    final String dimension = buffer.readUtf(128);
                    final long tick = buffer.readLong();
                    final int count = buffer.readVarInt();
                    // The count is checked before any view is read, so a corrupt length cannot
                    // drive a huge loop; 0 to 32 inclusive pass, and an empty list is valid.
                    if (count < 0 || count > 32) {
                        throw new IllegalArgumentException("Invalid portal count");
                    }
                    final List<View> views = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        final UUID pair = buffer.readUUID();
                        final UUID id = buffer.readUUID();
                        final UUID twin = buffer.readUUID();
                        final PortalStyle style = PortalStyle.fromId(buffer.readUtf(16));
                        // Java evaluates arguments left to right, so x, y, z here and yaw, pitch,
                        // radius below are read in exactly the order encode writes them.
                        final Point3 center = new Point3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
                        final PortalEndpoint endpoint = new PortalEndpoint(
                                id, twin, dimension, center,
                                buffer.readFloat(), buffer.readFloat(), buffer.readDouble()
                        );
                        // The two longs are openedAt then closesAt. Each view costs 48 bytes of
                        // UUIDs, 24 of center, 8 of angles, 8 of radius and 16 of ticks, 104 bytes
                        // plus the style string.
                        views.add(new View(pair, style, endpoint, buffer.readLong(), buffer.readLong()));
                    }
                    // The views are copied into an unmodifiable list before they go into the
                    // snapshot.
                    return new PortalSnapshot(dimension, tick, List.copyOf(views));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, PortalSnapshot value) {
                    buffer.writeUtf(value.dimension(), 128);
                    buffer.writeLong(value.serverTick());
                    buffer.writeVarInt(value.portals().size());
                    for (final View v : value.portals()) {
                        final PortalEndpoint e = v.endpoint();
                        buffer.writeUUID(v.pairId());
                        buffer.writeUUID(e.id());
                        buffer.writeUUID(e.twinId());
                        buffer.writeUtf(v.style().id(), 16);
                        buffer.writeDouble(e.center().x());
                        buffer.writeDouble(e.center().y());
                        buffer.writeDouble(e.center().z());
                        buffer.writeFloat(e.yaw());
                        buffer.writeFloat(e.pitch());
                        buffer.writeDouble(e.radius());
                        buffer.writeLong(v.openedAt());
                        buffer.writeLong(v.closesAt());
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
