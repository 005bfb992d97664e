/*
 * Keeps the latest portal snapshot on the client and turns it into a screen-distortion strength
 * and ambient particles. accept stores the packet along with the local tick it arrived on. tick
 * counts unpaused ticks, so estimatedTick can extrapolate server time from the snapshot for at
 * most 10 ticks. visible returns the snapshot's portals only when its dimension matches the client
 * level, and both distortion and the particle loop work from that list. clear resets all three
 * fields.
 */
package dev.mibetia.client;

import dev.mibetia.client.preview.PreviewTextures;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;

public final class ClientPortals {
	/**
	 * Relative ring sizes by layer. Index 0 is the outer ring used by the first two particles of
	 * each batch; indexes 1 to 5 are picked at random for the rest.
	 */
	private static final double[] RING_RADII = {0.97, 0.84, 0.70, 0.56, 0.42, 0.27};
	private static final org.joml.Vector3f[] DUST_COLORS = {
			new org.joml.Vector3f(0.21f, 0.91f, 1.0f),
			new org.joml.Vector3f(1.0f, 0.24f, 0.78f),
			new org.joml.Vector3f(1.0f, 0.82f, 0.24f)};
	private static PortalSnapshot snapshot;
	/**
	 * Counts unpaused client ticks; receivedAt holds its value from when the current snapshot
	 * arrived.
	 */
	private static long localTick;
	private static long receivedAt;

	private ClientPortals() {
	}

	public static void accept(final PortalSnapshot packet) {
		PreviewTextures.retain(packet);
		snapshot = packet;
		receivedAt = localTick;
	}

	public static void clear() {
		snapshot = null;
		localTick = 0L;
		receivedAt = 0L;
	}

	/**
	 * Example: a snapshot with server tick 1000 received at local tick 50, read at local tick 53
	 * with delta 0.4, gives 1003.4. After 10 or more ticks with no new snapshot, the estimate
	 * stays at 1010.
	 */
	public static double estimatedTick(final float delta) {
		return snapshot == null ? 0.0
				: snapshot.serverTick() + Math.min(10.0f, (localTick - receivedAt) + delta);
	}

	public static java.util.List<PortalSnapshot.View> visible(final net.minecraft.client.Minecraft client) {
		// Dimensions are compared as resource-location strings, so a snapshot for another
		// dimension yields an empty list.
		if (snapshot == null || client.level == null || !snapshot.dimension().equals(
				client.level.dimension().location().toString())) {
			return java.util.List.of();
		}
		return snapshot.portals();
	}

	public static double distortion(final net.minecraft.client.Minecraft client, final float delta) {
		if (client.player == null) {
			return 0.0;
		}
		double now = estimatedTick(delta);
		double strongest = 0.0;
		for (PortalSnapshot.View view : visible(client)) {
			PortalEndpoint endpoint = view.endpoint();
			double dx = client.player.getX() - endpoint.center().x();
			double dy = client.player.getEyeY() - endpoint.center().y();
			double dz = client.player.getZ() - endpoint.center().z();
			// Measured from the player's eye to the portal centre, minus the radius, so the
			// distance counts from the rim.
			double distance = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz)) - endpoint.radius();
			// Proximity is 1 within 1 block and 0 at 8 or more. For example, a distance of 4.5
			// gives (8 - 4.5) / 7 = 0.5. It is then weighted by the portal's scale, and the
			// strongest portal wins.
			double proximity = Math.clamp((8.0 - distance) / 7.0, 0.0, 1.0);
			strongest = Math.max(strongest, proximity * PortalPair.scale(
					now, view.openedAt(), view.closesAt()));
		}
		return strongest;
	}

	public static void tick(final net.minecraft.client.Minecraft client) {
		// Paused ticks leave localTick unchanged, so the estimated server tick freezes while the
		// game is paused.
		if (client.isPaused()) {
			return;
		}
		localTick++;
		if (client.level == null || client.player == null) {
			return;
		}
		double now = estimatedTick(0.0f);
		for (PortalSnapshot.View view : visible(client)) {
			PortalEndpoint e = view.endpoint();
			// 2304 is 48 squared, so only portals within 48 blocks of the player emit particles.
			if (client.player.distanceToSqr(
					e.center().x(), e.center().y(), e.center().z()) > 2304.0) {
				continue;
			}
			double scale = PortalPair.scale(now, view.openedAt(), view.closesAt());
			if (scale < 0.05) {
				continue;
			}
			// Both animation phases raise the batch from 4 to 10 particles and change the radial
			// speed below.
			boolean opening = now < view.openedAt() + PortalPair.ANIMATION_TICKS;
			boolean closing = now >= view.closesAt();
			if (view.style() == PortalStyle.STRANGE) {
				continue;
			}
			int count = opening || closing ? 10 : 4;
			Point3 right = PortalGeometry.right(e.yaw()),
					up = PortalGeometry.up(e.yaw(), e.pitch());
			Point3 normal = PortalGeometry.normal(e.yaw(), e.pitch());
			for (int i = 0; i < count; i++) {
				// The first two particles sit on layer 0 with no rotation. The rest go to a random
				// inner layer whose rotation grows with time, turns in the opposite direction on
				// even layers, and is offset by 0.09 per layer.
				int layer = i < 2 ? 0 : 1 + client.level.random.nextInt(5);
				double phase = layer == 0 ? 0.0
						: (now - view.openedAt()) * 0.007
								* (layer % 2 == 0 ? -1 : 1) + layer * 0.09;
				double ringScale = RING_RADII[layer];
				int side = client.level.random.nextInt(6);
				double t = client.level.random.nextDouble();
				// Each particle lands on one of six hexagon edges: a is a corner angle starting at
				// 90 degrees and stepping 60 degrees per side, b is the next corner, and t places
				// the point linearly between them.
				double a = Math.PI / 2 + side * Math.PI / 3 + phase;
				double b = a + Math.PI / 3;
				double x = (Math.cos(a) * (1 - t) + Math.cos(b) * t)
						* e.radius() * scale * ringScale;
				double y = (Math.sin(a) * (1 - t) + Math.sin(b) * t)
						* e.radius() * scale * ringScale;
				// Deeper layers are pushed along the normal by 0.58 per layer, times the animation
				// scale, with up to 0.08 of random jitter either way.
				Point3 position = e.center().add(right.scale(x)).add(up.scale(y)).add(
						normal.scale(layer * 0.58 * scale
								+ (client.level.random.nextDouble() - 0.5) * 0.16));
				// The radial speed points outward while opening, inward while closing, and
				// slightly outward otherwise, and every particle also drifts upward by 0.008.
				// length is floored at 0.01 so a point at the centre never divides by zero.
				double radial = opening ? 0.055 : closing ? -0.045 : 0.012;
				double length = Math.max(0.01, Math.hypot(x, y));
				Point3 velocity = right.scale((x / length) * radial)
						.add(up.scale((y / length) * radial + 0.008)).add(
								normal.scale((client.level.random.nextDouble() - 0.5) * 0.035));
				// Cycles through spark, large dust, end rod and small dust, with each dust colour
				// drawn at random from DUST_COLORS.
				net.minecraft.core.particles.ParticleOptions particle = switch (i % 4) {
					case 0 -> net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK;
					case 1 -> new net.minecraft.core.particles.DustParticleOptions(
							DUST_COLORS[client.level.random.nextInt(DUST_COLORS.length)], 0.90f);
					case 2 -> net.minecraft.core.particles.ParticleTypes.END_ROD;
					default -> new net.minecraft.core.particles.DustParticleOptions(
							DUST_COLORS[client.level.random.nextInt(DUST_COLORS.length)], 0.65f);
				};
				client.level.addParticle(particle, position.x(), position.y(), position.z(),
						velocity.x(), velocity.y(), velocity.z());
			}
		}
	}
}
