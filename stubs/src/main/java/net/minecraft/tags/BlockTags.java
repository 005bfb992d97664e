// Stand-in for net.minecraft.tags.BlockTags (Minecraft 1.21.1): not the real class; the block tags the mod tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /** Members: minecraft:fire and minecraft:soul_fire (see Blocks). */
    public static final TagKey<Block> FIRE = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("fire"));
}
