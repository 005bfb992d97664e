// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback (Fabric API): not the real class; lets mods add render layers to entity renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = EventFactory.createArrayBacked(
            LivingEntityFeatureRendererRegistrationCallback.class,
            ls -> (type, renderer, helper, context) -> {
                for (LivingEntityFeatureRendererRegistrationCallback l : ls) l.registerRenderers(type, renderer, helper, context);
            });

    void registerRenderers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?> entityRenderer,
            RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

    /** Stand-in: fires the event for one renderer, as renderer creation does, and returns the layers added. */
    static List<RenderLayer<?, ?>> registerForStandIn(EntityType<? extends LivingEntity> entityType,
            LivingEntityRenderer<?, ?> entityRenderer, EntityRendererProvider.Context context) {
        List<RenderLayer<?, ?>> layers = new ArrayList<>();
        EVENT.invoker().registerRenderers(entityType, entityRenderer, new RegistrationHelper() {
            @Override
            public <T extends LivingEntity> void register(RenderLayer<T, ? extends EntityModel<T>> featureRenderer) {
                // Only records the layer in the list this method returns, so the renderer itself
                // gains no layer; in Fabric API the helper adds the layer to the entity renderer.
                layers.add(featureRenderer);
            }
        }, context);
        return layers;
    }

    interface RegistrationHelper {
        <T extends LivingEntity> void register(RenderLayer<T, ? extends EntityModel<T>> featureRenderer);
    }
}
