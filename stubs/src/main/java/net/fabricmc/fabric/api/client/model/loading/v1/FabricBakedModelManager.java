// Stand-in for net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager (Fabric API): not the real class; lookup of baked models by id (ModelManager implements it).
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

public interface FabricBakedModelManager {
    BakedModel getModel(ResourceLocation id);
}
