// Stand-in for net.minecraft.server.players.PlayerList (Minecraft 1.21.1): not the real class; the connected players and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Live read-only view, in join order. */
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
    public int getPlayerCount() { return players.size(); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Stand-in for placing a joining player: listed and added to its level (the launcher fires JOIN). */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    /** A leaving player: unlisted and removed from its level (the launcher fires DISCONNECT first). */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /**
     * Replaces old with a new ServerPlayer (same UUID, name and connection) that copies it through
     * restoreFrom(old, alive). After a death (alive false) it stands at the overworld spawn; otherwise
     * where old was. The launcher fires COPY_FROM(old, new, alive) afterwards.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        ServerLevel level = alive ? old.serverLevel() : server.overworld();
        if (level == null) level = old.serverLevel();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getUUID(), old.getScoreboardName());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.restoreFrom(old, alive);
        if (alive) fresh.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        else {
            BlockPos spawn = level.getSharedSpawnPos();
            fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        }
        old.remove(Entity.RemovalReason.DISCARDED);
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, fresh); else players.add(fresh);
        level.addFreshEntity(fresh);
        return fresh;
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : List.copyOf(players)) p.displayClientMessage(message, actionBar);
    }
}
