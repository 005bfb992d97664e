// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry (Fabric API): not the real class; keeps one custom item renderer per item.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.impl.client.ClientRegistries;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface BuiltinItemRendererRegistry {
    BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry() {
        @Override
        public void register(ItemLike item, DynamicItemRenderer renderer) {
            Item key = item.asItem();
            synchronized (ClientRegistries.ITEM_RENDERERS) {
                if (ClientRegistries.ITEM_RENDERERS.containsKey(key))
                    throw new IllegalArgumentException("Item " + key + " already has a builtin renderer!");
                // A null renderer is stored here, unlike Fabric API, which rejects it with a
                // NullPointerException.
                ClientRegistries.ITEM_RENDERERS.put(key, renderer);
            }
        }

        @Override
        public DynamicItemRenderer get(ItemLike item) {
            synchronized (ClientRegistries.ITEM_RENDERERS) { return ClientRegistries.ITEM_RENDERERS.get(item.asItem()); }
        }
    };

    void register(ItemLike item, DynamicItemRenderer renderer);

    /** The renderer registered for the item, or null. */
    DynamicItemRenderer get(ItemLike item);

    @FunctionalInterface
    interface DynamicItemRenderer {
        void render(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay);
    }
}
