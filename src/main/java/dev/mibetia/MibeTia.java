/*
 * Wires the mod into the game: the constructor hooks item registration, then registers network
 * payload types, a sneak-use handler, commands, and server lifecycle, tick, connection and respawn
 * events. Four identity-keyed maps hold one PortalService, WatchEquipment, TomeEquipment and
 * WatchController per running server. Each accessor creates its entry on first use, SERVER_STARTED
 * creates all four early, and SERVER_STOPPED removes them. Shutdown runs in two steps:
 * SERVER_STOPPING stops the portal service and watch controller if they exist, then SERVER_STOPPED
 * clears the pose and tome sync state and drops the map entries.
 */
package dev.mibetia;

import dev.mibetia.command.PortalCommands;
import dev.mibetia.equipment.TomeEquipment;
import dev.mibetia.equipment.TomeEquipmentFactory;
import dev.mibetia.equipment.WatchEquipment;
import dev.mibetia.equipment.WatchEquipmentFactory;
import dev.mibetia.item.ModItems;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.server.PortalService;
import dev.mibetia.watch.WatchController;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("sv_portals")
public final class MibeTia {
	public static final String ID = "sv_portals";

	public MibeTia(final IEventBus bus) {
		bus.addListener((final RegisterEvent event) -> {
			// RegisterEvent is posted once for each registry, so this key check runs the item
			// setup only during the item registry's pass.
			if (event.getRegistryKey().equals(net.minecraft.core.registries.Registries.ITEM)) {
				ModItems.initialize();
			}
		});
		// The item listener runs only when the bus posts its event, while every hook in
		// onInitialize is registered right here during construction.
		onInitialize();
	}

	public static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(MibeTia.ID);
	/**
	 * Keyed by object identity rather than equals, so each server instance has its own entry until
	 * SERVER_STOPPED removes it.
	 */
	private static final java.util.Map<net.minecraft.server.MinecraftServer, PortalService> SERVICES = new java.util.IdentityHashMap<>();
	private static final java.util.Map<net.minecraft.server.MinecraftServer, WatchEquipment> EQUIPMENT = new java.util.IdentityHashMap<>();
	private static final java.util.Map<net.minecraft.server.MinecraftServer, TomeEquipment> TOMES = new java.util.IdentityHashMap<>();
	private static final java.util.Map<net.minecraft.server.MinecraftServer, WatchController> WATCHES = new java.util.IdentityHashMap<>();

	/**
	 * The first call passes the server to the PortalService constructor; later calls return that
	 * same instance until the entry is removed.
	 */
	public static PortalService service(final net.minecraft.server.MinecraftServer server) {
		return SERVICES.computeIfAbsent(server, PortalService::new);
	}

	public static WatchEquipment equipment(final net.minecraft.server.MinecraftServer server) {
		return EQUIPMENT.computeIfAbsent(server, WatchEquipmentFactory::create);
	}

	public static TomeEquipment tome(final net.minecraft.server.MinecraftServer server) {
		return TOMES.computeIfAbsent(server, TomeEquipmentFactory::create);
	}

	public static WatchController watch(final net.minecraft.server.MinecraftServer server) {
		return WATCHES.computeIfAbsent(server, WatchController::new);
	}

	public void onInitialize() {
		// Both payloads are registered as server-to-client types, which lets the server send
		// snapshot and transit packets to players.
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(
				PortalSnapshot.ID, PortalSnapshot.CODEC);
		net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C().register(
				dev.mibetia.network.PortalTransitPayload.ID,
				dev.mibetia.network.PortalTransitPayload.CODEC);
		dev.mibetia.network.WatchNetworking.initialize();
		// Sneak plus right-click with an empty main hand, on the server only, asks the watch
		// controller to open its equipped menu. Every other case passes so normal item use goes
		// ahead. The game's client sends no use-item request for an empty hand, so on the client
		// WatchKeyBindings.useEmptyHand asks for the menu instead.
		net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.register((player, world, hand) -> {
			if (!world.isClientSide() && player.isShiftKeyDown()
					&& hand == net.minecraft.world.InteractionHand.MAIN_HAND) {
				if (player.getItemInHand(hand).isEmpty()
						&& player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
					// With the client flag false, sidedSuccess gives a consume result, so the use
					// is handled here on the server and goes no further.
					if (watch(player.getServer()).tryOpenEquippedMenu(serverPlayer)) {
						return net.minecraft.world.InteractionResultHolder.sidedSuccess(player.getItemInHand(hand),
								false);
					}
					return net.minecraft.world.InteractionResultHolder.pass(player.getItemInHand(hand));
				}
				return net.minecraft.world.InteractionResultHolder.pass(player.getItemInHand(hand));
			}
			return net.minecraft.world.InteractionResultHolder.pass(player.getItemInHand(hand));
		});
		net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT
				.register((dispatcher, access, environment) -> PortalCommands.register(dispatcher));
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED
				.register(server -> {
					// All four objects are created at startup, so they already exist before the
					// first tick or join handler reaches them.
					service(server);
					equipment(server);
					tome(server);
					watch(server);
				});
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
			// The portal service advances on every server tick, while the wear sync runs only on
			// ticks whose count is a multiple of 20.
			service(server).tick();
			if (server.getTickCount() % 20 == 0) {
				dev.mibetia.watch.WatchWearSync.syncAll(server);
			}
		});
		net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN
				.register((handler, sender, server) -> {
					// Equipment and tome state are set up before the joining player receives the
					// portal sync, and the server-wide wear sync runs after that.
					equipment(server).onJoin(handler.player);
					tome(server).onJoin(handler.player);
					service(server).sync(handler.player);
					dev.mibetia.watch.WatchWearSync.syncAll(server);
				});
		net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT
				.register((handler, server) -> {
					dev.mibetia.watch.WatchPoseSync.disconnect(handler.player);
					dev.mibetia.watch.TomeVisualSync.disconnect(handler.player);
					// The services receive only the UUID, while the pose and tome visual syncs
					// receive the player object itself.
					service(server).disconnect(handler.player.getUUID());
					watch(server).disconnect(handler.player.getUUID());
				});
		net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.COPY_FROM
				.register((oldPlayer, newPlayer, alive) -> {
					// Death handling runs only when alive is false, and the keepInventory rule is
					// read from the old player's level. The wear sync below runs for every copy,
					// including copies of a living player.
					if (!alive) {
						equipment(oldPlayer.getServer()).onDeath(oldPlayer,
								oldPlayer.serverLevel().getGameRules().getBoolean(
										net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY));
					}
					if (!alive) {
						tome(oldPlayer.getServer()).onDeath(oldPlayer,
								oldPlayer.serverLevel().getGameRules().getBoolean(
										net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY));
					}
					dev.mibetia.watch.WatchWearSync.syncAll(oldPlayer.getServer());
				});
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
				.register(server -> {
					// These use get rather than the accessors, so shutdown never creates a service
					// just to stop it; equipment and tome objects get no stop call.
					PortalService portals = SERVICES.get(server);
					if (portals != null) {
						portals.stop();
					}
					WatchController controller = WATCHES.get(server);
					if (controller != null) {
						controller.stop();
					}
				});
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPED
				.register(server -> {
					dev.mibetia.watch.WatchPoseSync.stop(server);
					dev.mibetia.watch.TomeVisualSync.stop(server);
					// Once the entries are gone, a later server instance gets newly created
					// objects from the accessors.
					SERVICES.remove(server);
					EQUIPMENT.remove(server);
					TOMES.remove(server);
					WATCHES.remove(server);
				});
		LOGGER.info("SV Portals initialized");
	}
}
