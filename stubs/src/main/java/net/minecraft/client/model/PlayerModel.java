// Stand-in for net.minecraft.client.model.PlayerModel (Minecraft 1.21.1): not the real class; the humanoid model plus sleeves, pants and jacket.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        // The render type stays entityCutoutNoCull from HumanoidModel, while the real player model
        // renders with entityTranslucent and also reads ear and cloak parts.
        super(root);
        this.slim = slim;
        this.leftSleeve = root.getChild("left_sleeve");
        this.rightSleeve = root.getChild("right_sleeve");
        this.leftPants = root.getChild("left_pants");
        this.rightPants = root.getChild("right_pants");
        this.jacket = root.getChild("jacket");
    }

    @Override public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        jacket.copyFrom(body);
    }

    @Override protected Iterable<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>();
        super.parts().forEach(all::add);
        all.addAll(List.of(leftPants, rightPants, leftSleeve, rightSleeve, jacket));
        return all;
    }

    /** Stand-in: whether the slim-arm layer was used. */
    public boolean isSlim() { return slim; }
}
