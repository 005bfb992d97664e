// The launcher that plays the host for SV Portals: not the real game, nor NeoForge's or Fabric's launcher. It loads
// the mod from the classpath as NeoForge does, runs an integrated server and client in one process on the stand-ins
// in stubs/, fires the loader events at the moments the real game does, reads lines (commands, movement, keys,
// clicks) and prints what the player would see. Mixins are not applied; nothing is drawn.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.FabricStandIn;
import net.fabricmc.fabric.impl.networking.StandInPayloadRegistry;
import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;
import io.wispforest.accessories.impl.StandInAccessories;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.resources.PlayerSkin;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.StandInEventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher implements AutoCloseable {
    public static final String LOCAL = "Dev";
    private static final double WALK_PER_TICK = 4.317 / 20;
    private static final String USAGE = "Lines: /<command> | tick [n] | walk <dx> <dy> <dz> [ticks] | tp <x> <y> <z> | look <yaw> <pitch>"
            + " | dimension <id> | sneak on|off | gamemode survival|spectator | gamerule keepInventory true|false | kill | ride"
            + " | setblock <x> <y> <z> <block> | give <item> [count] | use | key <mapping> | screen | click <label> | type <text>"
            + " | press <glfw key code> | scroll <amount> | inventory | config | esc | join <name> [op] | as <name> <line> | leave <name>"
            + " | suggest /<partial command> | quit";

    /** A C2S packet on its way, with the player whose client sent it. */
    private record Sent(UUID sender, StandInPayloadRegistry.Packet packet) { }

    private final StringBuilder out = new StringBuilder();
    private final UUID localId = offlineId(LOCAL);
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, ClientLevel> clientLevels = new HashMap<>();
    private final List<PlayerRenderer> playerRenderers = new ArrayList<>();
    private final List<Sent> inFlight = new ArrayList<>();
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private final FabricClientCommandSource clientSource = new FabricClientCommandSource() {
        @Override public void sendFeedback(Component message) { say("[chat] " + message.getString()); }
        @Override public void sendError(Component message) { say("[chat, red] " + message.getString()); }
    };
    private final Minecraft mc;
    private final MinecraftServer server;
    /** The core shader handed to the mod's distortion pass (sv_portals:portal_reality), or null when none is registered. */
    private final ShaderInstance distortionShader;
    private int distortionApplies;
    /** What the last distortion line said (null: not drawing), so a line is printed only when it changes. */
    private String distortionShown;
    private ServerPlayer actor;
    private ServerPlayer mirrored;
    private Screen shownScreen;
    private double mouseX = -1, mouseY = -1;
    private boolean stopped;
    private long nextTickAt = System.nanoTime();

    /** Starts client and server on the game folder, as single-player does, with the local player joined. */
    public Launcher(Path gameDir, boolean withAccessories) throws Exception {
        FMLPaths.setGameDir(gameDir);
        Files.createDirectories(gameDir.resolve("config"));
        resetHost();
        Bootstrap.bootStrap();
        mc = new Minecraft();
        hooks();
        loadMods(withAccessories);
        // Resource loading: languages, core shaders, extra models, entity renderers with their layers.
        for (String id : containers.keySet()) Language.load(id);
        distortionShader = CoreShaderRegistrationCallback.registerAllStandIn()
                .get(ResourceLocation.fromNamespaceAndPath("sv_portals", "portal_reality"));
        for (ResourceLocation id : ModelLoadingPlugin.collectExtraModels()) mc.getModelManager().getModel(id);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.getEntityModels(), new ItemRenderer());
        for (boolean slim : new boolean[] {false, true}) {
            PlayerRenderer renderer = new PlayerRenderer(context, slim);
            playerRenderers.add(renderer);
            for (RenderLayer<?, ?> layer : LivingEntityFeatureRendererRegistrationCallback.registerForStandIn(EntityType.PLAYER, renderer, context))
                renderer.addLayer(cast(layer));
        }
        // The integrated server: world, levels, commands, start; then the local player joins.
        Path world = gameDir.resolve("saves").resolve("world");
        Files.createDirectories(world);
        server = new MinecraftServer(world);
        // Only the overworld and the nether exist here. The game also has the end, so the
        // dimension line for minecraft:the_end reports that there is no such dimension.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            ServerLevel level = new ServerLevel(server, key, new HashMap<>());
            server.addLevel(level);
            clientLevels.put(key, new ClientLevel(key, level.blocks()));
        }
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), CommandBuildContext.EMPTY,
                Commands.CommandSelection.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        mc.setConnection(new ClientPacketListener(mc));
        join(LOCAL, true);
        syncClient();
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, CommandBuildContext.EMPTY);
        ItemGroupEvents.builtEntries();
        say("SV Portals on the stand-in host (not the real game). Game folder " + gameDir.toAbsolutePath().normalize()
                + "; " + LOCAL + " (op) at 0.5 0 0.5 in minecraft:overworld. Type a line, or quit.");
        report();
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) { return (T) o; }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public MinecraftServer server() { return server; }
    public Minecraft client() { return mc; }
    public CommandDispatcher<FabricClientCommandSource> clientCommands() { return clientCommands; }
    public boolean stopped() { return stopped; }

    /** Runs lines in turn and returns what they printed (and anything printed since the last call). */
    public String run(String... lines) {
        for (String line : lines) {
            try {
                handle(line.strip());
            } catch (BadLine | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                say("[bad line] " + e.getMessage() + "\n" + USAGE);
            } catch (RuntimeException e) {
                say("[crash] " + e);
                e.printStackTrace();
            }
            if (!stopped) {
                collect();
                report();
            }
        }
        return output();
    }

    /** What was printed since the last call. */
    public String output() {
        String s = out.toString();
        out.setLength(0);
        return s;
    }

    @Override public void close() {
        quit();
        Player.messageListener = null;
        ServerPlayer.teleportListener = null;
        Level.soundListener = null;
        TextureManager.listener = null;
        resetHost();
    }

    /** Forgets the registrations of a run, so another one can start in this JVM (key mappings stay, as the mod keeps them). */
    private static void resetHost() {
        FabricStandIn.reset();
        ((StandInEventBus) NeoForge.EVENT_BUS).clear();
        ModList.clearLoaded();
        StandInAccessories.reset();
        AccessoriesRendererRegistry.reset();
    }

    private void say(String line) { out.append(line).append('\n'); }

    private void hooks() {
        Player.messageListener = (player, message, actionBar) -> {
            Integer color = message.getStyle().getColor();
            boolean red = color != null && color == CommandSourceStack.FAILURE_COLOR;
            say("[" + (player.getUUID().equals(localId) ? "" : player.getScoreboardName() + " ")
                    + (actionBar ? "action bar" : "chat") + (red ? ", red" : "") + "] " + message.getString());
        };
        ServerPlayer.teleportListener = p -> say(String.format(Locale.ROOT, "[teleport] %s to %.2f %.2f %.2f in %s",
                p.getScoreboardName(), p.getX(), p.getY(), p.getZ(), p.level().dimension().location()));
        // A server sound reaches the local player unless it was played for them to predict; a client one only when for them.
        Level.soundListener = s -> {
            ServerPlayer me = server == null ? null : local();
            if (me == null || s.level().dimension() != me.level().dimension()) return;
            boolean heard = s.level().isClientSide() ? s.except() == mc.player : s.except() == null || !s.except().getUUID().equals(localId);
            if (heard) say("[sound] " + s);
        };
        mc.getSoundManager().listener = s -> say("[sound] " + s.getLocation());
        TextureManager.listener = s -> say("[texture] " + s);
    }

    /** Finds the @Mod classes under the classpath root holding META-INF/neoforge.mods.toml and constructs them. */
    private void loadMods(boolean withAccessories) throws Exception {
        ModList.setLoaded("minecraft", "neoforge", "fabric_api");
        if (withAccessories) ModList.setLoaded("accessories");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Launcher.class.getClassLoader();
        List<Class<?>> entries = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) { }
            }
            Path root = Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // Only a class whose constant pool names the annotation is loaded (never initialized).
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> c = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    if (c.isAnnotationPresent(Mod.class)) entries.add(c);
                }
            }
        }
        if (entries.isEmpty()) throw new IllegalStateException("no @Mod class under a classpath root holding META-INF/neoforge.mods.toml");
        entries.sort(Comparator.comparing((Class<?> c) -> !List.of(c.getAnnotation(Mod.class).dist()).contains(Dist.DEDICATED_SERVER)));
        for (Class<?> c : entries) ModList.setLoaded(c.getAnnotation(Mod.class).value());
        Map<String, StandInEventBus> buses = new LinkedHashMap<>();
        for (Class<?> c : entries) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!List.of(mod.dist()).contains(Dist.CLIENT)) continue;
            ModContainer container = containers.computeIfAbsent(mod.value(), ModContainer::new);
            StandInEventBus bus = buses.computeIfAbsent(mod.value(), id -> new StandInEventBus());
            // Only the first declared constructor is tried, and any parameter that is not
            // IEventBus, ModContainer or Dist receives null. NeoForge instead rejects a mod
            // constructor that asks for an unsupported type.
            Constructor<?> constructor = c.getDeclaredConstructors()[0];
            Object[] args = Stream.of(constructor.getParameterTypes()).map(t -> t == IEventBus.class ? bus
                    : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("constructing " + c.getName() + " failed", e.getCause());
            }
        }
        // Only the item registry's RegisterEvent is posted, and FMLClientSetupEvent is the only
        // setup event that follows. NeoForge posts RegisterEvent for every registry and posts
        // FMLCommonSetupEvent before client setup.
        for (StandInEventBus bus : buses.values()) bus.post(new RegisterEvent(Registries.ITEM));
        for (StandInEventBus bus : buses.values()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            bus.post(setup);
            setup.runEnqueuedWork();
        }
    }

    private ServerPlayer local() { return server.getPlayerList().getPlayer(localId); }

    private ServerPlayer join(String name, boolean op) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), offlineId(name), name);
        p.setPermissionLevel(op ? 4 : 0);
        p.moveTo(0.5, 0, 0.5, 0, 0);
        server.getPlayerList().add(p);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, payload -> ServerPlayNetworking.send(p, payload), server);
        server.getPlayerList().broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        return p;
    }

    // Time: one tick of server, network, client, then a frame.

    /** Ticks keep the real game's pace, 20 a second, as the mod's screens time their animations by the clock. */
    private void tick() {
        long wait = nextTickAt - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        nextTickAt = (wait > 0 ? nextTickAt : System.nanoTime()) + 50_000_000L;
        boolean paused = mc.screen != null && mc.screen.isPauseScreen() && server.getPlayerList().getPlayerCount() == 1;
        mc.setPaused(paused);
        if (!paused) {
            server.incrementTickCount();
            for (ServerPlayer p : server.getPlayerList().getPlayers()) p.tickCount++;
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
        server.runAllTasks();
        packets();
        if (!paused) for (ClientLevel level : clientLevels.values()) level.tick();
        syncClient();
        mc.runAllTasks();
        if (mc.screen != null) mc.screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        collect();
        frame();
        report();
    }

    private void packets() {
        List<Sent> batch = List.copyOf(inFlight);
        inFlight.clear();
        for (Sent s : batch) {
            ServerPlayer from = server.getPlayerList().getPlayer(s.sender());
            if (from != null) ServerPlayNetworking.deliver(from, s.packet().type(), s.packet().data());
        }
        for (StandInPayloadRegistry.Packet p : ServerPlayNetworking.drainOutbox()) {
            if (server.getPlayerList().getPlayer(p.target().getUUID()) == null) continue;
            if (p.target().getUUID().equals(localId)) ClientPlayNetworking.deliver(mc, p.type(), p.data());
            else {
                // Only the local player has a client. A payload for anyone else is decoded and
                // printed rather than delivered, and when its text is longer than 160 characters
                // it is cut to 157 plus "...".
                String text = String.valueOf(StandInPayloadRegistry.PLAY_S2C.decode(p.type(), p.data()));
                say("[" + p.target().getScoreboardName() + " receives] " + (text.length() > 160 ? text.substring(0, 157) + "..." : text));
            }
        }
    }

    /** Takes what the client sent; it reaches the server on the next tick, from the player the client plays. */
    private void collect() {
        // Every packet from the single client is credited to the player the client currently
        // plays: the player named in an "as" line, or else the local player. In the game, each
        // player has a client of their own.
        UUID sender = actor == null ? localId : actor.getUUID();
        for (StandInPayloadRegistry.Packet p : ClientPlayNetworking.drainOutbox()) inFlight.add(new Sent(sender, p));
    }

    /** The client's copy of the local player: a new LocalPlayer on a level change or respawn, then position and state. */
    private void syncClient() {
        // The client's player is copied straight from the server player on every call, not updated
        // by packets as in the game. Only mod payloads travel through packets().
        ServerPlayer sp = local();
        if (sp == null) return;
        ClientLevel level = clientLevels.get(sp.level().dimension());
        LocalPlayer lp = mc.player;
        if (lp == null || lp.level() != level || mirrored != sp) {
            if (lp != null) lp.level().removeEntity(lp);
            lp = new LocalPlayer(level, localId, LOCAL);
            level.addFreshEntity(lp);
            mc.level = level;
            mc.player = lp;
            mirrored = sp;
        }
        lp.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        lp.setShiftKeyDown(sp.isShiftKeyDown());
        lp.setGameMode(sp.getGameMode());
        lp.setPermissionLevel(sp.getPermissionLevel());
        lp.getInventory().replaceWith(sp.getInventory());
        lp.tickCount = sp.tickCount;
    }

    private void frame() {
        DeltaTracker.Timer timer = mc.getTimer();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(timer));
        mc.gameRenderer.renderLevel(timer);
        // The other players in the local player's level, each by the renderer for its skin, with the layers.
        for (ServerPlayer o : server.getPlayerList().getPlayers()) {
            if (o.getUUID().equals(localId) || mc.level == null || o.level().dimension() != mc.level.dimension()) continue;
            AbstractClientPlayer c = new AbstractClientPlayer(mc.level, o.getUUID(), o.getScoreboardName()) { };
            c.moveTo(o.getX(), o.getY(), o.getZ(), o.getYRot(), o.getXRot());
            c.tickCount = o.tickCount;
            playerRenderers.get(c.getSkin().model() == PlayerSkin.Model.SLIM ? 1 : 0).render(c, o.getYRot(),
                    timer.getGameTimeDeltaPartialTick(true), new PoseStack(), new MultiBufferSource.BufferSource(), LightTexture.FULL_BRIGHT);
        }
        GuiGraphics graphics = new GuiGraphics(mc);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, timer));
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, timer);
        if (mc.screen != null) mc.screen.render(graphics, (int) mouseX, (int) mouseY, timer.getGameTimeDeltaPartialTick(true));
        distortion();
    }

    /**
     * The distortion pass, as the player sees it: a line when it starts drawing with its uniforms (and again when the
     * number of portal regions changes or a transit or immersion starts or ends), and one when it stops.
     */
    private void distortion() {
        ShaderInstance shader = distortionShader;
        if (shader == null) return;
        boolean drawn = shader.applies() != distortionApplies;
        distortionApplies = shader.applies();
        String shown = null;
        if (drawn) {
            int regions = 0;
            for (int i = 0; i < 4; i++) if (shader.getUniform("Portal" + i).values()[3] > 0) regions++;
            float immersion = shader.getUniform("Immersion").values()[0], transit = shader.getUniform("Transit").values()[0];
            // A value that prints as 0.00 counts as none.
            shown = regions + " " + (Math.round(immersion * 100) > 0) + " " + (Math.round(transit * 100) > 0);
            if (!shown.equals(distortionShown)) say(String.format(Locale.ROOT,
                    "[distortion] drawing: Intensity %.2f, Immersion %.2f, Transit %.2f, %d portal region%s",
                    shader.getUniform("Intensity").values()[0], immersion, transit, regions, regions == 1 ? "" : "s"));
        } else if (distortionShown != null) say("[distortion] stopped");
        distortionShown = shown;
    }

    private void report() {
        if (mc.screen == shownScreen) return;
        if (shownScreen != null) say("[screen] closed " + describe(shownScreen));
        if (mc.screen != null) say("[screen] opened " + describe(mc.screen));
        shownScreen = mc.screen;
    }

    private static String describe(Screen screen) {
        return screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    // Lines

    private void handle(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (stopped) {
            say("[stopped] client and server are stopped");
            return;
        }
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        String rest = a.length > 1 ? line.substring(a[0].length()).strip() : "";
        ServerPlayer p = actor != null ? actor : local();
        Screen screen = mc.screen;
        switch (a[0]) {
            case "tick" -> { for (int i = 0, n = a.length > 1 ? Integer.parseInt(a[1]) : 1; i < n; i++) tick(); }
            case "walk" -> walk(p, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                    a.length > 4 ? Integer.parseInt(a[4]) : 0);
            case "tp" -> p.teleportTo(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "look" -> {
                p.setYRot(Float.parseFloat(a[1]));
                p.setXRot(Float.parseFloat(a[2]));
            }
            case "dimension" -> {
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[1])));
                if (level == null) say("[bad line] no dimension " + a[1] + " (minecraft:overworld, minecraft:the_nether)");
                else p.teleportTo(level, p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
            }
            case "sneak" -> p.setShiftKeyDown(onOff(a[1]));
            // Unlike the game's /gamemode, /gamerule, /setblock and /give, these lines check no
            // permission level, and their feedback is plain literal text.
            case "gamemode" -> {
                GameType mode = GameType.byName(a[1]);
                if (mode == null) throw new BadLine("unknown game mode " + a[1]);
                p.setGameMode(mode);
                p.sendSystemMessage(Component.literal("Set own game mode to " + mode.getName().substring(0, 1).toUpperCase(Locale.ROOT)
                        + mode.getName().substring(1) + " Mode"));
            }
            case "gamerule" -> {
                GameRules.Key<GameRules.BooleanValue> rule = GameRules.byName(a[1]);
                if (rule == null || !a[2].matches("true|false")) throw new BadLine("gamerule keepInventory true|false");
                server.getGameRules().getRule(rule).set(Boolean.parseBoolean(a[2]), server);
                p.sendSystemMessage(Component.literal("Gamerule " + a[1] + " is now set to: " + a[2]));
            }
            case "kill" -> kill(p);
            case "ride" -> {
                Entity mount = new Entity(EntityType.HORSE, p.level()) { };
                mount.moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), 0);
                p.level().addFreshEntity(mount);
                say("[ride] " + p.getScoreboardName() + (p.startRiding(mount, true) ? " mounts a horse" : " cannot mount"));
            }
            case "setblock" -> {
                ResourceLocation id = ResourceLocation.parse(a[4]);
                if (!BuiltInRegistries.BLOCK.containsKey(id)) throw new BadLine("Unknown block " + id);
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                p.level().setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.get(id).defaultBlockState());
                p.sendSystemMessage(Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()));
            }
            case "give" -> {
                ResourceLocation id = ResourceLocation.parse(a[1]);
                if (!BuiltInRegistries.ITEM.containsKey(id)) throw new BadLine("Unknown item " + id);
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                // The stack replaces whatever the main hand held. The game's /give adds the stack
                // to the inventory and drops whatever does not fit.
                p.setItemInHand(InteractionHand.MAIN_HAND, stack);
                p.sendSystemMessage(Component.literal("Gave " + stack.getCount() + " [" + stack.getHoverName().getString() + "] to "
                        + p.getScoreboardName()));
            }
            case "use" -> use(p);
            case "key" -> {
                KeyMapping key = KeyBindingHelper.byName(a[1]);
                if (key == null) say("[bad line] no key mapping " + a[1] + "; registered: "
                        + KeyBindingHelper.registered().stream().map(KeyMapping::getName).toList());
                else key.press();
            }
            case "screen" -> {
                say("[screen] " + (screen == null ? "none" : describe(screen)));
                if (screen != null) for (AbstractWidget w : screen.widgets())
                    say("  \"" + w.label() + "\" active=" + w.active + " visible=" + w.visible);
                if (screen != null) { // the text the screen draws besides its widgets' labels
                    GuiGraphics g = new GuiGraphics(mc);
                    int blurs = mc.gameRenderer.blurs();
                    screen.render(g, (int) mouseX, (int) mouseY, 0);
                    say("  text: " + g.drawnText().stream().filter(t -> screen.widgets().stream().noneMatch(w -> w.label().equals(t))).toList());
                    if (mc.gameRenderer.blurs() > blurs) say("  background: blurred " + (mc.gameRenderer.blurs() - blurs) + "x, the menu background over it");
                }
            }
            case "click" -> click(rest);
            case "type" -> { if (open(screen)) for (char c : rest.toCharArray()) screen.charTyped(c, 0); }
            case "press" -> { if (open(screen)) screen.keyPressed(Integer.parseInt(a[1]), 0, 0); }
            case "scroll" -> {
                if (open(screen)) screen.mouseScrolled(mouseX >= 0 ? mouseX : screen.width / 2.0, mouseY >= 0 ? mouseY : screen.height / 2.0,
                        0, Double.parseDouble(a[1]));
            }
            case "inventory" -> mc.setScreen(new InventoryScreen(mc.player));
            case "config" -> {
                for (ModContainer c : containers.values()) {
                    c.getCustomExtension(IConfigScreenFactory.class).ifPresentOrElse(f -> mc.setScreen(f.createScreen(c, mc.screen)),
                            () -> say("[config] " + c.getModId() + " registers no config screen"));
                }
            }
            case "esc" -> { if (open(screen)) screen.keyPressed(256, 0, 0); }
            case "join" -> {
                if (server.getPlayerList().getPlayerByName(a[1]) != null) say("[bad line] " + a[1] + " is already here");
                else join(a[1], a.length > 2 && a[2].equals("op"));
            }
            case "as" -> as(a[1], rest.substring(a[1].length()).strip());
            case "leave" -> {
                ServerPlayer who = server.getPlayerList().getPlayerByName(a[1]);
                if (who == null || who.getUUID().equals(localId)) say("[bad line] " + (who == null ? "no player " + a[1] : "quit stops " + LOCAL));
                else leave(who);
            }
            case "suggest" -> say("[suggest] " + String.join(" | ", suggest(rest.startsWith("/") ? rest.substring(1) : rest)));
            case "quit" -> quit();
            default -> say("[bad line] " + line + "\n" + USAGE);
        }
    }

    /** A line the launcher cannot run (its arguments are wrong). */
    private static final class BadLine extends RuntimeException {
        BadLine(String message) { super(message); }
    }

    private static boolean onOff(String s) {
        if (!s.matches("on|off")) throw new BadLine("on or off, not " + s);
        return s.equals("on");
    }

    private boolean open(Screen screen) {
        if (screen == null) say("[screen] none open");
        return screen != null;
    }

    /** Tab completion of a partly typed command, from the dispatcher that would run it. */
    private List<String> suggest(String command) {
        if (actor == null && clientCommands.knowsCommand(command, clientSource))
            return clientCommands.getCompletionSuggestions(command, clientSource).getList();
        ServerPlayer p = actor != null ? actor : local();
        return server.getCommands().getDispatcher().getCompletionSuggestions(command, p.createCommandSourceStack()).getList();
    }

    /** Client commands first (only the local client has them), else the server's, as the player. */
    private void command(String command) {
        if (actor == null && clientCommands.knowsCommand(command, clientSource)) {
            try {
                clientCommands.execute(command, clientSource);
            } catch (CommandSyntaxException e) {
                clientSource.sendError(Component.literal(e.getMessage()));
            }
        } else {
            ServerPlayer p = actor != null ? actor : local();
            server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), "/" + command);
        }
    }

    private void walk(ServerPlayer p, double dx, double dy, double dz, int ticks) {
        Entity moved = p.getRootVehicle();
        double x = moved.getX(), y = moved.getY(), z = moved.getZ();
        // Each tick sets the position on a straight line, applying no input, gravity or collision
        // as the game's movement would. For example, a 10-block walk with no tick count takes
        // ceil(10 / 0.21585) = 47 ticks.
        int n = ticks > 0 ? ticks : Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / WALK_PER_TICK));
        Level level = moved.level();
        for (int i = 1; i <= n; i++) {
            Vec3 step = new Vec3(x + dx * i / n, y + dy * i / n, z + dz * i / n);
            moved.setPos(step.x, step.y, step.z);
            tick();
            // A teleport (a portal, a command) ends the walk where it put the player.
            if (p.getRootVehicle() != moved || moved.level() != level || !moved.position().equals(step)) { n = i; break; }
        }
        say(String.format(Locale.ROOT, "[walk] %s at %.2f %.2f %.2f after %d ticks", p.getScoreboardName(), p.getX(), p.getY(), p.getZ(), n));
    }

    /** Dies (dropping the inventory unless keepInventory) and respawns at once; COPY_FROM fires with alive false. */
    private void kill(ServerPlayer p) {
        p.kill();
        if (p.getUUID().equals(localId)) mc.setScreen(null);
        server.getPlayerList().broadcastSystemMessage(Component.literal(p.getScoreboardName() + " died"), false);
        // The player respawns at once here. The game shows the death screen and respawns the
        // player only when they ask.
        ServerPlayer fresh = server.getPlayerList().respawn(p, false);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(p, fresh, false);
        if (actor == p) actor = fresh;
        say(String.format(Locale.ROOT, "[respawn] %s at %.2f %.2f %.2f in %s", fresh.getScoreboardName(), fresh.getX(), fresh.getY(),
                fresh.getZ(), fresh.level().dimension().location()));
    }

    /**
     * Right-click with the main hand. The local player's client first picks what the player looks at (4.5 blocks) and posts
     * InteractionKeyMappingTriggered, whose cancel ends the click. As the real client does, an empty hand sends no use-item
     * request; else the server runs UseItemCallback, then (if it passed) the held item's use.
     */
    private void use(ServerPlayer p) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (p.getUUID().equals(localId)) {
            syncClient();
            double yaw = Math.toRadians(p.getYRot()), pitch = Math.toRadians(p.getXRot());
            Vec3 eye = mc.player.getEyePosition();
            Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
            // Only blocks are picked, and always within 4.5 blocks. The game's pick also finds
            // entities and uses the player's block interaction range, which creative mode raises.
            mc.hitResult = mc.level.clip(new ClipContext(eye, eye.add(look.scale(4.5)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.player));
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, mc.options.keyUse, hand)).isCanceled()) return;
        }
        // A block under the crosshair is never used first: the click goes straight to the item.
        // The game tries the targeted block's use before the held item's.
        if (p.getItemInHand(hand).isEmpty()) return;
        InteractionResultHolder<ItemStack> result = UseItemCallback.EVENT.invoker().interact(p, p.serverLevel(), hand);
        ItemStack held = p.getItemInHand(hand);
        if (result.getResult() == InteractionResult.PASS && !held.isEmpty()) {
            result = held.getItem().use(p.serverLevel(), p, hand);
            if (result.getObject() != p.getItemInHand(hand)) p.setItemInHand(hand, result.getObject());
        }
    }

    /** Clicks a widget of the open screen by its label, where the last frame drew it. */
    private void click(String label) {
        Screen screen = mc.screen;
        if (!open(screen)) return;
        frame();
        AbstractWidget target = null;
        for (AbstractWidget w : screen.widgets()) {
            if (w.label().equals(label) && w.visible) { target = w; break; }
            if (target == null && w.label().equalsIgnoreCase(label)) target = w;
        }
        if (target == null) {
            say("[screen] no widget \"" + label + "\"; widgets: " + screen.widgets().stream().map(AbstractWidget::label).toList());
            return;
        }
        mouseX = target.screenX(0.5);
        mouseY = target.screenY(0.5);
        screen.mouseClicked(mouseX, mouseY, 0);
        screen.mouseReleased(mouseX, mouseY, 0);
    }

    /** Runs the line as another player (their server side; the client plays them), then one tick so what it sent leaves. */
    private void as(String name, String line) {
        ServerPlayer who = server.getPlayerList().getPlayerByName(name);
        if (who == null || who.getUUID().equals(localId)) {
            if (who == null) say("[bad line] no player " + name);
            else handle(line);
            return;
        }
        ServerPlayer previous = actor;
        actor = who;
        try {
            handle(line);
            collect();
            tick();
        } finally {
            actor = previous;
        }
    }

    /** A player's connection closes: DISCONNECT fires, then the server unlists them. */
    private void leave(ServerPlayer p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.connection, server);
        server.getPlayerList().remove(p);
        if (!stopped) server.getPlayerList().broadcastSystemMessage(Component.literal(p.getScoreboardName() + " left the game"), false);
    }

    /** Stops as the game does: the client disconnects, the server drops its players, stops, then the client closes. */
    private void quit() {
        if (stopped) return;
        stopped = true;
        mc.setScreen(null);
        report();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(mc.getConnection(), mc);
        mc.setConnection(null);
        mc.level = null;
        mc.player = null;
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) leave(p);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.halt(false);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
        say("[quit] client and server stopped");
    }

    /** Usage: [--game-dir <dir>] [--with-accessories]; lines from standard input, end of input quits. */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        boolean accessories = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--game-dir") && i + 1 < args.length) dir = Path.of(args[++i]);
            else if (args[i].equals("--with-accessories")) accessories = true;
            else {
                System.err.println("usage: host.Launcher [--game-dir <dir>] [--with-accessories]");
                System.exit(2);
            }
        }
        boolean echo = System.console() == null;
        try (Launcher launcher = new Launcher(dir, accessories);
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            System.out.print(launcher.output());
            String line;
            while (!launcher.stopped() && (line = in.readLine()) != null) {
                if (echo && !line.isBlank()) System.out.println("> " + line);
                System.out.print(launcher.run(line));
                System.out.flush();
            }
            if (!launcher.stopped()) System.out.print(launcher.run("quit"));
        }
    }
}
