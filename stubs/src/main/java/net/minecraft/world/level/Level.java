// Stand-in for net.minecraft.world.level.Level (Minecraft 1.21.1): not the real class; a block map over a flat stone floor, entities, game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

/**
 * Blocks: the map given to the constructor (it may be shared between a server and a client level);
 * a position not in the map is stone below y = 0 and air from y = 0 up. Build height -64..319.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    /** Stand-in: one playSound call. except is the player who should not hear it (may be null). */
    public record SoundPlayed(Level level, Player except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
        @Override public String toString() {
            return String.format("sound %s (%s, volume %.2f, pitch %.2f) at %.1f %.1f %.1f in %s", sound, source.getName(),
                    volume, pitch, x, y, z, level.dimension().location());
        }
    }

    /** Stand-in hook: every playSound of every level; null records nothing. */
    public static Consumer<SoundPlayed> soundListener;
    /** Stand-in hook: every addParticle as "<particle> x y z"; null records nothing. */
    public static Consumer<String> particleListener;

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.blocks = blocks;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public MinecraftServer getServer() { return null; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public long getGameTime() { return gameTime; }

    /** Stand-in: advances game time by one tick. */
    public void tick() { gameTime++; }

    // Blocks

    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public int getHeight() { return getMaxBuildHeight() - getMinBuildHeight(); }
    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /** Stores the state (air included, so air can replace the floor); false outside the build height. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Stand-in: the block map (shared with a paired level, if any). */
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** False when the collision box of any block meets the box (blocks only; entities are ignored). */
    public boolean noCollision(AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.ceil(box.maxX) - 1;
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.ceil(box.maxY) - 1;
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.ceil(box.maxZ) - 1;
        for (int y = y0; y <= y1; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    AABB shape = getBlockState(pos).collisionBox(pos);
                    if (shape != null && shape.intersects(box)) return false;
                }
        return true;
    }

    /** Loads (records) the chunk; see loadedChunks(). */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ), pos -> new LevelChunk(this, pos));
    }

    /** Stand-in: the chunks getChunk has loaded. */
    public Set<ChunkPos> loadedChunks() { return Set.copyOf(chunks.keySet()); }

    // Entities

    /** Adds the entity to this level's list (taking it out of its previous level's). */
    public boolean addFreshEntity(Entity entity) {
        Level previous = entity.level();
        if (previous != null && previous != this) previous.removeEntity(entity);
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Stand-in: takes the entity out of this level's list. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Stand-in: the entities in this level. */
    public List<Entity> entities() { return List.copyOf(entities); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    // Effects (recorded through the hooks above)

    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        if (particleListener != null) particleListener.accept(String.format("%s %.2f %.2f %.2f", particle.name(), x, y, z));
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (soundListener != null) soundListener.accept(new SoundPlayed(this, except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
