// Stand-in for net.minecraft.client.model.BookModel (Minecraft 1.21.1): not the real class; covers, pages and spine posed by setupAnim.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;

public class BookModel extends Model {
    private final ModelPart root;
    private final ModelPart leftLid;
    private final ModelPart rightLid;
    private final ModelPart leftPages;
    private final ModelPart rightPages;
    private final ModelPart flipPage1;
    private final ModelPart flipPage2;

    public BookModel(ModelPart root) {
        super(RenderType::entitySolid);
        this.root = root;
        this.leftLid = root.getChild("left_lid");
        this.rightLid = root.getChild("right_lid");
        this.leftPages = root.getChild("left_pages");
        this.rightPages = root.getChild("right_pages");
        this.flipPage1 = root.getChild("flip_page1");
        this.flipPage2 = root.getChild("flip_page2");
    }

    /** Stand-in geometry (not vanilla's): two covers, two page blocks and two flipping pages, one texture of 64x32. */
    public static LayerDefinition createBodyLayer() {
        // Unlike vanilla's book mesh, there is no seam part, so asking this root for a child named
        // seam throws NoSuchElementException.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        CubeListBuilder cover = CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -5.0F, 0.0F, 6.0F, 10.0F, 0.1F);
        CubeListBuilder block = CubeListBuilder.create().texOffs(0, 12).addBox(0.0F, -4.0F, 0.0F, 5.0F, 8.0F, 1.0F);
        CubeListBuilder page = CubeListBuilder.create().texOffs(16, 12).addBox(0.0F, -4.0F, 0.0F, 5.0F, 8.0F, 0.1F);
        parts.addOrReplaceChild("left_lid", cover, PartPose.ZERO);
        parts.addOrReplaceChild("right_lid", cover, PartPose.ZERO);
        parts.addOrReplaceChild("left_pages", block, PartPose.ZERO);
        parts.addOrReplaceChild("right_pages", block, PartPose.ZERO);
        parts.addOrReplaceChild("flip_page1", page, PartPose.ZERO);
        parts.addOrReplaceChild("flip_page2", page, PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** Stand-in pose: the halves open symmetrically by `open` radians; each flipping page turns across by its 0..1 amount. */
    public void setupAnim(float time, float rightFlip, float leftFlip, float open) {
        // time is ignored here, whereas vanilla's pose uses it for a slight wobble of the opening
        // and also slides the page blocks sideways.
        float half = open / 2.0F;
        leftLid.yRot = half;
        leftPages.yRot = half;
        rightLid.yRot = -half;
        rightPages.yRot = -half;
        flipPage1.yRot = half - open * Math.clamp(rightFlip, 0.0F, 1.0F);
        flipPage2.yRot = half - open * Math.clamp(leftFlip, 0.0F, 1.0F);
    }

    @Override public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
