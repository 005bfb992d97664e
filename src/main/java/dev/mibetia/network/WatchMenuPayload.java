/*
 * Carries a watch menu from server to client as a backend string, a style id and up to 32
 * destination entries. Each entry holds a name, a dimension string, x/y/z coordinates and a
 * favorite flag. The compact constructor checks the limits on every construction, and decode also
 * builds through that constructor, so payloads read from the wire and payloads built locally pass
 * the same checks. Encode and decode must keep the same field order and the same string caps.
 */
package dev.mibetia.network;

import dev.mibetia.portal.PortalStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WatchMenuPayload(String backend, String style, List<Entry> destinations)
        implements CustomPacketPayload {
    public record Entry(String name, String dimension, double x, double y, double z,
                        boolean favorite) {
        /**
         * Shorter constructor for entries that are not favorites; it passes false for the flag.
         */
        public Entry(String name, String dimension, double x, double y, double z) {
            this(name, dimension, x, y, z, false);
        }
    }

    public WatchMenuPayload {
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list don't show
        // here, and it throws on a null list or on null entries.
        destinations = List.copyOf(destinations);
        if (destinations.size() > 32) throw new IllegalArgumentException("Too many destinations");
        // The result is discarded, so this call matters only if fromId throws for the given style,
        // which then aborts construction.
        PortalStyle.fromId(style);
    }
    public static final Type<WatchMenuPayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_menu_v2"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WatchMenuPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public WatchMenuPayload decode(RegistryFriendlyByteBuf buf) {
                    String backend = buf.readUtf(16);
                    String style = buf.readUtf(16);
                    int count = buf.readVarInt();
                    // Checked before the list is allocated, so a count of 1000 fails here and
                    // never sizes an ArrayList; 0 is allowed and yields an empty menu.
                    if (count < 0 || count > 32) {
                        throw new IllegalArgumentException("Invalid destination count");
                    }
                    List<Entry> out = new ArrayList<>(count);
                    for (int i = 0; i < count; i++)
                        out.add(new Entry(buf.readUtf(32), buf.readUtf(128),
                                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                                buf.readBoolean()));
                    return new WatchMenuPayload(backend, style, out);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, WatchMenuPayload value) {
                    buf.writeUtf(value.backend(), 16);
                    buf.writeUtf(value.style(), 16);
                    buf.writeVarInt(value.destinations().size());
                    for (Entry e : value.destinations()) {
                        buf.writeUtf(e.name(), 32);
                        buf.writeUtf(e.dimension(), 128);
                        buf.writeDouble(e.x());
                        buf.writeDouble(e.y());
                        buf.writeDouble(e.z());
                        buf.writeBoolean(e.favorite());
                    }
                }
            };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
