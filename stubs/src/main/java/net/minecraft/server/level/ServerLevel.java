// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.21.1): not the real class; a server-side level with chunk tickets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private BlockPos sharedSpawn = BlockPos.ZERO;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) {
        super(dimension, false, blocks);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** The server's game rules (shared by all its levels). */
    @Override public GameRules getGameRules() { return server.getGameRules(); }

    /**
     * A fresh list on each call here; the real ServerLevel returns its live player list.
     */
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public BlockPos getSharedSpawnPos() { return sharedSpawn; }
    /**
     * The angle is ignored, unlike the real level, which stores it.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) { sharedSpawn = pos; }

    /** Game time plus ticket expiry. */
    @Override public void tick() {
        super.tick();
        chunkSource.tick();
    }
}
