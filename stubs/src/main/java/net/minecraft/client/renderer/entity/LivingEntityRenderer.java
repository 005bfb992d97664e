// Stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer (Minecraft 1.21.1): not the real class; poses its model and runs its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public M getModel() { return model; }

    /** Stand-in: poses the model from the entity's view and runs every layer; nothing is drawn. */
    @Override public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        float age = entity.tickCount + partialTick;
        float headPitch = entity.getXRot();
        poseStack.pushPose();
        model.setupAnim(entity, 0.0F, 0.0F, age, 0.0F, headPitch);
        for (RenderLayer<T, M> layer : layers)
            layer.render(poseStack, bufferSource, packedLight, entity, 0.0F, 0.0F, partialTick, age, 0.0F, headPitch);
        poseStack.popPose();
    }

    /** Stand-in: the layers added so far. */
    public List<RenderLayer<T, M>> layers() { return Collections.unmodifiableList(layers); }
}
