// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.21.1): not the real class; a connected player on the integrated server.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.portal.DimensionTransition;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** Stand-in hook: called after every teleportTo / changeDimension of a player (position and level already updated). */
    public static Consumer<ServerPlayer> teleportListener;

    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    /** Stand-in constructor; PlayerList.add puts the player into its level. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }

    /** Leaves any vehicle, moves to the level and spot, then reports through teleportListener. */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (target != level()) target.addFreshEntity(this);
        moveTo(x, y, z, yRot, xRot);
        reportTeleport();
    }

    @Override public void teleportTo(double x, double y, double z) {
        stopRiding();
        super.teleportTo(x, y, z);
        reportTeleport();
    }

    /** The same player moves (players are never copied by a dimension change). */
    @Override public Entity changeDimension(DimensionTransition transition) {
        if (isRemoved()) return null;
        stopRiding();
        ServerLevel target = transition.newLevel();
        if (target != level()) {
            ejectPassengers();
            target.addFreshEntity(this);
        }
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        reportTeleport();
        return this;
    }

    private void reportTeleport() {
        if (teleportListener != null) teleportListener.accept(this);
    }

    /**
     * Copies from the player being replaced: game mode, permission, skin parts and selection always; the
     * inventory when alive (a return from the End) or with keepInventory.
     */
    public void restoreFrom(ServerPlayer old, boolean alive) {
        if (alive || old.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) getInventory().replaceWith(old.getInventory());
        else getInventory().selected = old.getInventory().selected;
        setGameMode(old.getGameMode());
        setPermissionLevel(old.getPermissionLevel());
        for (PlayerModelPart part : PlayerModelPart.values()) setModelPartShown(part, old.isModelPartShown(part));
        if (alive) setHealth(old.getHealth());
    }

    /** A command source for this player, with the player's permission level. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, getPermissionLevel()); }
}
