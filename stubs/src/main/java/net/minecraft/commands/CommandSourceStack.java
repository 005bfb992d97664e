// Stand-in for net.minecraft.commands.CommandSourceStack (Minecraft 1.21.1): not the real class; who runs a command (a player or the console) and its permission.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));
    /** Failure messages are shown in this colour (red). */
    public static final int FAILURE_COLOR = 0xFF5555;

    /** Stand-in hook: what the console source is told (failure = true for sendFailure); null prints nothing. */
    public static ConsoleListener consoleListener;

    @FunctionalInterface
    public interface ConsoleListener {
        void message(Component message, boolean failure);
    }

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** Stand-in constructor: player null means the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }
    public Entity getEntity() { return player; }
    public boolean isPlayer() { return player != null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    public ServerLevel getLevel() { return player != null ? player.serverLevel() : server.overworld(); }
    public Vec3 getPosition() { return player != null ? player.position() : Vec3.ZERO; }
    public String getTextName() { return player != null ? player.getScoreboardName() : "Server"; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(server, player, level); }

    /** Chat line to the player (or the console); broadcast to other operators is not modelled. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        deliver(message.get(), false);
    }

    /** Red chat line to the player (or the console). */
    public void sendFailure(Component message) {
        deliver(Component.empty().append(message).withColor(FAILURE_COLOR), true);
    }

    public void sendSystemMessage(Component message) { deliver(message, false); }

    private void deliver(Component message, boolean failure) {
        if (player != null) player.sendSystemMessage(message);
        else if (consoleListener != null) consoleListener.message(message, failure);
    }
}
