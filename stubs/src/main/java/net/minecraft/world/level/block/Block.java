// Stand-in for net.minecraft.world.level.block.Block (Minecraft 1.21.1): not the real class; a block kind with a collision height, a fluid and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block implements ItemLike {
    private final ResourceLocation id;
    private final double collisionHeight;
    private final Fluid fluid;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    /**
     * Stand-in constructor. collisionHeight: 1 for a full solid cube, 0 for no collision, between for a
     * lower box (e.g. a campfire). fluid: Fluids.EMPTY unless the block is a fluid.
     */
    public Block(ResourceLocation id, double collisionHeight, Fluid fluid, Set<TagKey<Block>> tags) {
        this.id = id;
        this.collisionHeight = collisionHeight;
        this.fluid = fluid == null ? Fluids.EMPTY : fluid;
        this.tags = Set.copyOf(tags);
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** Stand-in: the block id, e.g. minecraft:stone. */
    public ResourceLocation id() { return id; }
    /** Stand-in: height of the collision box from the block's bottom (0 = none). */
    public double collisionHeight() { return collisionHeight; }
    /** Stand-in: the fluid this block holds. */
    public Fluid fluid() { return fluid; }
    /** Stand-in: tag membership. */
    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    public String getDescriptionId() { return "block." + id.getNamespace() + "." + id.getPath(); }

    /** The item with the same id, or air. */
    @Override public Item asItem() { return BuiltInRegistries.ITEM.get(id); }

    @Override public String toString() { return "Block{" + id + "}"; }
}
