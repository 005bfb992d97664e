/*
 * Keeps preview images for portal endpoints on the server. saved and opened ask the player's
 * client, through a Capture packet, to render a view from a given point; accept rebuilds the
 * uploaded parts and hands the finished bytes to the request's callback. The callback stores the
 * image per endpoint id and invalidates every player's PreviewDelivery, so sync streams the new
 * image in parts to players who see that endpoint. retain, disconnect and clear prune the shared
 * maps.
 */
package dev.mibetia.preview;

import dev.mibetia.MibeTia;
import dev.mibetia.destination.Destination;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.network.PreviewPackets;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;
import dev.mibetia.server.PortalService;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

public final class PortalPreviews
{
  /**
   * One outstanding capture, keyed by a random token; expires is a server tick, and dimension lets
   * uploads made after a dimension change be discarded.
   */
  private record Pending(UUID player, String dimension, int expires, Consumer<byte[]> accept, PreviewAssembly assembly) {}

  /**
   * Links an endpoint to the owner and saved destination it shows, so re-saving that destination
   * updates the endpoint's image.
   */
  private record DestinationImage(UUID owner, Destination destination) {}

  private final Map<UUID, DestinationImage> destinations = new HashMap<>();
  /**
   * Tick before which refreshNearby does nothing for a player, set 80 ticks ahead on each refresh.
   */
  private final Map<UUID, Integer> refreshAfter = new HashMap<>();
  private final PortalService portals;
  private final Map<UUID, Pending> pending = new HashMap<>();
  private final Map<UUID, byte[]> images = new HashMap<>();
  private final Map<UUID, PreviewDelivery> deliveries = new HashMap<>();

  /**
   * Part count passed to PreviewDelivery.send for each visible endpoint on each sync.
   */
  private static final int PARTS_PER_SYNC = 6;

  public PortalPreviews(PortalService portals)
  {
    this.portals = portals;
  }

  public void saved(ServerPlayer player, Destination destination)
  {
    // Endpoints showing a destination of the same name lose their image at once, so the old view
    // is not sent while the new capture is pending.
    destinations.forEach((endpoint, target) ->
    {
      if (target.owner.equals(player.getUUID()) && target.destination.name().equals(destination.name()))
      {
        images.remove(endpoint);
        deliveries.values().forEach(delivery -> delivery.invalidate(endpoint));
      }
    });
    // Captures from the destination at eye height, 1.6 above its point, facing opposite its yaw
    // with level pitch.
    request(player, destination.x(), destination.y() + 1.6D, destination.z(), destination.yaw() + 180.0F, 0.0F, data ->
    {
      try
      {
        // The image is kept only if the stored destination still equals the captured one; a
        // changed or removed destination skips it, and failures are logged at debug level.
        if (destination.equals(portals.destinations().get(player.getUUID(), destination.name())))
        {
          portals.destinations().previews().write(player.getUUID(), destination.name(), data);
          // Matches by full equality here, unlike the name match above, so only endpoints showing
          // this exact destination take the image.
          destinations.forEach((endpoint, target) ->
          {
            if (target.owner.equals(player.getUUID()) && target.destination.equals(destination))
            {
              images.put(endpoint, data);
              deliveries.values().forEach(delivery -> delivery.invalidate(endpoint));
            }
          });
        }
      }
      catch (IOException | IllegalArgumentException exception)
      {
        MibeTia.LOGGER.debug("Destination preview no longer applicable", exception);
      }
    });
  }

  public void opened(ServerPlayer player, Destination destination, PortalPair pair)
  {
    // Only STRANGE pairs get previews.
    if (pair.style != PortalStyle.STRANGE)
    {
      return;
    }
    destinations.put(pair.first.id(), new DestinationImage(player.getUUID(), destination));
    try
    {
      // A stored image, if any, is shown on the first endpoint at once; a read failure only logs
      // and leaves it without one.
      byte[] data = portals.destinations().previews().read(player.getUUID(), destination.name());
      if (data != null)
      {
        images.put(pair.first.id(), data);
      }
    }
    catch (IOException exception)
    {
      MibeTia.LOGGER.warn("Could not read destination preview", exception);
    }
    // Capture the view from just behind the first endpoint as the image shown at the second
    PortalEndpoint e = pair.first;
    Point3 position = e.center().add(PortalGeometry.normal(e.yaw(), e.pitch()).scale(-0.35D));
    request(player, position.x(), position.y(), position.z(), e.yaw() + 180.0F, -e.pitch(),
        data -> { images.put(pair.second.id(), data); deliveries.values().forEach(delivery -> delivery.invalidate(pair.second.id())); });
  }

  public void refreshNearby(ServerPlayer player)
  {
    int now = player.getServer().getTickCount();
    // Skips while cooling down or while any capture for this player is still pending.
    if (refreshAfter.getOrDefault(player.getUUID(), 0) > now || pending.values().stream().anyMatch(value -> value.player.equals(player.getUUID())))
    {
      return;
    }
    refreshAfter.put(player.getUUID(), now + 80);
    try
    {
      for (Destination destination : portals.destinations().list(player.getUUID()))
      {
        // 576 is 24 squared, so only destinations within 24 blocks in the player's dimension
        // qualify; at most one is recaptured per call.
        if (destination.dimension().equals(PortalService.dimension(player))
            && player.distanceToSqr(destination.x(), destination.y(), destination.z()) < 576.0D
            && !portals.destinations().previews().highQuality(player.getUUID(), destination.name()))
        {
          saved(player, destination);
          return;
        }
      }
    }
    catch (IOException exception)
    {
      MibeTia.LOGGER.debug("Could not refresh nearby preview", exception);
    }
  }

  private void request(ServerPlayer player, double x, double y, double z, float yaw, float pitch, Consumer<byte[]> accept)
  {
    // Without the client channel nothing is sent and the callback never runs.
    if (!ServerPlayNetworking.canSend(player, PreviewPackets.Capture.ID))
    {
      return;
    }
    int now = player.getServer().getTickCount();
    // Expired requests are dropped before counting, so a player has at most two captures
    // outstanding.
    pending.entrySet().removeIf(entry -> entry.getValue().expires < now);
    if (pending.values().stream().filter(value -> value.player.equals(player.getUUID())).count() >= 2)
    {
      return;
    }
    UUID token = UUID.randomUUID();
    // The request is valid for 200 ticks from now.
    pending.put(token, new Pending(player.getUUID(), PortalService.dimension(player), now + 200, accept, new PreviewAssembly()));
    ServerPlayNetworking.send(player, new PreviewPackets.Capture(token, x, y, z, yaw, pitch));
  }

  public void accept(ServerPlayer player, PreviewPackets.Upload upload)
  {
    Pending request = pending.get(upload.token());
    if (request == null || !request.player.equals(player.getUUID()))
    {
      return;
    }
    // An expired request, or one made in another dimension, is discarded rather than completed.
    if (request.expires < player.getServer().getTickCount() || !request.dimension.equals(PortalService.dimension(player)))
    {
      pending.remove(upload.token());
      return;
    }
    // The assembly returns null until every part has arrived; the entry is removed before the
    // callback so it completes only once.
    byte[] complete = request.assembly.accept(upload.part(), upload.pixels());
    if (complete != null)
    {
      pending.remove(upload.token());
      request.accept.accept(complete);
    }
  }

  public void sync(ServerPlayer player, List<PortalSnapshot.View> views)
  {
    if (!ServerPlayNetworking.canSend(player, PreviewPackets.ImagePart.ID))
    {
      return;
    }
    Set<UUID> visible = new HashSet<>();
    views.forEach(view -> visible.add(view.endpoint().id()));
    PreviewDelivery delivery = deliveries.computeIfAbsent(player.getUUID(), ignored -> new PreviewDelivery());
    // Drops delivery state for endpoints the player no longer sees.
    delivery.retain(visible);
    for (UUID endpoint : visible)
    {
      delivery.send(endpoint, images.get(endpoint), PARTS_PER_SYNC,
          (part, chunk) -> ServerPlayNetworking.send(player, new PreviewPackets.ImagePart(endpoint, part, chunk)));
    }
  }

  public void retain(Collection<PortalPair> pairs, int tick)
  {
    Set<UUID> active = new HashSet<>();
    for (PortalPair pair : pairs)
    {
      active.add(pair.first.id());
      active.add(pair.second.id());
    }
    // Drops images, destination links and delivery state for endpoints whose pair is no longer
    // active, and requests expired by the given tick.
    images.keySet().retainAll(active);
    destinations.keySet().retainAll(active);
    deliveries.values().forEach(delivery -> delivery.retain(active));
    pending.entrySet().removeIf(entry -> entry.getValue().expires < tick);
  }

  public void disconnect(UUID player)
  {
    // Clears every per-player entry for a departing player.
    pending.values().removeIf(value -> value.player.equals(player));
    deliveries.remove(player);
    refreshAfter.remove(player);
  }

  public void clear()
  {
    pending.clear();
    images.clear();
    deliveries.clear();
    destinations.clear();
    refreshAfter.clear();
  }
}
