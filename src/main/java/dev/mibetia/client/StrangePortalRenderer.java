/*
 * Draws strange-style portals within 128 blocks as camera-relative translucent triangles. render
 * sorts them farthest first, enables blending with depth testing but no depth writes, draws each
 * one, and resets state in finally. draw builds one triangle batch per portal from its open and
 * close animation. The batch holds a dark disc when no preview texture exists, a set of rim
 * strands shaped by the shared CircularRimGeometry, and a wide glow circle. Every line is expanded
 * into a quad of two triangles.
 */
package dev.mibetia.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.client.preview.PreviewTextures;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.portal.CircularRimGeometry;
import dev.mibetia.portal.Point3;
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

/** Circular strange-style portal: dark disc fill, sparking rim strands and a faint outer glow. */
public final class StrangePortalRenderer {
    private static final double TAU = Math.PI * 2;
    /**
     * One instance reused across all portals; for each portal draw calls prepare once and strand
     * once per strand before reading points.
     */
    private static final CircularRimGeometry RIM = new CircularRimGeometry();

    private StrangePortalRenderer() {}

    public static void render(WorldRenderContext context) {
        if (PreviewCapture.capturing()) return;
        Minecraft client = Minecraft.getInstance();
        Vec3 camera = context.camera().getPosition();
        List<PortalSnapshot.View> portals = ClientPortals.visible(client).stream()
                .filter(v -> v.style() == PortalStyle.STRANGE && distance(camera, v) < 128 * 128)
                .sorted(Comparator.comparingDouble((PortalSnapshot.View v) -> distance(camera, v)).reversed()).toList();
        if (portals.isEmpty() || context.matrixStack() == null) return;
        double now = ClientPortals.estimatedTick(context.tickCounter().getGameTimeDeltaPartialTick(false));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        // The depth test still hides portals behind terrain; with writes off, overlapping
        // translucent layers all show.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        try {
            for (PortalSnapshot.View view : portals) draw(context.matrixStack(), camera, view, now);
        } finally {
            // Resets to fixed values rather than the earlier state; the depth test stays enabled.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static double distance(Vec3 camera, PortalSnapshot.View view) {
        Point3 c = view.endpoint().center();
        return camera.distanceToSqr(c.x(), c.y(), c.z());
    }

    private static void draw(PoseStack matrices, Vec3 camera, PortalSnapshot.View view, double now) {
        double age = now - view.openedAt();
        // open goes 0..1 over the style's opening ticks, and close goes 0..1 over ANIMATION_TICKS
        // after closesAt. Nothing is drawn before opening starts or after closing ends.
        double open = Math.clamp(age / PortalPair.openingTicks(PortalStyle.STRANGE), 0, 1);
        double close = Math.clamp((now - view.closesAt()) / PortalPair.ANIMATION_TICKS, 0, 1);
        if (open <= 0 || close >= 1) return;
        // The rim sweep completes at 1/1.6 = 62.5% of the opening, then shrinks as close grows.
        double progress = Math.min(1, open * 1.6);
        double sweep = progress * TAU * (1 - close);
        // The head starts at the top (π/2) and turns two full circles in the negative direction
        // during opening. Once age passes 60 ticks, it keeps drifting by 0.04 rad per tick.
        double head = Math.PI / 2 - open * TAU * 2.0 - Math.max(0.0, age - 60.0) * 0.04;
        // Reaches full opacity a quarter of the way through opening.
        double alpha = Math.min(1, open * 4) * (1 - close);
        // Per-pair phase so neighbouring portals do not spark in sync.
        double phase = ((view.pairId().getLeastSignificantBits() & 0xFFFF) / 65535.0) * TAU;
        PortalEndpoint endpoint = view.endpoint();
        double radius = endpoint.radius() * PortalPair.circularScale(now, view.openedAt(), view.closesAt());
        // Within 40 blocks a portal gets twice the segments and twice the strands.
        boolean hero = distance(camera, view) < 40 * 40;
        int points = hero ? 128 : 64;
        // Rim and glow drop to 55% brightness while a shader pack is active.
        double contrast = ShaderCompat.areShadersEnabled() ? 0.55 : 1;
        matrices.pushPose();
        try {
            matrices.translate(endpoint.center().x() - camera.x, endpoint.center().y() - camera.y,
                    endpoint.center().z() - camera.z);
            // Turns the local XY plane onto the portal's facing: negated yaw about Y, then pitch
            // about X.
            matrices.mulPose(Axis.YP.rotationDegrees(-endpoint.yaw()));
            matrices.mulPose(Axis.XP.rotationDegrees(endpoint.pitch()));
            Matrix4f m = matrices.last().pose();
            BufferBuilder out = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES,
                    DefaultVertexFormat.POSITION_COLOR);
            // Dark disc fill, only when no preview texture exists for this endpoint.
            for (int i = 0; !PreviewTextures.has(endpoint.id()) && i < points; i++) {
                double a0 = i * TAU / points, a1 = (i + 1) * TAU / points;
                vertex(out, m, 0, 0, 0.025, color(100 * open * (1 - close), 0x101D22));
                vertex(out, m, Math.cos(a0) * radius, Math.sin(a0) * radius, 0.025, color(165 * open * (1 - close), 0x34271A));
                vertex(out, m, Math.cos(a1) * radius, Math.sin(a1) * radius, 0.025, color(165 * open * (1 - close), 0x34271A));
            }
            // Rim strands whose wave shape comes from CircularRimGeometry.
            RIM.prepare(head, sweep, points);
            for (int i = 0; i < (hero ? 18 : 9); i++) {
                // Consecutive strands are offset by 2.399 rad from the per-pair phase.
                double wave = phase + i * 2.399;
                // Cycles through six radial offsets from −0.03 to +0.03 in steps of 0.012.
                double band = (i % 6 - 2.5) * 0.012;
                // The first three strands are wider, pale and brighter (alpha 230); the rest
                // alternate between two orange tones at alpha 155.
                double width = i < 3 ? 0.016 : 0.006;
                int color = i < 3 ? 0xFFF2B1 : i % 3 == 0 ? 0xFF7A18 : 0xFFBD42;
                RIM.strand(radius, band, wave, age);
                double depth = 0.008 * Math.sin(wave);
                for (int p = 0; p < points; p++)
                    line(out, m, RIM.x(p), RIM.y(p), depth, RIM.x(p + 1), RIM.y(p + 1), depth,
                            width, color((i < 3 ? 230 : 155) * alpha * contrast * RIM.flicker(p), color));
            }
            // Wide faint glow along the full circle.
            for (int p = 0; p < points; p++) {
                // Full circle regardless of sweep, 0.1 wide at alpha 22, slightly behind the disc
                // at z 0.015.
                line(out, m, RIM.cosine(p) * radius, RIM.sine(p) * radius, 0.015,
                        RIM.cosine(p + 1) * radius, RIM.sine(p + 1) * radius, 0.015, 0.1, color(22 * alpha * contrast, 0xFF8D20));
            }
            BufferUploader.drawWithShader(out.buildOrThrow());
        } finally {
            matrices.popPose();
        }
    }

    /**
     * Alpha is truncated, clamped to 0..255 and put in the top byte; e.g. 82.5 becomes 82.
     */
    private static int color(double alpha, int rgb) { return (Math.clamp((int) alpha, 0, 255) << 24) | rgb; }

    private static void line(BufferBuilder out, Matrix4f m, double ax, double ay, double az, double bx, double by,
                             double bz, double width, int color) {
        // The floor keeps a zero-length segment from dividing by zero.
        double length = Math.max(0.0001, Math.hypot(bx - ax, by - ay));
        // Perpendicular to the segment in the XY plane, scaled to width, so the quad is 2·width
        // wide; z plays no part in the offset.
        double nx = -(by - ay) / length * width, ny = (bx - ax) / length * width;
        // Two triangles split along the diagonal from a−n to b+n.
        vertex(out, m, ax - nx, ay - ny, az, color);
        vertex(out, m, ax + nx, ay + ny, az, color);
        vertex(out, m, bx + nx, by + ny, bz, color);
        vertex(out, m, ax - nx, ay - ny, az, color);
        vertex(out, m, bx + nx, by + ny, bz, color);
        vertex(out, m, bx - nx, by - ny, bz, color);
    }

    private static void vertex(BufferBuilder out, Matrix4f m, double x, double y, double z, int color) {
        out.addVertex(m, (float) x, (float) y, (float) z).setColor(color);
    }
}
