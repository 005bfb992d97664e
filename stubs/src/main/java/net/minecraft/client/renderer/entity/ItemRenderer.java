// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer (Minecraft 1.21.1): not the real class; item rendering that draws nothing and counts calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    private int renders;

    /** Stand-in constructor (real: the client, texture manager, model manager, colors and BEWLR). */
    public ItemRenderer() {}

    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay, BakedModel model) {
        if (!stack.isEmpty()) renders++;
    }

    /** Stand-in: how many non-empty stacks were rendered. */
    public int renders() { return renders; }
}
