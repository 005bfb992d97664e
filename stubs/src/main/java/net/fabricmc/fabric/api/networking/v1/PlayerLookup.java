// Stand-in for net.fabricmc.fabric.api.networking.v1.PlayerLookup (Fabric API): not the real class; finds the server players tracking an entity.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {
    /** Stand-in tracking range: 10 chunks (a default view distance), measured horizontally. */
    public static final double TRACKING_RANGE = 160.0;

    private PlayerLookup() { }

    /** The other players in the entity's level within the tracking range (never the entity itself). */
    public static Collection<ServerPlayer> tracking(Entity entity) {
        MinecraftServer server = entity.getServer();
        if (server == null) throw new IllegalArgumentException("Only supported on the server");
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player == entity || player.level() != entity.level()) continue;
            double dx = player.getX() - entity.getX();
            double dz = player.getZ() - entity.getZ();
            if (dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE) out.add(player);
        }
        return out;
    }
}
