// Stand-in for net.minecraft.world.level.chunk.LevelChunk (Minecraft 1.21.1): not the real class; a loaded chunk of a level (blocks live in the level's map).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() { return level; }
}
