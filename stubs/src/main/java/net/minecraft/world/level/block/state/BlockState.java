// Stand-in for net.minecraft.world.level.block.state.BlockState (Minecraft 1.21.1): not the real class; one state per block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public final class BlockState {
    private final Block block;

    /** Stand-in constructor; use Block.defaultBlockState(). */
    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.isIn(tag); }
    public boolean isAir() { return block == Blocks.AIR; }
    public FluidState getFluidState() { return block.fluid().defaultFluidState(); }
    public boolean blocksMotion() { return block.collisionHeight() > 0; }

    /** Stand-in: the collision box of this state at pos, or null when it has none. */
    public AABB collisionBox(BlockPos pos) {
        double h = block.collisionHeight();
        return h <= 0 ? null : new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + h, pos.getZ() + 1);
    }

    @Override public String toString() { return block.toString(); }
}
