// Stand-in for net.minecraft.server.MinecraftServer (Minecraft 1.21.1): not the real class; levels, players, tick count, game rules and a task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/** Not ticking on its own: the launcher drives it (incrementTickCount, runAllTasks, the Fabric events). */
public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        Bootstrap.bootStrap();
        this.worldDir = worldDir;
    }

    /** Stand-in: adds (or replaces) the level under its dimension key. */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Stand-in: the levels in the order added. */
    public Collection<ServerLevel> levels() { return Collections.unmodifiableCollection(levels.values()); }

    public Iterable<ServerLevel> getAllLevels() { return levels(); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    /** Stand-in: one server tick of time: the tick count and every level's game time (and ticket expiry) advance. */
    public void incrementTickCount() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }

    /** The world folder for ROOT, or the named folder inside it. */
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    /** The console source: permission level 4, output to CommandSourceStack.consoleListener. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }

    /** Queues the task; runAllTasks runs it on the next server tick. */
    @Override public synchronized void execute(Runnable task) { tasks.add(task); }

    /** Stand-in: runs queued tasks (including ones queued while running) until none is left. */
    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (this) { task = tasks.poll(); }
            if (task == null) return;
            task.run();
        }
    }

    public boolean isRunning() { return running; }
    /** Stand-in: marks the server stopped (the launcher fires the stop events). */
    public void halt(boolean wait) { running = false; }
    public boolean isSingleplayer() { return true; }
    public boolean isDedicatedServer() { return false; }

    @Override public String toString() { return "MinecraftServer[" + worldDir + "]"; }
}
