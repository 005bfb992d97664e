/*
 * Draws animated hexagonal portal effects in world space for nearby portals of the SPIDERVERSE
 * style, from a Fabric world render callback. render picks the portals, sets blend and depth state
 * once, calls renderPortal for each one, and restores the state in a finally block. For each
 * portal, renderPortal pushes a pose at the portal's center and orientation. It fills and draws a
 * "solid" triangle buffer with default blending (funnel, frames, blobs), then a "glow" buffer
 * whose blend mode depends on ShaderCompat. Per-portal variety comes from a seed taken from the
 * pair id and fed through a sin-based hash, so each portal looks the same from frame to frame.
 */
package dev.mibetia.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class HexPortalRenderer {
	private static final double TAU = Math.PI * 2.0;
	/**
	 * Gradient palette sampled by palette() for the frame rings, and used directly for blob dots
	 * within 0.90 of the radius.
	 */
	private static final int[] NEON = {0xFF7A1E, 0xFFD23C, 0xFFE94C, 0xFF3C8C, 0xFF5A1E, 0xFFB300};
	/**
	 * Indexed by dash % 5, so the colors repeat every five dashes.
	 */
	private static final int[] DASH_COLORS = {0x4CFF8F, 0x3FE8FF, 0xFF3FA4, 0xFF9431, 0xFFE94C};
	/**
	 * Used for blob dots that land farther than 0.90 of the radius from the center.
	 */
	private static final int[] BLOB_COLORS = {0x35E8FF, 0xFF3CC8, 0x0A0614, 0xFF3CC8, 0x35E8FF, 0xFFF3FA};
	/**
	 * Cycled by spark index, one color per spark.
	 */
	private static final int[] SPARK_COLORS = {0xFFFFFF, 0xFFD9F2, 0xD9F6FF};

	private HexPortalRenderer() {
	}

	/**
	 * Returns before touching any GL state while PreviewCapture reports a capture in progress, or
	 * when nothing qualifies.
	 */
	public static void render(WorldRenderContext context) {
		if (PreviewCapture.capturing()) {
			return;
		}
		Minecraft client = Minecraft.getInstance();
		Vec3 camera = context.camera().getPosition();
		// Keeps only SPIDERVERSE portals whose center is within 128 blocks of the camera (squared
		// distance under 16384). They are sorted farthest first because depth writes are off, so
		// blended layers must be drawn back to front.
		List<PortalSnapshot.View> portals = ClientPortals.visible(client).stream()
				.filter(portal -> portal.style() == PortalStyle.SPIDERVERSE
						&& camera.distanceToSqr(portal.endpoint().center().x(), portal.endpoint().center().y(), portal.endpoint().center().z()) < 128.0 * 128.0)
				.sorted(Comparator.<PortalSnapshot.View>comparingDouble(portal ->
						camera.distanceToSqr(portal.endpoint().center().x(), portal.endpoint().center().y(), portal.endpoint().center().z())).reversed())
				.toList();
		// This check comes before the state changes below, so an early return here needs no
		// restore.
		if (portals.isEmpty() || context.matrixStack() == null) {
			return;
		}
		// An estimated fractional tick, on the same time base as openedAt and closesAt.
		double now = ClientPortals.estimatedTick(context.tickCounter().getGameTimeDeltaPartialTick(false));
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Cull is off so the portal shows from both sides. The depth test stays on so terrain
		// hides it. Depth writes are off so overlapping translucent layers do not cut each other
		// out.
		RenderSystem.disableCull();
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(false);
		// Position-color shader, matching the POSITION_COLOR vertex format of every buffer built
		// below.
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		try {
			for (PortalSnapshot.View view : portals) {
				renderPortal(context.matrixStack(), camera, view, now);
			}
		} finally {
			// Runs even if a portal throws. It sets fixed values (depth mask on, cull on, blend
			// off) rather than whatever was set before.
			RenderSystem.depthMask(true);
			RenderSystem.enableCull();
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
		}
	}

	private static void renderPortal(PoseStack matrices, Vec3 camera, PortalSnapshot.View view, double now) {
		// Overall size factor from PortalPair. Near zero the portal is skipped entirely.
		double scale = PortalPair.scale(now, view.openedAt(), view.closesAt());
		if (scale < 0.001D) {
			return;
		}
		PortalEndpoint endpoint = view.endpoint();
		// opening ramps 0→1 over ANIMATION_TICKS after openedAt. closing is 1 until closesAt, then
		// falls to 0 at closesAt + ANIMATION_TICKS. life is the smaller of the two.
		double opening = clamp((now - view.openedAt()) / PortalPair.ANIMATION_TICKS);
		double closing = clamp((view.closesAt() + PortalPair.ANIMATION_TICKS - now) / PortalPair.ANIMATION_TICKS);
		double life = Math.min(opening, closing);
		double age = now - view.openedAt();
		// Maps the low 16 bits of the pair id onto 0..TAU. For example, 0x8000 gives about 0.5 ×
		// TAU ≈ 3.14.
		double seed = ((view.pairId().getLeastSignificantBits() & 0xFFFFL) / 65535.0D) * TAU;
		double pulse = 0.5D + 0.5D * Math.sin(age * 0.16D + seed);
		// Nonzero only while life < 1, so the Z-axis wobble (up to 0.28 rad) happens only while
		// opening or closing.
		double twist = (1.0D - life) * 0.28D * Math.sin(age * 0.22D);
		// burst is 1 at the very start of opening and at the very end of closing, and 0 while the
		// portal is fully open.
		double burst = Math.max(1.0D - opening, 1.0D - closing);
		matrices.pushPose();
		try {
			// Positions are relative to the camera, so the pose starts from the camera-relative
			// stack before the yaw, pitch and twist rotations.
			matrices.translate(endpoint.center().x() - camera.x, endpoint.center().y() - camera.y, endpoint.center().z() - camera.z);
			matrices.mulPose(Axis.YP.rotationDegrees(-endpoint.yaw()));
			matrices.mulPose(Axis.XP.rotationDegrees(endpoint.pitch()));
			matrices.mulPose(Axis.ZP.rotation((float) twist));
			// X alone gets up to 1.2% extra from pulse, a slight horizontal breathing.
			matrices.scale((float) (scale * (1.0D + pulse * 0.012D)), (float) scale, (float) scale);
			Matrix4f matrix = matrices.last().pose();
			double radius = endpoint.radius();
			// Six nested hexagon levels: radii shrink and depths grow with the index, so index 5
			// is the deepest and smallest.
			double[] radii = {radius * 0.97D, radius * 0.84D, radius * 0.70D, radius * 0.56D, radius * 0.42D, radius * 0.27D};
			double[] depths = {0.025D, 0.58D, 1.16D, 1.74D, 2.32D, 2.90D};
			double[] phases = new double[6];
			// Level 0 turns one way. Each later level alternates direction by parity, with a fixed
			// 0.09 rad offset per index, and its depth wobbles by ±0.075.
			phases[0] = -age * 0.007D;
			for (int i = 1; i < phases.length; i++) {
				phases[i] = age * 0.007D * (i % 2 == 0 ? -1 : 1) + i * 0.09D;
				depths[i] += 0.075D * Math.sin(age * 0.08D - i * 0.70D);
			}
			double[] reveal = new double[6];
			for (int i = 0; i < 6; i++) {
				// Staggers the frames. At opening 0.5, (0.5 − 0.16) × 6 = 2.04, so levels 0 and 1
				// are fully revealed, level 2 gets 0.44 and level 3 gets 0.
				reveal[i] = clamp((opening - 0.16D) * 6.0D - i * 0.8D);
			}
			float shaderDim = ShaderCompat.areShadersEnabled() ? 0.45F : 1.0F;
			float solidDim = ShaderCompat.areShadersEnabled() ? 0.70F : 1.0F;
			BufferBuilder solid = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
			// Back cap just behind the deepest level, closing off the end of the funnel.
			gradientDisk(solid, matrix, radii[5] * 0.96D, phases[5], depths[5] + 0.02D, 0xFF04020A, 0xF5160B2E);
			// Walls join level i to level i+1, drawn from the deepest outward. Alpha scales with
			// life and the colors alternate by parity.
			for (int i = 4; i >= 0; i--) {
				int outer = argb((int) ((52 + i * 5) * life), i % 2 == 0 ? 0x140A26 : 0x1E0B36);
				int inner = argb((int) ((68 + i * 7) * life), i % 2 == 0 ? 0x2A1247 : 0x180A2E);
				funnelWall(solid, matrix, radii[i], phases[i], depths[i], radii[i + 1], phases[i + 1], depths[i + 1], outer, inner);
			}
			for (int i = 5; i >= 0; i--) {
				if (reveal[i] <= 0.0D) {
					continue;
				}
				// Frames are drawn deepest first. Each frame's radius breathes by ±0.8% of the
				// radius, and the outermost frame is wider.
				double breathe = radius * 0.008D * Math.sin(age * 0.075D - i * 0.8D);
				double frameRadius = radii[i] + breathe;
				double width = radius * (i == 0 ? 0.100D : 0.075D);
				int alpha = (int) (reveal[i] * closing * (i == 0 ? 245 : 228) * solidDim);
				ringGradient(solid, matrix, frameRadius, frameRadius - width, phases[i], depths[i], alpha, seed * 0.07D + i * 0.13D + age * 0.012D);
				// Equal radii and phase with a 0.075 z offset give a short band behind the ring,
				// giving the frame visible thickness.
				funnelWall(solid, matrix, frameRadius, phases[i], depths[i], frameRadius, phases[i], depths[i] + 0.075D, argb((int) (alpha * 0.92D), 0x8E1448), argb((int) (alpha * 0.92D), 0x380A26));
			}
			ringGradient(solid, matrix, radius * 1.035D, radius * 0.965D, phases[0], 0.012D, (int) (245.0D * life * solidDim), seed * 0.07D + age * 0.012D);
			renderBlobs(solid, matrix, radius, age, seed, life, burst, scale);
			// The solid geometry must be drawn before the blend function changes, because blending
			// applies when a buffer is drawn.
			BufferUploader.drawWithShader(solid.buildOrThrow());

			// With shaders on, glow uses ordinary alpha blending. Otherwise the destination factor
			// ONE makes it additive, brightening what lies behind.
			if (ShaderCompat.areShadersEnabled()) {
				RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA.value);
			} else {
				RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA.value, GlStateManager.DestFactor.ONE.value);
			}
			BufferBuilder glow = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
			for (int i = 5; i >= 0; i--) {
				if (reveal[i] <= 0.0D) {
					continue;
				}
				// This must repeat the solid loop's radius and width math exactly, or the
				// highlights slip off their frames. Unlike there, the alpha here has no solidDim.
				double breathe = radius * 0.008D * Math.sin(age * 0.075D - i * 0.8D);
				double frameRadius = radii[i] + breathe;
				double width = radius * (i == 0 ? 0.100D : 0.075D);
				int alpha = (int) (reveal[i] * closing * (i == 0 ? 245 : 228));
					// Layers per frame: an inner highlight, two thin rings offset ±0.007 rad on
					// either side, and a wide faint halo.
					ring(glow, matrix, frameRadius - width * 0.30D, frameRadius - width * 0.55D, phases[i], depths[i] - 0.004D, argb((int) (alpha * 0.80D * shaderDim), 0xFFF6EA));
					ring(glow, matrix, frameRadius + radius * 0.024D, frameRadius + radius * 0.010D, phases[i] + 0.007D, depths[i] - 0.002D, argb((int) (alpha * 0.55D), 0x35E8FF));
					ring(glow, matrix, frameRadius - radius * 0.010D, frameRadius - radius * 0.024D, phases[i] - 0.007D, depths[i] - 0.002D, argb((int) (alpha * 0.50D), 0xFF3CC8));
					ring(glow, matrix, frameRadius + width * 1.15D, frameRadius - width * 1.25D, phases[i], depths[i] + 0.004D, argb((int) (22.0D * reveal[i] * closing), 0xFF7A1E));
				}
			ring(glow, matrix, radius * 1.075D, radius * 1.025D, phases[0], 0.006D, argb((int) (200.0D * life * shaderDim), 0xFF7A1E));
			ring(glow, matrix, radius * 1.020D, radius * 0.985D, phases[0], 0.0125D, argb((int) (200.0D * life * shaderDim), 0xFFF6EA));
			// The outer halo's alpha rises with pulse, and its phase sways slowly with a sine of
			// age.
			ring(glow, matrix, radius * 1.13D, radius * 1.075D, phases[0] + 0.018D * Math.sin(age * 0.050D), 0.000D, argb((int) ((75.0D + pulse * 55.0D) * life), 0xFF5A1E));
			ring(glow, matrix, radius * 1.19D, radius * 1.175D, phases[0] + -0.025D * Math.sin(age * 0.032D), -0.008D, argb((int) (105.0D * life), 0x55D9FF));
			ring(glow, matrix, radius * 1.32D, radius * 0.99D, phases[0], 0.010D, argb((int) ((14.0D + pulse * 8.0D) * life), 0xFFD23C));
			// Fades in as opening goes 0.30→0.42 and fades out as age goes 20→26. At age 23 the
			// second factor is (26 − 23) / 6 = 0.5.
			double cage = clamp((opening - 0.30D) / 0.12D) * clamp((26.0D - age) / 6.0D);
			if (cage > 0.001D) {
				double cagePhase = seed * 0.5D + age * 0.03D;
				hexOutline(glow, matrix, radius * 1.10D, cagePhase, 0.030D, radius * 0.006D, argb((int) (cage * 110.0D), 0x6FB7FF));
				// The outer hexagon is turned by π/6, so each spoke below joins an inner vertex at
				// a to an outer vertex at a + π/6.
				hexOutline(glow, matrix, radius * 1.36D, cagePhase + Math.PI / 6.0D, 0.035D, radius * 0.005D, argb((int) (cage * 70.0D), 0x6FB7FF));
				for (int side = 0; side < 6; side++) {
					double a = Math.PI / 2.0D + side * Math.PI / 3.0D + cagePhase;
					double b = a + Math.PI / 6.0D;
					line(glow, matrix, Math.cos(a) * radius * 1.10D, Math.sin(a) * radius * 1.10D, Math.cos(b) * radius * 1.36D, Math.sin(b) * radius * 1.36D, radius * 0.004D, 0.032D, argb((int) (cage * 85.0D), 0x6FB7FF));
				}
			}
			// The flash ring grows from 0.30 to 1.30 radius and fades as opening goes 0.12→0.42.
			// It is dropped once opening reaches 0.85.
			double flashT = clamp((opening - 0.12D) / 0.30D);
			if (flashT > 0.0D && opening < 0.85D) {
				double flashRadius = radius * (0.30D + 1.0D * flashT);
				ring(glow, matrix, flashRadius + radius * 0.018D, flashRadius - radius * 0.018D, 0.0D, 0.025D, argb((int) (140.0D * (1.0D - flashT)), 0xFFF2FB));
			}
			// 42 dashes, 7 per level. Their hash values stay fixed per seed, and each dash shows
			// only while its own sine is at least 0.30, fading in up to 0.80. Every dash is
			// horizontal in portal space.
			for (int dash = 0; dash < 42; dash++) {
				int layer = dash % 6;
				double h1 = hash(dash * 3 + 1, seed);
				double h2 = hash(dash * 3 + 2, seed);
				double h3 = hash(dash * 3 + 3, seed);
				double on = Math.sin(age * (0.55D + h3 * 0.60D) + dash * 3.71D + seed);
				if (on < 0.30D) {
					continue;
				}
				double angle = TAU * h1 + age * 0.010D * (layer % 2 == 0 ? 1 : -1);
				double distance = radii[layer] * (0.20D + 0.72D * h2);
				double cx = Math.cos(angle) * distance;
				double cy = Math.sin(angle) * distance;
				double length = radius * (0.05D + 0.13D * h3);
				int alpha = (int) ((120.0D + 100.0D * h1) * life * clamp((on - 0.3D) * 2.0D));
				line(glow, matrix, cx - length / 2.0D, cy, cx + length / 2.0D, cy, radius * (0.004D + 0.004D * h2), depths[layer] + 0.015D, argb(alpha, DASH_COLORS[dash % DASH_COLORS.length]));
			}
			// Six skewed edge strokes run from each hexagon vertex at 1.09 radius to the next one
			// at 1.18 radius. The shards stay visible during a burst even when life is small.
			for (int side = 0; side < 6; side++) {
				double a = Math.PI / 2.0D + side * Math.PI / 3.0D;
				double b = a + Math.PI / 3.0D;
				double flicker = 0.5D + 0.5D * Math.sin(age * 0.13D + side * 2.17D + seed);
				line(glow, matrix, Math.cos(a) * radius * 1.09D, Math.sin(a) * radius * 1.09D, Math.cos(b) * radius * 1.18D, Math.sin(b) * radius * 1.18D, radius * 0.008D, -0.012D, argb((int) ((95.0D + flicker * 75.0D) * life), 0xDE78FF));
				shard(glow, matrix, radius, a + 0.19D, side % 2 == 0 ? 1 : -1, 0.040D + side * 0.002D, argb((int) ((55.0D + flicker * 90.0D) * Math.max(life, burst * 0.6D)), side % 3 == 0 ? 0x55D9FF : 0xCF45FF));
			}
			// 24 rays spread by a fixed angular step. During a burst the appearance threshold
			// drops by up to 0.25 and the rays lengthen by up to 0.3 radius.
			for (int ray = 0; ray < 24; ray++) {
				double flash = Math.sin(age * 0.21D + ray * 4.13D + seed);
				if (flash < 0.48D - burst * 0.25D) {
					continue;
				}
				double angle = seed + ray * 2.39996D;
				double start = radius * 1.08D;
				double end = radius * (1.25D + 0.5D * flash + burst * 0.3D);
				line(glow, matrix, Math.cos(angle) * start, Math.sin(angle) * start, Math.cos(angle) * end, Math.sin(angle) * end, radius * 0.004D, -0.020D, argb((int) (170.0D * flash * Math.max(life, burst)), ray % 7 == 0 ? 0x8FF4FF : ray % 3 == 0 ? 0xFFF0D8 : 0xFF8A34));
			}
			for (int spark = 0; spark < 18; spark++) {
				double h1 = hash(spark * 5 + 1, seed);
				double h2 = hash(spark * 5 + 2, seed);
				double h3 = hash(spark * 5 + 3, seed);
				double twinkle = Math.sin(age * (0.80D + h2 * 0.70D) + h1 * TAU);
				// Sparks show only when twinkle ≥ 0.55. Size and alpha both scale by (twinkle −
				// 0.55) / 0.45, going from 0 to 1.
				if (twinkle < 0.55D) {
					continue;
				}
				double angle = TAU * h1;
				double distance = radius * (1.04D + 0.60D * h2);
				double size = radius * (0.006D + 0.012D * h3) * (twinkle - 0.55D) / 0.45D;
				disc(glow, matrix, Math.cos(angle) * distance, Math.sin(angle) * distance, size, 0.020D, argb((int) (190.0D * (twinkle - 0.55D) / 0.45D * life), SPARK_COLORS[spark % SPARK_COLORS.length]));
			}
			BufferUploader.drawWithShader(glow.buildOrThrow());
			// Resets to default blending so the next portal's solid pass is not drawn additively.
			RenderSystem.defaultBlendFunc();
		} finally {
			// Pops in finally, keeping the shared pose stack balanced even if drawing throws.
			matrices.popPose();
		}
	}

	/**
	 * Divides by scale, floored at 0.3, so blob offsets and sizes resist shrinking with the
	 * portal. At scale 0.5 they double; below 0.3 the factor stays about 3.33.
	 */
	private static void renderBlobs(BufferBuilder buffer, Matrix4f matrix, double radius, double age, double seed, double life, double burst, double scale) {
		double unscale = 1.0D / Math.max(scale, 0.3D);
		// During a burst, all 16 clusters cycle fast and stay visible for 55% of each cycle.
		// Otherwise only the first 5 clusters cycle slowly, visible for 30%.
		boolean bursting = burst > 0.05D;
		double duty = bursting ? 0.55D : 0.30D;
		for (int cluster = 0; cluster < 16; cluster++) {
			if (!bursting && cluster >= 5) {
				continue;
			}
			double h1 = hash(cluster * 7 + 1, seed);
			double h2 = hash(cluster * 7 + 2, seed);
			double h3 = hash(cluster * 7 + 3, seed);
			// cycle runs 0..1 with age. A cluster shows while cycle < duty, and envelope follows a
			// half sine 0→1→0 over that window.
			double cycle = frac(h1 + age * (bursting ? 0.40D + h2 * 0.30D : 0.07D + h2 * 0.06D));
			if (cycle >= duty) {
				continue;
			}
			double envelope = Math.sin(Math.PI * cycle / duty);
			// During a burst, each cluster jumps among 3 positions, switching every 3 ticks.
			int spot = bursting ? (int) (Math.floor(age / 3.0D) + cluster) % 3 : 0;
			double angle = TAU * frac(h2 + spot * 0.377D);
			// Cluster centers fall between 0.25 and 1.30 radius from the middle.
			double distance = radius * (0.25D + 1.05D * frac(h3 + spot * 0.619D));
			double cx = Math.cos(angle) * distance;
			double cy = Math.sin(angle) * distance;
			// Each cluster has 4 to 7 dots.
			int dots = 4 + (int) (h1 * 3.99D);
			for (int dot = 0; dot < dots; dot++) {
				double hd = hash(cluster * 31 + dot * 11 + 5, seed);
				double ox = (frac(hd * 7.13D) - 0.5D) * radius * 0.30D;
				double oy = (frac(hd * 3.71D) - 0.5D) * radius * 0.30D;
				double size = radius * (0.025D + 0.060D * frac(hd * 5.77D)) * envelope * (0.75D + 0.35D * Math.sin(age * 0.9D + hd * 40.0D));
				if (size <= 0.0015D) {
					continue;
				}
				int rgb = distance > radius * 0.90D ? BLOB_COLORS[(cluster + dot) % BLOB_COLORS.length] : NEON[(cluster + dot) % NEON.length];
				// burst × 2 + life keeps blobs bright at the start and end of the animation, even
				// when life is near 0.
				int alpha = (int) ((165.0D + 90.0D * frac(hd * 9.3D)) * envelope * clamp(burst * 2.0D + life));
				disc(buffer, matrix, (cx + ox) * unscale, (cy + oy) * unscale, size * unscale, 0.028D, argb(alpha, rgb));
			}
		}
	}

	/**
	 * Clamping keeps negative or overlarge alpha products from spilling into the color bits. The
	 * RGB is masked to 24 bits.
	 */
	private static int argb(int alpha, int rgb) {
		return (Math.clamp(alpha, 0, 255) << 24) | (rgb & 0xFFFFFF);
	}

	private static double clamp(double value) {
		return Math.clamp(value, 0.0D, 1.0D);
	}

	/**
	 * Fractional part in [0, 1). For example, −0.25 gives 0.75.
	 */
	private static double frac(double value) {
		return value - Math.floor(value);
	}

	/**
	 * Deterministic pseudo-random value in [0, 1) for an index and seed pair, so effects stay put
	 * from frame to frame.
	 */
	private static double hash(int index, double seed) {
		return frac(Math.sin(index * 127.1D + seed * 311.7D) * 43758.5453D);
	}

	/**
	 * Wraps t into [0, 1) and blends each channel between neighboring NEON entries, wrapping from
	 * last to first. At t = 0.25, scaled = 1.5, so the result lies halfway between NEON[1] and
	 * NEON[2].
	 */
	private static int palette(double t) {
		t = frac(t);
		double scaled = t * NEON.length;
		int index = (int) Math.floor(scaled);
		double f = scaled - index;
		int a = NEON[index % NEON.length];
		int b = NEON[(index + 1) % NEON.length];
		int r = (int) ((a >> 16 & 0xFF) + ((b >> 16 & 0xFF) - (a >> 16 & 0xFF)) * f);
		int g = (int) ((a >> 8 & 0xFF) + ((b >> 8 & 0xFF) - (a >> 8 & 0xFF)) * f);
		int blue = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * f);
		return (r << 16) | (g << 8) | blue;
	}

	private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color) {
		// Positions are transformed by the current pose, so every shape is given in portal-local
		// coordinates.
		buffer.addVertex(matrix, (float) x, (float) y, (float) z).setColor(color);
	}

	/**
	 * Eight-triangle fan (24 vertices) approximating a circle at depth z.
	 */
	private static void disc(BufferBuilder buffer, Matrix4f matrix, double cx, double cy, double radius, double z, int color) {
		for (int i = 0; i < 8; i++) {
			double a = i / 8.0D * TAU;
			double b = (i + 1) / 8.0D * TAU;
			vertex(buffer, matrix, cx, cy, z, color);
			vertex(buffer, matrix, cx + Math.cos(a) * radius, cy + Math.sin(a) * radius, z, color);
			vertex(buffer, matrix, cx + Math.cos(b) * radius, cy + Math.sin(b) * radius, z, color);
		}
	}

	/**
	 * Six line quads between adjacent hexagon vertices. The first vertex sits at π/2 + phase.
	 */
	private static void hexOutline(BufferBuilder buffer, Matrix4f matrix, double radius, double phase, double z, double width, int color) {
		for (int side = 0; side < 6; side++) {
			double a = Math.PI / 2.0D + side * Math.PI / 3.0D + phase;
			double b = a + Math.PI / 3.0D;
			line(buffer, matrix, Math.cos(a) * radius, Math.sin(a) * radius, Math.cos(b) * radius, Math.sin(b) * radius, width, z, color);
		}
	}

	/**
	 * Six triangles from center to rim. The GPU blends centerColor into rimColor across each one.
	 */
	private static void gradientDisk(BufferBuilder buffer, Matrix4f matrix, double radius, double phase, double z, int centerColor, int rimColor) {
		for (int side = 0; side < 6; side++) {
			double a = Math.PI / 2.0D + side * Math.PI / 3.0D + phase;
			double b = a + Math.PI / 3.0D;
			vertex(buffer, matrix, 0.0D, 0.0D, z, centerColor);
			vertex(buffer, matrix, Math.cos(a) * radius, Math.sin(a) * radius, z, rimColor);
			vertex(buffer, matrix, Math.cos(b) * radius, Math.sin(b) * radius, z, rimColor);
		}
	}

	/**
	 * One quad per side, split into two triangles, joining an outer hexagon edge to an inner one.
	 * Different phases twist the wall, and different z values give it depth.
	 */
	private static void funnelWall(BufferBuilder buffer, Matrix4f matrix, double outerRadius, double outerPhase, double outerZ, double innerRadius, double innerPhase, double innerZ, int outerColor, int innerColor) {
		for (int side = 0; side < 6; side++) {
			double oa = Math.PI / 2.0D + side * Math.PI / 3.0D + outerPhase;
			double ob = oa + Math.PI / 3.0D;
			double ia = Math.PI / 2.0D + side * Math.PI / 3.0D + innerPhase;
			double ib = ia + Math.PI / 3.0D;
			double oax = Math.cos(oa) * outerRadius;
			double oay = Math.sin(oa) * outerRadius;
			double obx = Math.cos(ob) * outerRadius;
			double oby = Math.sin(ob) * outerRadius;
			double iax = Math.cos(ia) * innerRadius;
			double iay = Math.sin(ia) * innerRadius;
			double ibx = Math.cos(ib) * innerRadius;
			double iby = Math.sin(ib) * innerRadius;
			vertex(buffer, matrix, oax, oay, outerZ, outerColor);
			vertex(buffer, matrix, obx, oby, outerZ, outerColor);
			vertex(buffer, matrix, ibx, iby, innerZ, innerColor);
			vertex(buffer, matrix, oax, oay, outerZ, outerColor);
			vertex(buffer, matrix, ibx, iby, innerZ, innerColor);
			vertex(buffer, matrix, iax, iay, innerZ, innerColor);
		}
	}

	private static void ring(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int color) {
		for (int side = 0; side < 6; side++) {
			ringSide(buffer, matrix, outer, inner, phase, z, color, side);
		}
	}

	/**
	 * Each side runs from colorA to colorB, and neighboring sides share the colors at their
	 * joints, so the gradient wraps around smoothly. hueOffset rotates the whole gradient.
	 */
	private static void ringGradient(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int alpha, double hueOffset) {
		for (int side = 0; side < 6; side++) {
			int colorA = argb(alpha, palette(side / 6.0D + hueOffset));
			int colorB = argb(alpha, palette((side + 1) / 6.0D + hueOffset));
			ringSideGradient(buffer, matrix, outer, inner, phase, z, colorA, colorB, side);
		}
	}

	/**
	 * Draws every side except side gap, around the given center. A gap outside 0..5 draws all six
	 * sides.
	 */
	private static void brokenRing(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int color, int gap, double centerX, double centerY) {
		for (int side = 0; side < 6; side++) {
			if (side != gap) {
				ringSide(buffer, matrix, outer, inner, phase, z, color, side, centerX, centerY);
			}
		}
	}

	/**
	 * Overload centered on the portal axis.
	 */
	private static void ringSide(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int color, int side) {
		ringSide(buffer, matrix, outer, inner, phase, z, color, side, 0.0D, 0.0D);
	}

	private static void ringSide(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int color, int side, double centerX, double centerY) {
		ringSideGradient(buffer, matrix, outer, inner, phase, z, color, color, side, centerX, centerY);
	}

	private static void ringSideGradient(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int colorA, int colorB, int side) {
		ringSideGradient(buffer, matrix, outer, inner, phase, z, colorA, colorB, side, 0.0D, 0.0D);
	}

	private static void ringSideGradient(BufferBuilder buffer, Matrix4f matrix, double outer, double inner, double phase, double z, int colorA, int colorB, int side, double centerX, double centerY) {
		// Trims 0.035 rad off both ends of each side, leaving small notches at the six corners.
		double inset = 0.035D;
		double a = Math.PI / 2.0D + side * Math.PI / 3.0D + phase + inset;
		double b = Math.PI / 2.0D + (side + 1) * Math.PI / 3.0D + phase - inset;
		double ax = Math.cos(a);
		double ay = Math.sin(a);
		double bx = Math.cos(b);
		double by = Math.sin(b);
		vertex(buffer, matrix, centerX + ax * inner, centerY + ay * inner, z, colorA);
		vertex(buffer, matrix, centerX + ax * outer, centerY + ay * outer, z, colorA);
		vertex(buffer, matrix, centerX + bx * outer, centerY + by * outer, z, colorB);
		vertex(buffer, matrix, centerX + ax * inner, centerY + ay * inner, z, colorA);
		vertex(buffer, matrix, centerX + bx * outer, centerY + by * outer, z, colorB);
		vertex(buffer, matrix, centerX + bx * inner, centerY + by * inner, z, colorB);
	}

	/**
	 * A quad extending width to each side of the segment, so it is 2 × width thick in total. The
	 * endpoints must differ, because the offset is divided by the length.
	 */
	private static void line(BufferBuilder buffer, Matrix4f matrix, double x1, double y1, double x2, double y2, double width, double z, int color) {
		double length = Math.hypot(x2 - x1, y2 - y1);
		double dx = -(y2 - y1) / length * width;
		double dy = (x2 - x1) / length * width;
		vertex(buffer, matrix, x1 - dx, y1 - dy, z, color);
		vertex(buffer, matrix, x1 + dx, y1 + dy, z, color);
		vertex(buffer, matrix, x2 + dx, y2 + dy, z, color);
		vertex(buffer, matrix, x1 - dx, y1 - dy, z, color);
		vertex(buffer, matrix, x2 + dx, y2 + dy, z, color);
		vertex(buffer, matrix, x2 - dx, y2 - dy, z, color);
	}

	/**
	 * A single triangle. Its base runs from 1.12 radius at angle − 0.12 to 1.16 radius at angle +
	 * 0.13, and its tip at 1.31 radius leans ±0.13 rad according to direction.
	 */
	private static void shard(BufferBuilder buffer, Matrix4f matrix, double radius, double angle, int direction, double z, int color) {
		double tangent = direction * 0.13D;
		double a = angle - 0.12D;
		double b = angle + 0.13D;
		double tip = radius * 1.31D;
		vertex(buffer, matrix, Math.cos(a) * radius * 1.12D, Math.sin(a) * radius * 1.12D, z, color);
		vertex(buffer, matrix, Math.cos(b) * radius * 1.16D, Math.sin(b) * radius * 1.16D, z, color);
		vertex(buffer, matrix, Math.cos(angle + tangent) * tip, Math.sin(angle + tangent) * tip, z, color);
	}
}
