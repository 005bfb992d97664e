// Stand-in for net.minecraft.client.renderer.ItemInHandRenderer (Minecraft 1.21.1): not the real class; first-person hands; only a held item's builtin renderer runs.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.HumanoidArm;

public class ItemInHandRenderer {
    public void renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffer,
            LocalPlayer player, int packedLight) {
        // Stand-in: only an item with a builtin (Fabric) renderer is drawn, by that renderer, in the right hand.
        ItemStack held = player.getMainHandItem();
        BuiltinItemRendererRegistry.DynamicItemRenderer custom = BuiltinItemRendererRegistry.INSTANCE.get(held.getItem());
        if (custom != null) custom.render(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
    }

    private void renderPlayerArm(PoseStack poseStack, MultiBufferSource buffer, int packedLight, float equippedProgress,
            float swingProgress, HumanoidArm side) {}
}
