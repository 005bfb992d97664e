/*
 * Wires up the client side of the mod. The constructor registers extra models, key bindings and
 * the config screen factory, then queues onInitializeClient to run during client setup.
 * onInitializeClient registers network receivers, each of which hands its payload to the client
 * thread through execute before touching client state. It also hooks HUD, tick, world-render and
 * NeoForge render events, adds feature renderers to player renderers, and registers a disconnect
 * listener. That listener empties the per-session state held by the portal, spark, preview, watch
 * and tome helpers, so none of it carries over into the next connection.
 */
package dev.mibetia.client;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.client.preview.PreviewTextures;
import dev.mibetia.client.watch.AccessoriesWatchRendering;
import dev.mibetia.client.watch.ClientWatchWearState;
import dev.mibetia.client.watch.InventoryWatchControl;
import dev.mibetia.client.watch.RuneMenuScreen;
import dev.mibetia.client.watch.TomeAnimation;
import dev.mibetia.client.watch.TomeFeatureRenderer;
import dev.mibetia.client.watch.TomeGuiRenderer;
import dev.mibetia.client.watch.WatchFeatureRenderer;
import dev.mibetia.client.watch.WatchGuiModelRenderer;
import dev.mibetia.client.watch.WatchKeyBindings;
import dev.mibetia.client.watch.WatchModelAnimation;
import dev.mibetia.client.watch.WatchScreen;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.network.PortalTransitPayload;
import dev.mibetia.network.PreviewPackets;
import dev.mibetia.network.TomeStatePayload;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.network.WatchPosePayload;
import dev.mibetia.network.WatchPressPayload;
import dev.mibetia.network.WatchWearStatePayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side entry point: models, key bindings and the config screen are registered on construction, the rest
 * during client setup.
 */
@Mod(value = "sv_portals", dist = Dist.CLIENT)
public final class MibeTiaClient {
    /**
     * Runs as soon as the client mod is constructed, before client setup, so the models and key
     * bindings are registered in time for resource loading and the options screen.
     */
    public MibeTiaClient(IEventBus bus, ModContainer container) {
        DimensionalCoreRenderer.registerModels();
        // Adds the watch models, which no block or item references, to the model loader so that
        // they are loaded and baked with the other resources and the renderers can fetch them by
        // these ids.
        ModelLoadingPlugin.register(context -> context.addModels(
                WatchFeatureRenderer.BASE_MODEL,
                WatchFeatureRenderer.LID_MODEL,
                WatchFeatureRenderer.SCREEN_MODEL,
                WatchGuiModelRenderer.GUI_BASE,
                WatchGuiModelRenderer.GUI_SCREEN));
        WatchKeyBindings.initialize();
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> new PortalConfigScreen(parent));
        // enqueueWork runs onInitializeClient on the main thread once setup is reached, not on the
        // thread that delivers the setup event.
        bus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(this::onInitializeClient));
    }

    public void onInitializeClient() {
        // Payload handlers are invoked off the client thread, so every receiver below defers its
        // work with execute before changing animation, screen or cache state.
        ClientPlayNetworking.registerGlobalReceiver(WatchPressPayload.ID, (payload, context) ->
                context.client().execute(() -> WatchModelAnimation.press(payload.playerId())));
        ClientPlayNetworking.registerGlobalReceiver(PreviewPackets.Capture.ID,
                (payload, context) -> context.client().execute(() -> PreviewCapture.request(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PreviewPackets.Image.ID,
                (payload, context) -> context.client().execute(() -> PreviewTextures.accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(PreviewPackets.ImagePart.ID,
                (payload, context) -> context.client().execute(() -> PreviewTextures.acceptPart(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TomeStatePayload.ID,
                (payload, context) -> context.client().execute(() -> TomeAnimation.accept(payload)));
        HudRenderCallback.EVENT.register(TomeGuiRenderer::firstPerson);
        WatchKeyBindings.initialize();
        DimensionalCoreRenderer.initialize();
        PortalRealityEffect.initialize();
        ClientPlayNetworking.registerGlobalReceiver(PortalTransitPayload.ID, (payload, context) ->
                context.client().execute(() -> PortalRealityEffect.transit(payload.style())));
        ClientPlayNetworking.registerGlobalReceiver(WatchPosePayload.ID, (payload, context) ->
                context.client().execute(() -> WatchModelAnimation.accept(payload.playerId(), payload.open())));
        InventoryWatchControl.initialize();
        // The accessories hooks are set up only when that mod is present, so its classes are never
        // touched otherwise.
        if (ModList.get().isLoaded("accessories")) AccessoriesWatchRendering.initialize();
        ClientPlayNetworking.registerGlobalReceiver(PortalSnapshot.ID, (payload, context) ->
                context.client().execute(() -> ClientPortals.accept(payload)));
        // Style "strange" selects the rune menu and any other style selects the watch screen. If a
        // screen of the chosen type is already open, it is refreshed in place rather than
        // replaced. For example, a "strange" payload that arrives while a WatchScreen is open
        // opens a new RuneMenuScreen.
        ClientPlayNetworking.registerGlobalReceiver(WatchMenuPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    if ("strange".equals(payload.style())) {
                        if (context.client().screen instanceof RuneMenuScreen screen) screen.refresh(payload);
                        else context.client().setScreen(new RuneMenuScreen(payload));
                    } else if (context.client().screen instanceof WatchScreen screen) screen.refresh(payload);
                    else context.client().setScreen(new WatchScreen(payload));
                }));
        ClientPlayNetworking.registerGlobalReceiver(WatchWearStatePayload.ID, (payload, context) ->
                context.client().execute(() -> ClientWatchWearState.accept(payload.playerId(), payload.equipped())));
        // Only player renderers get the watch and tome layers; renderers of other living entities
        // are left unchanged.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            if (renderer instanceof PlayerRenderer playerRenderer) {
                helper.register(new WatchFeatureRenderer(playerRenderer, context.getItemRenderer()));
                helper.register(new TomeFeatureRenderer(playerRenderer));
            }
        });
        // Clears every client-side cache that depends on the server's data, so portals, sparks,
        // previews and animations from the old connection are not shown after the next one starts.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientPortals.clear();
            StrangeSparks.clear();
            PreviewCapture.clear();
            PreviewTextures.clear();
            PortalRealityEffect.reset();
            ClientWatchWearState.clear();
            WatchModelAnimation.reset();
            TomeAnimation.clear();
        });
        // Listeners of the same event run in the order they are registered, so ClientPortals
        // updates before StrangeSparks reads its visible portals during the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(ClientPortals::tick);
        ClientTickEvents.END_CLIENT_TICK.register(PreviewTextures::tick);
        ClientTickEvents.END_CLIENT_TICK.register(StrangeSparks::tick);
        ClientTickEvents.END_CLIENT_TICK.register(WatchKeyBindings::tick);
        ClientTickEvents.END_CLIENT_TICK.register(WatchModelAnimation::tick);
        ClientTickEvents.END_CLIENT_TICK.register(TomeAnimation::tick);
        // These drawers run after the rest of the world has been rendered, so their blended
        // geometry is depth-tested against finished terrain.
        WorldRenderEvents.LAST.register(PreviewTextures::render);
        WorldRenderEvents.LAST.register(HexPortalRenderer::render);
        WorldRenderEvents.LAST.register(StrangePortalRenderer::render);
        WorldRenderEvents.LAST.register(StrangeSparks::render);
        // The preview capture runs once per frame before the world; the distortion after the world, before HUD and screens.
        NeoForge.EVENT_BUS.addListener((RenderFrameEvent.Pre event) -> PreviewCapture.beforeWorld(event.getPartialTick()));
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Pre event) -> PortalRealityEffect.render(event.getPartialTick()));
        NeoForge.EVENT_BUS.addListener(WatchKeyBindings::useEmptyHand);
    }
}
