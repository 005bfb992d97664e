// Stand-in for net.minecraft.world.level.block.Blocks (Minecraft 1.21.1): not the real class; the floor, fluids and hazard blocks, registered by id.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** Collision: full cubes for solid blocks, a 7/16 box for campfires, none for air, fluids, fire, plants and powder snow. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", 0, Fluids.EMPTY, Set.of());
    public static final Block STONE = register("stone", 1, Fluids.EMPTY, Set.of());
    public static final Block DIRT = register("dirt", 1, Fluids.EMPTY, Set.of());
    public static final Block GRASS_BLOCK = register("grass_block", 1, Fluids.EMPTY, Set.of());
    public static final Block COBBLESTONE = register("cobblestone", 1, Fluids.EMPTY, Set.of());
    public static final Block BEDROCK = register("bedrock", 1, Fluids.EMPTY, Set.of());
    public static final Block OAK_PLANKS = register("oak_planks", 1, Fluids.EMPTY, Set.of());
    public static final Block GLASS = register("glass", 1, Fluids.EMPTY, Set.of());
    public static final Block NETHERRACK = register("netherrack", 1, Fluids.EMPTY, Set.of());
    public static final Block WATER = register("water", 0, Fluids.WATER, Set.of());
    public static final Block LAVA = register("lava", 0, Fluids.LAVA, Set.of());
    public static final Block FIRE = register("fire", 0, Fluids.EMPTY, Set.of(BlockTags.FIRE));
    public static final Block SOUL_FIRE = register("soul_fire", 0, Fluids.EMPTY, Set.of(BlockTags.FIRE));
    /**
     * Full cube here; Minecraft's cactus box is 1/16 smaller on each side and the top.
     */
    public static final Block CACTUS = register("cactus", 1, Fluids.EMPTY, Set.of());
    public static final Block MAGMA_BLOCK = register("magma_block", 1, Fluids.EMPTY, Set.of());
    /**
     * Never collides here; Minecraft's powder snow holds up entities wearing leather boots.
     */
    public static final Block POWDER_SNOW = register("powder_snow", 0, Fluids.EMPTY, Set.of());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", 0, Fluids.EMPTY, Set.of());
    public static final Block WITHER_ROSE = register("wither_rose", 0, Fluids.EMPTY, Set.of());
    public static final Block CAMPFIRE = register("campfire", 0.4375, Fluids.EMPTY, Set.of());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", 0.4375, Fluids.EMPTY, Set.of());

    private static Block register(String id, double collisionHeight, Fluid fluid, Set<TagKey<Block>> tags) {
        ResourceLocation location = ResourceLocation.withDefaultNamespace(id);
        // Only FIRE tags are given; Minecraft also puts both campfires in CAMPFIRES, among many
        // other tags.
        return Registry.register(BuiltInRegistries.BLOCK, location, new Block(location, collisionHeight, fluid, tags));
    }
}
