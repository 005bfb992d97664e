/*
 * Payload carrying the current and new name of a watch destination; each is checked by
 * WatchNames.requireValid and sent as a string of at most 32 characters.
 */
package dev.mibetia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Renames a watch destination. */
public record RenameWatchDestinationRequest(String oldName, String newName) implements CustomPacketPayload {
    public RenameWatchDestinationRequest {
        WatchNames.requireValid(oldName);
        // The two names are checked independently; nothing here rejects a new name equal to the
        // old one.
        WatchNames.requireValid(newName);
    }

    public static final Type<RenameWatchDestinationRequest> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "watch_rename"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RenameWatchDestinationRequest> CODEC =
            new StreamCodec<>() {
                @Override
                public RenameWatchDestinationRequest decode(RegistryFriendlyByteBuf buffer) {
                    // The old name is read first and the new name second, matching encode;
                    // reversing either side would silently swap the two names.
                    return new RenameWatchDestinationRequest(
                            buffer.readUtf(32),
                            buffer.readUtf(32)
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, RenameWatchDestinationRequest value) {
                    buffer.writeUtf(value.oldName(), 32);
                    buffer.writeUtf(value.newName(), 32);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
