// Stand-in for net.minecraft.client.resources.model.BakedModel (Minecraft 1.21.1): not the real class; a model's quads per face.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random);

    /**
     * Defaults only here; the real interface leaves these abstract.
     */
    default boolean useAmbientOcclusion() { return true; }
    default boolean isGui3d() { return true; }
    default boolean usesBlockLight() { return true; }
    default boolean isCustomRenderer() { return false; }
}
