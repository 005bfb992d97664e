/*
 * Payload carrying only a portal style, sent on the wire as the style's id string of at most 16
 * characters.
 */
package dev.mibetia.network;

import dev.mibetia.portal.PortalStyle;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries the portal style of a transit. */
public record PortalTransitPayload(PortalStyle style) implements CustomPacketPayload {
    public PortalTransitPayload {
        // A null style is rejected here, so encode can always call style().id().
        Objects.requireNonNull(style);
    }

    public static final Type<PortalTransitPayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "portal_transit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PortalTransitPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public PortalTransitPayload decode(RegistryFriendlyByteBuf buffer) {
                    // Round-trips through the style id: PortalStyle.fromId must map every id()
                    // result back to its style, and what it does with an unknown id decides how a
                    // bad packet fails.
                    return new PortalTransitPayload(PortalStyle.fromId(buffer.readUtf(16)));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, PortalTransitPayload value) {
                    buffer.writeUtf(value.style().id(), 16);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
