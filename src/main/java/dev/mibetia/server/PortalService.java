/*
 * Manages linked portal pairs on the server: opening checks the duration, the owner's existing
 * pair, a cap of 16 pairs, spacing and free space, then adds chunk tickets before storing the pair
 * and telling clients. Each call to tick advances an internal counter, plays closing and ambient
 * sounds, drops expired pairs, and compares each player's body point with the one stored on the
 * previous tick to detect a crossing. A crossing moves the player, or the whole vehicle stack
 * under them, to the other endpoint of the pair. The pair, position, cooldown and closing-sound
 * maps are shared by these paths and are cleared by stop and pruned by disconnect.
 */
package dev.mibetia.server;

import dev.mibetia.destination.Destination;
import dev.mibetia.destination.DestinationStore;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.network.PortalTransitPayload;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;
import dev.mibetia.preview.PortalPreviews;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PortalService {

    // Height above the feet at which a player's body is sampled for portal crossings.
    private static final double BODY_SAMPLE = 0.9;
    /**
     * Tickets are keyed by endpoint id, and the comparator orders those ids by their string form.
     * Each endpoint therefore holds its own ticket even when both ends share a chunk.
     */
    private static final TicketType<UUID> TICKET = TicketType.create(
            "sv_portals", Comparator.comparing(UUID::toString));

    private final MinecraftServer server;
    private final DestinationStore destinations;
    /**
     * Keyed by pair id. Insertion order decides which pair is tested first when a movement could
     * cross more than one portal.
     */
    private final Map<UUID, PortalPair> pairs = new LinkedHashMap<>();
    /**
     * Body point and dimension of each player as sampled at the end of the last tick. It is the
     * start of the segment tested for crossings.
     */
    private final Map<UUID, Previous> previous = new HashMap<>();
    /**
     * Player id to the tick at which the cooldown ends. cross sets it to tick + 20, and tick drops
     * entries whose value is at or below the current counter.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * Ids of pairs whose closing sound has already played. Set.add returning true is what lets the
     * sound play once per pair.
     */
    private final Set<UUID> closingSounds = new HashSet<>();
    private final PortalPreviews previews = new PortalPreviews(this);
    /**
     * Internal tick counter, used for pair timing, cooldowns and snapshots. Previews are retained
     * against the server's own tick count instead.
     */
    private long tick;

    public PortalPreviews previews() { return previews; }

    private record Previous(String dimension, Point3 position) {}

    public PortalService(MinecraftServer server) {
        this.server = server;
        this.destinations = new DestinationStore(
                server.getWorldPath(LevelResource.ROOT).resolve("sv_portals/destinations"));
    }

    public DestinationStore destinations() { return destinations; }
    public static Point3 point(Vec3 value) { return new Point3(value.x, value.y, value.z); }
    public static String dimension(ServerPlayer player) {
        return player.serverLevel().dimension().location().toString();
    }

    private ServerLevel world(String dimension) {
        ServerLevel world = server.getLevel(ResourceKey.create(
                Registries.DIMENSION, ResourceLocation.parse(dimension)));
        if (world == null) throw new IllegalArgumentException("La dimensión no está disponible: " + dimension);
        return world;
    }

    /**
     * Uses the SPIDERVERSE style with a caller-chosen duration.
     */
    public void open(ServerPlayer player, Destination destination, int seconds) {
        open(player, destination, seconds, PortalStyle.SPIDERVERSE);
    }

    /**
     * Uses the style's own duration.
     */
    public void open(ServerPlayer player, Destination destination, PortalStyle style) {
        open(player, destination, style.seconds(), style);
    }

    public void open(
            ServerPlayer player,
            Destination destination,
            int seconds,
            PortalStyle style
    ) {
        // The bounds are inclusive. The value is later stored as ticks, so 30 seconds becomes 600.
        if (seconds < 5 || seconds > 300) {
            throw new IllegalArgumentException("Duración permitida: 5 a 300 segundos.");
        }
        if (player.isSpectator()) {
            throw new IllegalArgumentException("Sal de espectador para abrir un portal.");
        }
        // The owner's current pair is only remembered here. It is skipped by the cap and proximity
        // checks and removed at the end, which makes a reopen act as a replacement.
        PortalPair replaced = pairs.values().stream()
                .filter(pair -> pair.owner.equals(player.getUUID()))
                .findFirst().orElse(null);
        if (replaced == null && pairs.size() >= 16) {
            throw new IllegalArgumentException("Hay 16 parejas activas; espera a que cierre alguna.");
        }
        UUID firstId = UUID.randomUUID();
        UUID secondId = UUID.randomUUID();
        double radius = style.radius();
        // Looking less than 30 degrees up or down gives an upright portal with pitch 0. A steeper
        // look keeps the pitch, and the portal tilts with it.
        float portalPitch = Math.abs(player.getXRot()) < 30 ? 0 : player.getXRot();
        Point3 look = PortalGeometry.normal(player.getYRot(), portalPitch);
        // Raises the center by the vertical half-height of the ring. With radius 1.5, pitch 0
        // gives a lift of 1.5, and pitch 60 gives 0.75.
        double lift = radius * Math.cos(Math.toRadians(portalPitch));
        Point3 center = point(player.position()).add(look.scale(3.0)).add(new Point3(0, lift, 0));
        PortalEndpoint first = new PortalEndpoint(
                firstId, secondId, dimension(player), center, player.getYRot(), portalPitch, radius);
        // The destination end stands upright at the saved feet position raised by the radius, with
        // the saved yaw. Its id links are the reverse of the first end.
        PortalEndpoint second = new PortalEndpoint(
                secondId, firstId, destination.dimension(),
                destination.feet().add(new Point3(0, radius, 0)), destination.yaw(), 0, radius);
        // Squared distance below 36 means the two ends are closer than 6 blocks in the same
        // dimension.
        if (first.dimension().equals(second.dimension())
                && first.center().distanceSquared(second.center()) < 36) {
            throw new IllegalArgumentException("Los extremos deben estar separados al menos 6 bloques.");
        }
        // Any end of another pair within 4 blocks of either new end (squared distance 16) in the
        // same dimension rejects the request. The pair being replaced is ignored.
        for (PortalPair existing : pairs.values()) {
            if (existing == replaced) continue;
            for (PortalEndpoint incoming : List.of(first, second)) {
                for (PortalEndpoint active : List.of(existing.first, existing.second)) {
                    if (incoming.dimension().equals(active.dimension())
                            && incoming.center().distanceSquared(active.center()) < 16) {
                        throw new IllegalArgumentException("Hay otro portal demasiado cerca.");
                    }
                }
            }
        }
        // Both ends are checked before any ticket is added. The check loads chunks and may throw.
        validatePlacement(first);
        validatePlacement(second);
        PortalPair pair = new PortalPair(
                UUID.randomUUID(), player.getUUID(), style, first, second, tick, seconds * 20);
        // If the second ticket fails, the first is released before rethrowing, so a failed open
        // leaves no ticket behind.
        boolean firstTicketAdded = false;
        try {
            ticket(first, true);
            firstTicketAdded = true;
            ticket(second, true);
        } catch (RuntimeException ticketError) {
            if (firstTicketAdded) ticket(first, false);
            throw ticketError;
        }
        if (replaced != null) remove(replaced); // committed only after all preflights/tickets pass
        pairs.put(pair.id, pair);
        // From here on the pair is live: previews, opening sounds on both ends, and a snapshot to
        // every player.
        previews.opened(player, destination, pair);
        sound(first, true, style);
        sound(second, true, style);
        syncAll();
    }

    /**
     * Drops the center back by the same lift used in open, which gives the feet level of the
     * ring's base. A player-sized box, 0.6 wide and 1.8 tall, is then tested at offsets -1, 0, 1
     * and 3.5 along the portal normal. If any sample fails, the whole placement fails.
     */
    private void validatePlacement(PortalEndpoint portal) {
        ServerLevel world = world(portal.dimension());
        Point3 normal = PortalGeometry.normal(portal.yaw(), portal.pitch());
        Point3 base = portal.center().add(
                new Point3(0, -portal.radius() * Math.cos(Math.toRadians(portal.pitch())), 0));
        loadArea(world, base);
        for (double lateral : new double[] { -1, 0, 1, 3.5 }) {
            Point3 feet = base.add(normal.scale(lateral));
            if (!openSpace(world, feet, 0.6, 1.8)) {
                throw new IllegalArgumentException(
                        "El portal necesita espacio libre por ambos lados en " + portal.dimension() + ".");
            }
        }
    }

    /**
     * Rejects points beyond 29,999,980 horizontally, below the build floor, within 2 blocks of the
     * build ceiling, or outside the world border. It then loads the 3x3 chunks around the point
     * synchronously. Failures surface as IllegalArgumentException, which cross catches to abort a
     * trip.
     */
    private static void loadArea(ServerLevel world, Point3 point) {
        if (Math.abs(point.x()) > 29_999_980 || Math.abs(point.z()) > 29_999_980
                || point.y() < world.getMinBuildHeight()
                || point.y() + 2 >= world.getMaxBuildHeight()
                || !world.getWorldBorder().isWithinBounds(
                        BlockPos.containing(point.x(), point.y(), point.z()))) {
            throw new IllegalArgumentException("La ubicación está fuera de los límites del mundo.");
        }
        ChunkPos center = new ChunkPos(BlockPos.containing(point.x(), point.y(), point.z()));
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                world.getChunk(center.x + dx, center.z + dz);
            }
        }
    }

    /**
     * The box starts 0.01 above the feet, so the floor being stood on does not count as a
     * collision. Example: width 0.6 at x 10.5 spans 10.2 to 10.8.
     */
    private static boolean openSpace(
            ServerLevel world, Point3 feet, double width, double height
    ) {
        AABB box = new AABB(
                feet.x() - width / 2, feet.y() + 0.01, feet.z() - width / 2,
                feet.x() + width / 2, feet.y() + height, feet.z() + width / 2);
        if (feet.y() < world.getMinBuildHeight()
                || box.maxY >= world.getMaxBuildHeight()
                || !world.getWorldBorder().isWithinBounds(box)
                || !world.noCollision(box)) return false;
        // The scan starts 0.1 below the feet, so standing on a fluid, magma, a campfire or another
        // listed block also fails, not only being inside one.
        for (BlockPos position : BlockPos.betweenClosed(
                BlockPos.containing(box.minX, feet.y() - 0.1, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = world.getBlockState(position);
            if (!state.getFluidState().isEmpty()
                    || state.is(BlockTags.FIRE)
                    || state.is(Blocks.CACTUS)
                    || state.is(Blocks.MAGMA_BLOCK)
                    || state.is(Blocks.POWDER_SNOW)
                    || state.is(Blocks.SWEET_BERRY_BUSH)
                    || state.is(Blocks.WITHER_ROSE)
                    || state.is(Blocks.CAMPFIRE)
                    || state.is(Blocks.SOUL_CAMPFIRE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A 0.2-tall slab just under the feet. Any collision in it counts as ground.
     */
    private static boolean hasSupport(
            ServerLevel world, Point3 feet, double width
    ) {
        AABB support = new AABB(
                feet.x() - width / 2, feet.y() - 0.2, feet.z() - width / 2,
                feet.x() + width / 2, feet.y(), feet.z() + width / 2);
        return !world.noCollision(support);
    }

    /**
     * Returns null when the spot is rejected. Steps are 0.1. Repeated additions of 0.1 may end
     * slightly above 2.0, and the 2.01 bound still admits the last step.
     */
    private static Point3 snapLanding(
            ServerLevel world, Point3 feet, double width, double height
    ) {
        // Look for supported open space up to two blocks below; otherwise accept the spot
        // only if it is free and nothing hazardous lies within four blocks beneath it.
        for (double dropped = 0; dropped <= 2.01; dropped += 0.1) {
            Point3 candidate = feet.add(new Point3(0, -dropped, 0));
            if (hasSupport(world, candidate, width)
                    && openSpace(world, candidate, width, height)) return candidate;
        }
        if (!openSpace(world, feet, width, height)) return null;
        BlockPos floor = BlockPos.containing(feet.x(), feet.y(), feet.z());
        // Checks the four blocks directly under the block holding the feet. A listed hazard in any
        // of them rejects the unsupported spot.
        for (int depth = 1; depth <= 4; depth++) {
            BlockState state = world.getBlockState(floor.offset(0, -depth, 0));
            if (!state.getFluidState().isEmpty() || state.is(BlockTags.FIRE)
                    || state.is(Blocks.LAVA) || state.is(Blocks.MAGMA_BLOCK)
                    || state.is(Blocks.CACTUS) || state.is(Blocks.CAMPFIRE)
                    || state.is(Blocks.SOUL_CAMPFIRE)) {
                return null;
            }
        }
        return feet;
    }

    /**
     * Uses a region ticket of level 2 at the chunk holding the endpoint center. Removal must
     * repeat the same center and id, which holds because an endpoint's center does not change.
     */
    private void ticket(PortalEndpoint portal, boolean add) {
        ServerChunkCache source = world(portal.dimension()).getChunkSource();
        ChunkPos center = new ChunkPos(BlockPos.containing(
                portal.center().x(), portal.center().y(), portal.center().z()));
        if (add) source.addRegionTicket(TICKET, center, 2, portal.id());
        else source.removeRegionTicket(TICKET, center, 2, portal.id());
    }

    /**
     * STRANGE returns early with its own fire-like sounds. Every other style uses the beacon-based
     * set.
     */
    private void sound(
            PortalEndpoint portal, boolean opening, PortalStyle style
    ) {
        ServerLevel world = world(portal.dimension());
        if (style == PortalStyle.STRANGE) {
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    opening ? SoundEvents.FIRECHARGE_USE : SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.PLAYERS, opening ? 0.8F : 0.65F, opening ? 0.72F : 0.85F);
            if (opening) {
                world.playSound(null, portal.center().x(), portal.center().y(),
                        portal.center().z(), SoundEvents.BREEZE_SHOOT,
                        SoundSource.PLAYERS, 0.5F, 0.65F);
            }
            return;
        }
        if (opening) {
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.85F, 1.28F);
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 0.72F, 1.62F);
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.42F, 0.72F);
        } else {
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.8F, 0.62F);
            world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                    SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 0.48F, 0.82F);
        }
    }

    /**
     * Quiet looping sound on an active end. tick decides how often it plays.
     */
    private void ambient(PortalEndpoint portal, PortalStyle style) {
        ServerLevel world = world(portal.dimension());
        world.playSound(null, portal.center().x(), portal.center().y(), portal.center().z(),
                style == PortalStyle.STRANGE ? SoundEvents.FIRE_AMBIENT : SoundEvents.CONDUIT_AMBIENT_SHORT,
                SoundSource.PLAYERS, style == PortalStyle.STRANGE ? 0.35F : 0.18F, 1.55F);
    }

    /**
     * Only marks the owner's first pair as closing at the current tick. tick removes it later,
     * once its state reports EXPIRED. Throws when the owner has no pair.
     */
    public void close(UUID owner) {
        PortalPair pair = pairs.values().stream()
                .filter(value -> value.owner.equals(owner)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No tienes un portal abierto."));
        pair.close(tick);
        syncAll();
    }

    /**
     * Releases both chunk tickets and forgets the pair and its closing-sound flag.
     */
    private void remove(PortalPair pair) {
        ticket(pair.first, false);
        ticket(pair.second, false);
        pairs.remove(pair.id);
        closingSounds.remove(pair.id);
    }

    public void stop() {
        destinations().clearCache();
        previews.clear();
        // Iterates over a copy because remove mutates the map.
        for (PortalPair pair : List.copyOf(pairs.values())) remove(pair);
        previous.clear();
        cooldowns.clear();
        closingSounds.clear();
    }

    /**
     * Owned pairs are closed rather than removed, so they still run their closing phase in tick.
     * Dropping the stored position means no crossing can be detected on the player's first tick
     * after returning.
     */
    public void disconnect(UUID player) {
        destinations().unload(player);
        previews.disconnect(player);
        previous.remove(player);
        cooldowns.remove(player);
        pairs.values().stream().filter(pair -> pair.owner.equals(player))
                .forEach(pair -> pair.close(tick));
    }

    public void tick() {
        previews.retain(pairs.values(), server.getTickCount());
        // Checked before the counter increments, so it runs on counts 0, 40, 80 and so on.
        if (tick % 40 == 0) {
            server.getPlayerList().getPlayers().forEach(previews::refreshNearby);
        }
        tick++;
        for (PortalPair pair : List.copyOf(pairs.values())) {
            // State is read at the new counter value. The closing sound plays on the first tick a
            // pair reports CLOSING.
            if (pair.state(tick) == PortalPair.State.CLOSING && closingSounds.add(pair.id)) {
                sound(pair.first, false, pair.style);
                sound(pair.second, false, pair.style);
            }
            if (pair.state(tick) == PortalPair.State.EXPIRED) {
                remove(pair);
            } else if (pair.state(tick) == PortalPair.State.ACTIVE
                    && tick % (pair.style == PortalStyle.STRANGE ? 40 : 80) == 0) {
                ambient(pair.first, pair.style);
                ambient(pair.second, pair.style);
            }
        }
        cooldowns.entrySet().removeIf(entry -> entry.getValue() <= tick);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            String dimension = dimension(player);
            Point3 current = point(player.position()).add(new Point3(0, BODY_SAMPLE, 0));
            Previous old = previous.get(player.getUUID());
            // The segment from the last sample to this one is tested only for a live, awake,
            // non-spectator player without a cooldown. The player must also have stayed in one
            // dimension and moved at most 8 blocks (squared 64). A jump of 10 blocks, such as a
            // teleport, is not treated as a crossing.
            if (old != null && old.dimension().equals(dimension)
                    && player.isAlive() && !player.isSpectator()
                    && !player.isSleeping()
                    && !cooldowns.containsKey(player.getUUID())
                    && old.position().distanceSquared(current) <= 64) {
                boolean crossed = false;
                for (PortalPair pair : pairs.values()) {
                    if (pair.state(tick) != PortalPair.State.ACTIVE) continue;
                    for (PortalEndpoint portal : List.of(pair.first, pair.second)) {
                        if (!portal.dimension().equals(dimension)) continue;
                        Optional<PortalGeometry.Crossing> crossing =
                                PortalGeometry.crossing(portal.center(), portal.yaw(),
                                        portal.pitch(), portal.radius(),
                                        old.position(), current, pair.style);
                        if (crossing.isPresent()) {
                            // The exit is whichever end of the same pair was not entered.
                            PortalEndpoint exit = portal == pair.first ? pair.second : pair.first;
                            cross(player, portal, exit, crossing.get(), pair.style);
                            crossed = true;
                            break;
                        }
                    }
                    // Stops after the first crossing, so a player travels at most once per tick.
                    if (crossed) break;
                }
            }
            // Re-reads position and dimension after any trip, so the next segment starts at the
            // landing spot rather than spanning the jump.
            previous.put(player.getUUID(), new Previous(
                    dimension(player), point(player.position()).add(new Point3(0, BODY_SAMPLE, 0))));
        }
        // Periodic snapshot every 5 ticks, on top of the ones sent after opening, closing and
        // travel.
        if (tick % 5 == 0) syncAll();
    }

    private void cross(
            ServerPlayer player, PortalEndpoint entry, PortalEndpoint exit,
            PortalGeometry.Crossing crossing, PortalStyle style
    ) {
        // Set before any check that can abort, so a blocked exit is not retried on each of the
        // next 20 ticks.
        cooldowns.put(player.getUUID(), tick + 20);
        Entity transportRoot = player.getRootVehicle();
        // True when the player rides something. The root vehicle, with everyone on it, then moves
        // as one.
        boolean mounted = transportRoot != player;
        double measuredWidth = transportWidth(transportRoot);
        double measuredHeight = transportHeight(transportRoot);
        Point3 axis = PortalGeometry.normal(exit.yaw(), exit.pitch());
        // Push the exit point out far enough for the whole transport, including its height
        // when the exit portal is tilted.
        double clearance = PortalGeometry.exitClearance(crossing)
                + Math.max(0, measuredWidth / 2 - 0.3)
                + Math.abs(axis.y()) * (measuredHeight + 0.9);
        // The crossing point is at body-sample height, so it is lowered by the same 0.9 to get the
        // feet position.
        Point3 exitFeet = PortalGeometry.exit(
                exit.center(), exit.yaw(), exit.pitch(), crossing, clearance)
                .add(new Point3(0, -BODY_SAMPLE, 0));
        ServerLevel target;
        try {
            target = world(exit.dimension());
            loadArea(target, exitFeet);
        } catch (IllegalArgumentException unavailable) {
            player.displayClientMessage(Component.literal(
                    "El destino ya no está dentro de una zona accesible."), true);
            return;
        }
        // When the exit normal is 0.7 or more vertical, the exact spot must be open, with no
        // downward search. Other exits go through snapLanding.
        boolean overheadExit = Math.abs(axis.y()) >= 0.7;
        Point3 landing = overheadExit
                ? (openSpace(target, exitFeet, measuredWidth, measuredHeight) ? exitFeet : null)
                : snapLanding(target, exitFeet, measuredWidth, measuredHeight);
        PortalGeometry.Facing facing = PortalGeometry.exitFacing(
                player.getYRot(), player.getXRot(), entry.yaw(), entry.pitch(),
                exit.yaw(), exit.pitch());
        float destinationYaw = facing.yaw();
        float destinationPitch = facing.pitch();
        if (landing == null) {
            player.displayClientMessage(Component.literal(
                    "Salida bloqueada o sin suelo: no se realizó el viaje."), true);
            return;
        }
        if (mounted) {
            // The root changes dimension even within the same level. A null result aborts the trip
            // with a message.
            Entity movedRoot = transportRoot.changeDimension(new DimensionTransition(
                    target, new Vec3(landing.x(), landing.y(), landing.z()), Vec3.ZERO,
                    destinationYaw, destinationPitch,
                    DimensionTransition.PLACE_PORTAL_TICKET));
            if (movedRoot == null) {
                player.displayClientMessage(Component.literal(
                        "No se pudo transportar la montura."), true);
                return;
            }
            // Moves the player separately if the vehicle arrived without them.
            if (player.level() != target) {
                player.teleportTo(target, landing.x(), landing.y(), landing.z(),
                        destinationYaw, destinationPitch);
            }
            // Remounts only if the player is unmounted, both are in the target level, and they are
            // less than 4 blocks apart (squared 16).
            if (player.getVehicle() == null && player.level() == target
                    && movedRoot.level() == target
                    && player.distanceToSqr(movedRoot) < 16) {
                player.startRiding(movedRoot, true);
            }
            movedRoot.setDeltaMovement(Vec3.ZERO);
            movedRoot.fallDistance = 0;
        } else {
            player.teleportTo(target, landing.x(), landing.y(), landing.z(),
                    destinationYaw, destinationPitch);
        }
        // Rotation is applied again after the move so it matches the computed exit facing.
        player.setYRot(destinationYaw);
        player.setXRot(destinationPitch);
        // Only clients that registered the transit channel get the effect payload.
        if (ServerPlayNetworking.canSend(player, PortalTransitPayload.ID)) {
            ServerPlayNetworking.send(player, new PortalTransitPayload(style));
        }
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        // Marks the player so the zeroed motion is sent to the client.
        player.hurtMarked = true;
        if (style == PortalStyle.STRANGE) {
            world(entry.dimension()).playSound(
                    null, entry.center().x(), entry.center().y(), entry.center().z(),
                    SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.55F, 1.35F);
            target.playSound(null, landing.x(), landing.y(), landing.z(),
                    SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.45F, 1.65F);
        } else {
            target.playSound(null, landing.x(), landing.y(), landing.z(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.38F);
            target.playSound(null, landing.x(), landing.y(), landing.z(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.38F, 1.75F);
        }
        // Sends the arrival area's portals at once instead of waiting for the next 5-tick sync.
        sync(player);
    }

    /**
     * Recursive. Each passenger counts as its own stack width plus twice its horizontal offset
     * from the carrier. Example: a carrier 1.4 wide with a 0.6-wide passenger offset by 0.5 gives
     * max(1.4, 0.6 + 1.0) = 1.6.
     */
    private static double transportWidth(Entity value) {
        double width = value.getBbWidth();
        for (Entity passenger : value.getPassengers()) {
            double separation = Math.hypot(
                    passenger.getX() - value.getX(), passenger.getZ() - value.getZ());
            width = Math.max(width, transportWidth(passenger) + 2 * separation);
        }
        return width;
    }

    /**
     * Passenger stacks add on top of the carrier's height, taking the tallest one. Example: a
     * carrier 0.5 tall with a 1.8-tall rider gives 2.3.
     */
    private static double transportHeight(Entity value) {
        double topPassenger = 0;
        for (Entity passenger : value.getPassengers()) {
            topPassenger = Math.max(topPassenger, transportHeight(passenger));
        }
        return value.getBbHeight() + topPassenger;
    }

    /**
     * Skips clients without the snapshot channel. The snapshot holds each end in the player's
     * dimension within 160 blocks (squared 25,600), with the pair's open and close ticks. The same
     * list is handed to previews.
     */
    public void sync(ServerPlayer player) {
        if (!ServerPlayNetworking.canSend(player, PortalSnapshot.ID)) return;
        String dimension = dimension(player);
        List<PortalSnapshot.View> views = new ArrayList<>();
        for (PortalPair pair : pairs.values()) {
            for (PortalEndpoint portal : List.of(pair.first, pair.second)) {
                if (portal.dimension().equals(dimension)
                        && portal.center().distanceSquared(point(player.position())) <= 160 * 160d) {
                    views.add(new PortalSnapshot.View(
                            pair.id, pair.style, portal, pair.openedAt, pair.closesAt()));
                }
            }
        }
        ServerPlayNetworking.send(player, new PortalSnapshot(
                dimension, tick, List.copyOf(views)));
        previews.sync(player, views);
    }

    /**
     * Sends a fresh snapshot to every online player.
     */
    private void syncAll() {
        server.getPlayerList().getPlayers().forEach(this::sync);
    }
}
