/*
 * Payload naming a saved watch destination and a portal style id; both are checked on construction
 * and sent as two bounded strings.
 */
package dev.mibetia.network;

import dev.mibetia.portal.PortalStyle;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to open a portal in the given style to a saved watch destination. */
public record OpenWatchPortalRequest(String name, String style) implements CustomPacketPayload {
    public OpenWatchPortalRequest {
        WatchNames.requireValid(name);
        // The returned style is discarded; the call is kept so that whatever PortalStyle.fromId
        // throws for this id also aborts construction, and decoding too.
        PortalStyle.fromId(style);
    }

    public static final Type<OpenWatchPortalRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_open_portal"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWatchPortalRequest> CODEC =
            new StreamCodec<>() {
                @Override
                public OpenWatchPortalRequest decode(RegistryFriendlyByteBuf buffer) {
                    // Name is read first with a 32-character cap and style second with a
                    // 16-character cap, mirroring encode; the style stays a raw id string.
                    return new OpenWatchPortalRequest(
                            buffer.readUtf(32),
                            buffer.readUtf(16)
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, OpenWatchPortalRequest value) {
                    buffer.writeUtf(value.name(), 32);
                    buffer.writeUtf(value.style(), 16);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
