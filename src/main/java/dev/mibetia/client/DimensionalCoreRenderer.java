/*
 * Draws the dimensional core item from five separately loaded models. registerModels makes the
 * model loader bake them, and initialize attaches render as the item's built-in renderer. In the
 * GUI, or with no level loaded, only the whole model is drawn. Elsewhere, game time drives a
 * bobbing orb that spins and pulses, two rings that spin opposite ways while tilting, and twelve
 * orbiting motes. draw emits each model's quads through one cutout render type.
 */
package dev.mibetia.client;

public final class DimensionalCoreRenderer {
	private static net.minecraft.resources.ResourceLocation id(String p){return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("sv_portals","core/"+p);} private static final net.minecraft.resources.ResourceLocation WHOLE=id("whole"),ORB=id("orb"),RING_1=id("ring_1"),RING_2=id("ring_2"),MOTE=id("mote");

	private DimensionalCoreRenderer() {
	}

	public static void registerModels() {
		net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin.register(
				context -> context.addModels(WHOLE, ORB, RING_1, RING_2, MOTE));
	}

	public static void initialize() {
		net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry.INSTANCE.register(
				dev.mibetia.item.ModItems.DIMENSIONAL_CORE, DimensionalCoreRenderer::render);
	}

	private static void render(final net.minecraft.world.item.ItemStack stack,
			final net.minecraft.world.item.ItemDisplayContext mode, final com.mojang.blaze3d.vertex.PoseStack matrices,
			final net.minecraft.client.renderer.MultiBufferSource vertices, final int light, final int overlay) {
		net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
		// Animation time comes from the level, so with no level, or in the GUI, the static whole
		// model is drawn instead.
		if (mode == net.minecraft.world.item.ItemDisplayContext.GUI || client.level == null) {
			draw(WHOLE, matrices, vertices, overlay, 1.0f, 1.0f, 1.0f);
			return;
		}
		// Taking game time modulo 24000 keeps the value small before it becomes a float for the
		// sine inputs; the partial tick smooths motion between ticks.
		float time = client.level.getGameTime() % 24_000L
				+ client.getTimer().getGameTimeDeltaPartialTick(false);
		// Bob height in sixteenths of a block, 9.5 ± 0.28; it is divided by 16 in the translate.
		double bob = 9.5 + Math.sin(time * 0.075) * 0.28;
		matrices.pushPose();
		// The pivot is (8.5, bob, 7.5) sixteenths. part shifts each model back by (8.5, 9.5, 7.5)
		// sixteenths, so every piece rotates about this point.
		matrices.translate(0.53125, bob / 16.0, 0.46875);
		part(ORB, matrices, vertices, overlay, time * 1.1f, 0.0f,
				1.0f + 0.035f * (float) Math.sin(time * 0.12));
		part(RING_1, matrices, vertices, overlay, time * 1.8f,
				12.0f * (float) Math.sin(time * 0.025), 1.0f);
		part(RING_2, matrices, vertices, overlay, -time * 1.35f,
				18.0f * (float) Math.sin(time * 0.032), 1.0f);
		for (int i = 0; i < 12; i++) {
			double phase = time * 0.045 + Math.PI * 2 * i / 12.0;
			// Motes orbit at 4 ± 0.35 sixteenths from the pivot.
			double radius = (4.0 + 0.35 * Math.sin(time * 0.05 + i)) / 16.0;
			matrices.pushPose();
			matrices.translate(Math.cos(phase) * radius,
					Math.sin(phase * 1.7 + i) * 0.17,
					Math.sin(phase) * radius);
			// Ranges from 0.6 to 1.6 as the sine runs from -1 to 1.
			float pulse = 0.6f + 0.5f * (float) (1.0 + Math.sin(time * 0.13 + i));
			matrices.scale(pulse, pulse, pulse);
			// Every third mote (i % 3 == 0) is tinted (1, 0.2, 0.9); the others are tinted (1,
			// 0.55, 0.08).
			draw(MOTE, matrices, vertices, overlay, 1.0f,
					i % 3 == 0 ? 0.2f : 0.55f, i % 3 == 0 ? 0.9f : 0.08f);
			matrices.popPose();
		}
		matrices.popPose();
	}

	private static void part(final net.minecraft.resources.ResourceLocation id,
			final com.mojang.blaze3d.vertex.PoseStack matrices,
			final net.minecraft.client.renderer.MultiBufferSource vertices, final int overlay,
			final float yaw, final float tilt, final float scale) {
		matrices.pushPose();
		matrices.mulPose(com.mojang.math.Axis.YP.rotationDegrees(yaw));
		matrices.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(tilt));
		matrices.scale(scale, scale, scale);
		// Because pose transforms apply to vertices in reverse order, this shift happens first,
		// then the scale, the Z tilt and the Y spin, all about the pivot.
		matrices.translate(-0.53125, -0.59375, -0.46875);
		draw(id, matrices, vertices, overlay, 1.0f, 1.0f, 1.0f);
		matrices.popPose();
	}

	private static void draw(final net.minecraft.resources.ResourceLocation id,
			final com.mojang.blaze3d.vertex.PoseStack matrices,
			final net.minecraft.client.renderer.MultiBufferSource vertices, final int overlay,
			final float red, final float green, final float blue) {
		var models = (net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager)
				net.minecraft.client.Minecraft.getInstance().getModelManager();
		com.mojang.blaze3d.vertex.VertexConsumer buffer = vertices.getBuffer(
				net.minecraft.client.renderer.RenderType.entityCutoutNoCull(
						net.minecraft.client.renderer.texture.TextureAtlas.LOCATION_BLOCKS));
		net.minecraft.client.resources.model.BakedModel model = models.getModel(id);
		net.minecraft.util.RandomSource rng = net.minecraft.util.RandomSource.create(42L);
		// Sides 0 to 5 fetch the quads for each Direction and side 6 passes null for the rest. The
		// random is reseeded to 42 on each pass, so the same quads are chosen every frame.
		for (int side = 0; side < 7; side++) {
			rng.setSeed(42L);
			for (net.minecraft.client.renderer.block.model.BakedQuad quad : model.getQuads(null,
					side == 6 ? null : net.minecraft.core.Direction.values()[side], rng)) {
				// Full-bright packed light. The light argument passed to render() is not used.
				buffer.putBulkData(matrices.last(), quad, red, green, blue, 1.0f,
						net.minecraft.client.renderer.LightTexture.FULL_BRIGHT, overlay);
			}
		}
	}
}
