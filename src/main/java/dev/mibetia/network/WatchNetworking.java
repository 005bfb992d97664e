/*
 * Registers the watch, tome and preview payload types with their codecs for their direction, and
 * attaches server receivers to the client-to-server types. Each receiver queues its work on the
 * server's executor through context.server().execute. That work calls WatchPoseSync, the previews
 * of MibeTia.service, or MibeTia.watch with the sending player and the payload's fields.
 * Server-to-client types only get a codec registration here, which lets the server send them.
 * Calling initialize again would register the same ids a second time.
 */
package dev.mibetia.network;

import dev.mibetia.MibeTia;
import dev.mibetia.watch.WatchPoseSync;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class WatchNetworking {
    private WatchNetworking() {}
    public static void initialize() {
        // Each type is registered with its codec before its receiver is attached, so the channel
        // has a codec by the time the handler is bound.
        PayloadTypeRegistry.playC2S().register(WatchPressRequest.ID, WatchPressRequest.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchPressPayload.ID, WatchPressPayload.CODEC);
        // The press request has no fields; the handler only needs the sending player, taken from
        // the context.
        ServerPlayNetworking.registerGlobalReceiver(WatchPressRequest.ID, (payload, context) ->
                context.server().execute(() -> WatchPoseSync.press(context.player())));
        PayloadTypeRegistry.playC2S().register(FavoriteDestinationRequest.ID, FavoriteDestinationRequest.CODEC);
        // Passes the payload's name and favorite flag unchanged to the watch's favorite method for
        // the sending player.
        ServerPlayNetworking.registerGlobalReceiver(FavoriteDestinationRequest.ID, (payload, context) ->
                context.server().execute(() -> MibeTia.watch(context.server())
                        .favorite(context.player(), payload.name(), payload.favorite())));
        PayloadTypeRegistry.playS2C().register(TomeStatePayload.ID, TomeStatePayload.CODEC);
        // Preview traffic uses three server-to-client types and one client-to-server upload; only
        // the upload gets a receiver here.
        PayloadTypeRegistry.playS2C().register(PreviewPackets.Capture.ID,
                PreviewPackets.Capture.CODEC);
        PayloadTypeRegistry.playS2C().register(PreviewPackets.Image.ID,
                PreviewPackets.Image.CODEC);
        PayloadTypeRegistry.playS2C().register(PreviewPackets.ImagePart.ID,
                PreviewPackets.ImagePart.CODEC);
        PayloadTypeRegistry.playC2S().register(PreviewPackets.Upload.ID,
                PreviewPackets.Upload.CODEC);
        // Uploads go to the previews component of the per-server service, together with the player
        // who sent them.
        ServerPlayNetworking.registerGlobalReceiver(PreviewPackets.Upload.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.service(context.server())
                                .previews().accept(context.player(), payload)));
        // Pose traffic is a pair: the client sends WatchPoseRequest with only an open flag, and
        // WatchPosePayload, which also names a player by UUID, is registered for the reverse
        // direction.
        PayloadTypeRegistry.playC2S().register(WatchPoseRequest.ID, WatchPoseRequest.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchPosePayload.ID, WatchPosePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(WatchPoseRequest.ID, (payload, context) ->
                context.server().execute(() ->
                        WatchPoseSync.accept(context.player(), payload.open())));
        // The remaining client requests are registered as a block, then the two server payloads,
        // then the receivers below, so each receiver still follows its type's registration.
        PayloadTypeRegistry.playC2S().register(OpenWatchRequest.ID, OpenWatchRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenWatchPortalRequest.ID, OpenWatchPortalRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(UnequipWatchRequest.ID, UnequipWatchRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(UnequipTomeRequest.ID, UnequipTomeRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveWatchDestinationRequest.ID, SaveWatchDestinationRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(RenameWatchDestinationRequest.ID, RenameWatchDestinationRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveWatchDestinationRequest.ID, RemoveWatchDestinationRequest.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchMenuPayload.ID, WatchMenuPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(WatchWearStatePayload.ID, WatchWearStatePayload.CODEC);
        // Each watch receiver looks up the watch object for the current server when the task runs
        // instead of holding a reference.
        ServerPlayNetworking.registerGlobalReceiver(OpenWatchRequest.ID, (payload, context) ->
                context.server().execute(() -> MibeTia.watch(context.server())
                        .openMenu(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(OpenWatchPortalRequest.ID, (payload, context) ->
                context.server().execute(() -> MibeTia.watch(context.server())
                        .openPortal(context.player(), payload.name(), payload.style())));
        ServerPlayNetworking.registerGlobalReceiver(UnequipTomeRequest.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.watch(context.server())
                                .unequipTome(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(UnequipWatchRequest.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.watch(context.server())
                                .unequipFromInventory(context.player())));
        // Save, rename and remove pass the payload's name fields straight through; rename sends
        // both the old and the new name.
        ServerPlayNetworking.registerGlobalReceiver(SaveWatchDestinationRequest.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.watch(context.server())
                                .save(context.player(), payload.name())));
        ServerPlayNetworking.registerGlobalReceiver(RenameWatchDestinationRequest.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.watch(context.server())
                                .rename(context.player(), payload.oldName(), payload.newName())));
        ServerPlayNetworking.registerGlobalReceiver(RemoveWatchDestinationRequest.ID,
                (payload, context) -> context.server().execute(() ->
                        MibeTia.watch(context.server())
                                .remove(context.player(), payload.name())));
    }

}
