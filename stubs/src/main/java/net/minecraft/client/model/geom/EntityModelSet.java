// Stand-in for net.minecraft.client.model.geom.EntityModelSet (Minecraft 1.21.1): not the real class; bakes the few layers the stand-in knows.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Only these three layers exist here, while the real set holds every vanilla layer, so baking
     * any other layer throws unless it was registered.
     */
    public EntityModelSet() {
        roots.put(ModelLayers.PLAYER, player(4.0F));
        roots.put(ModelLayers.PLAYER_SLIM, player(3.0F));
        roots.put(ModelLayers.BOOK, BookModel.createBodyLayer());
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }

    /** Stand-in: adds or replaces a layer. */
    public void register(ModelLayerLocation layer, LayerDefinition definition) { roots.put(layer, definition); }

    /** Stand-in player geometry (part names as real; boxes in part units, arms `armWidth` wide). */
    private static LayerDefinition player(float armWidth) {
        // Every box sits at texture offset 0,0 and each overlay (hat, jacket, sleeves, pants)
        // reuses the box under it, whereas the real player mesh gives each part its own texture
        // area and grows the overlays outward.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeListBuilder head = CubeListBuilder.create().addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F);
        CubeListBuilder body = CubeListBuilder.create().addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F);
        CubeListBuilder rightArm = CubeListBuilder.create().addBox(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F);
        CubeListBuilder leftArm = CubeListBuilder.create().addBox(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F);
        CubeListBuilder leg = CubeListBuilder.create().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F);
        root.addOrReplaceChild("head", head, PartPose.ZERO);
        root.addOrReplaceChild("hat", head, PartPose.ZERO);
        root.addOrReplaceChild("body", body, PartPose.ZERO);
        root.addOrReplaceChild("jacket", body, PartPose.ZERO);
        root.addOrReplaceChild("right_arm", rightArm, PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("right_sleeve", rightArm, PartPose.offset(-5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_arm", leftArm, PartPose.offset(5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_sleeve", leftArm, PartPose.offset(5.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("right_leg", leg, PartPose.offset(-2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("right_pants", leg, PartPose.offset(-2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_leg", leg, PartPose.offset(2.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("left_pants", leg, PartPose.offset(2.0F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
