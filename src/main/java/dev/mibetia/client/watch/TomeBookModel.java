/*
 * Wraps the vanilla BookModel with a chosen texture: the enchanting-table book by default, or the
 * mod's rune tome. render maps open from 0 to 1 onto the model's open angle and passes flip
 * through as a page-flip amount.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class TomeBookModel {
  public static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/enchanting_table_book.png");
  public static final ResourceLocation EQUIPPED_TEXTURE = ResourceLocation.fromNamespaceAndPath("sv_portals", "textures/entity/rune_tome.png");
  private final ResourceLocation texture;
  private final ModelPart root = BookModel.createBodyLayer().bakeRoot();
  private final BookModel book = new BookModel(root);

  public TomeBookModel() { this(TEXTURE); }
  public TomeBookModel(ResourceLocation texture) { this.texture = texture; }

  public void render(PoseStack matrices, MultiBufferSource vertices, int light, float open, float flip) {
    // The fourth argument is the open amount; open 1 becomes 1.2566, which is 0.4π.
    book.setupAnim(0f, flip, 1f, open * 1.25663706f);
    book.renderToBuffer(matrices, vertices.getBuffer(RenderType.entityCutoutNoCull(texture)), light, OverlayTexture.NO_OVERLAY);
  }
}
