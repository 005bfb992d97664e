/*
 * Builds a belt mesh once in the constructor and bakes it on a 64 by 32 texture. The mesh is a
 * closed strap ring, a hollow buckle frame in front and a hanging loop. render draws it with a
 * cutout, no-cull layer. Coordinates are in model pixels relative to whatever transform the caller
 * has applied; TomeFeatureRenderer applies the body transform first.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Belt worn around the waist that holds the tome. */
public final class TomeBeltModel {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.fromNamespaceAndPath("sv_portals", "textures/entity/tome_belt.png");
  private final ModelPart root;

  public TomeBeltModel() {
    MeshDefinition data = new MeshDefinition();
    PartDefinition parts = data.getRoot();
    // The front and back walls are 9.2 wide at z -2.6 and 2.25, and the side walls are 4.5 deep at
    // x -4.6 and 4.25. Together the four 0.35-thick walls close around an 8.5 by 4.5 interior.
    parts.addOrReplaceChild("strap", CubeListBuilder.create()
        .texOffs(0, 0).addBox(-4.6f, 9.6f, -2.6f, 9.2f, 1.8f, 0.35f)
        .texOffs(0, 0).addBox(-4.6f, 9.6f, 2.25f, 9.2f, 1.8f, 0.35f)
        .texOffs(0, 0).addBox(-4.6f, 9.6f, -2.25f, 0.35f, 1.8f, 4.5f)
        .texOffs(0, 0).addBox(4.25f, 9.6f, -2.25f, 0.35f, 1.8f, 4.5f), PartPose.ZERO);
    // Top and bottom bars at y 9.45 and 11.1 plus side bars at x -1 and 0.7 form a hollow frame 2
    // wide and 1.95 tall at z -2.85, just in front of the strap's front face at -2.6.
    parts.addOrReplaceChild("buckle", CubeListBuilder.create()
        .texOffs(32, 0).addBox(-1.0f, 9.45f, -2.85f, 2.0f, 0.3f, 0.3f)
        .texOffs(32, 0).addBox(-1.0f, 11.1f, -2.85f, 2.0f, 0.3f, 0.3f)
        .texOffs(32, 0).addBox(-1.0f, 9.75f, -2.85f, 0.3f, 1.35f, 0.3f)
        .texOffs(32, 0).addBox(0.7f, 9.75f, -2.85f, 0.3f, 1.35f, 0.3f), PartPose.ZERO);
    // A 1.1 wide strip hangs from y 9.4 to 12.4, off center at x 2 to 3.1, below the strap's 11.4
    // bottom edge.
    parts.addOrReplaceChild("book_loop", CubeListBuilder.create()
        .texOffs(0, 0).addBox(2.0f, 9.4f, -2.95f, 1.1f, 3.0f, 0.4f), PartPose.ZERO);
    root = LayerDefinition.create(data, 64, 32).bakeRoot();
  }

  public void render(PoseStack matrices, MultiBufferSource vertices, int light) {
    root.render(matrices, vertices.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
        light, OverlayTexture.NO_OVERLAY);
  }
}
