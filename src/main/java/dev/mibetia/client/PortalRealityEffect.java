/*
 * Applies a full-screen distortion pass over the rendered world near non-strange portals and
 * during portal transits. initialize hooks the game events. World-render start clears the
 * per-frame flag. World-render end runs captureRegions, which projects up to four nearest visible
 * portals into screen regions and computes an immersion level. A client tick counter drives time.
 * render runs later in the frame and consumes that flag once. It copies the main framebuffer into
 * an off-screen target and draws one screen quad with the registered shader, passing regions,
 * immersion and the transit fade as uniforms. A rendering exception sets a flag that turns the
 * pass off until the shader is loaded again.
 */
package dev.mibetia.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.mibetia.MibeTia;
import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalField;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class PortalRealityEffect {
    /**
     * Fixed pool of four regions reused every frame, each holding screen x and y in 0..1, a radius
     * in screen-height units and a strength. Only the first regionCount entries belong to the
     * current frame.
     */
    private static final Vector4f[] REGIONS = { new Vector4f(), new Vector4f(), new Vector4f(), new Vector4f() };
    private static ShaderInstance shader;
    private static RenderTarget scene;
    /**
     * Set by captureRegions and cleared by render, so the pass draws at most once per captured
     * frame.
     */
    private static boolean frameReady;
    /**
     * Set when a render attempt throws; only the shader load callback clears it again.
     */
    private static boolean failed;
    private static int regionCount;
    private static float immersion;
    private static long ticks;
    /**
     * Starting 100 ticks in the past keeps transitProgress at or above 1 (at tick 0, 100/22 ≈
     * 4.5), so no transit plays until transit() is called.
     */
    private static long transitAt = -100;
    private static boolean circularTransit;

    private PortalRealityEffect() {}

    public static void initialize() {
        PortalVisualSettings.initialize();
        // The load callback also clears failed, so a resource reload turns the pass back on after
        // an earlier failure.
        CoreShaderRegistrationCallback.EVENT.register(context -> context.register(ResourceLocation.fromNamespaceAndPath("sv_portals", "portal_reality"),
                DefaultVertexFormat.BLIT_SCREEN, loaded -> { shader = loaded; failed = false; }));
        WorldRenderEvents.START.register(context -> frameReady = false);
        WorldRenderEvents.LAST.register(PortalRealityEffect::captureRegions);
        // Ticks only advance while unpaused, so shader time and the transit animation freeze on
        // pause.
        ClientTickEvents.END_CLIENT_TICK.register(client -> { if (!client.isPaused()) ticks++; });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> release());
    }

    public static void transit() { transit(PortalStyle.SPIDERVERSE); }

    public static void transit(PortalStyle style) {
        // Records the start in the local tick count; STRANGE selects the shorter 16-tick circular
        // variant instead of 22 ticks.
        circularTransit = style == PortalStyle.STRANGE; transitAt = ticks;
    }

    public static void reset() {
        // Also frees the off-screen copy; render recreates it lazily.
        circularTransit = false; transitAt = -100; ticks = 0; frameReady = false; regionCount = 0; release();
    }

    private static void release() { if (scene != null) { scene.destroyBuffers(); scene = null; } }

    private static void captureRegions(WorldRenderContext context) {
        // During preview capture frameReady stays false from the START hook, so render skips the
        // frame entirely.
        if (PreviewCapture.capturing()) return;
        regionCount = 0;
        immersion = 0;
        // Set before the early returns so render still runs for frames with only a transit and no
        // regions or immersion.
        frameReady = true;
        Minecraft client = Minecraft.getInstance();
        // No regions are captured while a screen other than the config screen is open, or when
        // intensity is zero.
        if (client.player == null || client.screen != null && !(client.screen instanceof PortalConfigScreen) || PortalVisualSettings.intensity() == 0) return;
        Vec3 camera = context.camera().getPosition();
        // Projection times view, applied below to camera-relative positions.
        Matrix4f projection = new Matrix4f(context.projectionMatrix()).mul(context.positionMatrix());
        double now = ClientPortals.estimatedTick(context.tickCounter().getGameTimeDeltaPartialTick(false));
        // Nearest first, so when more than four portals qualify the closest ones take the region
        // slots.
        List<PortalSnapshot.View> nearest = ClientPortals.visible(client).stream()
                .sorted(Comparator.comparingDouble(view -> { Point3 center = view.endpoint().center(); return camera.distanceToSqr(center.x(), center.y(), center.z()); })).toList();

        for (PortalSnapshot.View view : nearest) {
            if (regionCount == REGIONS.length) break;
            // Strange-style portals get no distortion region and no immersion.
            if (view.style() == PortalStyle.STRANGE) continue;
            PortalEndpoint endpoint = view.endpoint();
            Point3 center3 = endpoint.center();
            Vec3 center = new Vec3(center3.x(), center3.y(), center3.z());
            double distance = camera.distanceTo(center);
            double scale = PortalPair.scale(now, view.openedAt(), view.closesAt());
            double localDistortionRadius = PortalVisualSettings.radius() * scale;
            // Cut-off is 4 radii plus the tunnel depth; for example, radius 5 gives 22.9 blocks.
            // Nearly closed portals are skipped as well.
            if (distance > PortalVisualSettings.radius() * 4.0F + PortalGeometry.TUNNEL_DEPTH || scale < 0.02) continue;
            Vector4f clip = projection.transform(new Vector4f((float) (center3.x() - camera.x), (float) (center3.y() - camera.y),
                    (float) (center3.z() - camera.z), 1));
            Point3 right = PortalGeometry.right(endpoint.yaw());
            Point3 up = PortalGeometry.up(endpoint.yaw(), endpoint.pitch());
            int visiblePoints = 0;
            // Five line-of-sight probes: the centre, then 0.7 radius either way along the portal's
            // right axis and its up axis. Each ray that reaches its point without hitting a visual
            // block shape counts. If all five are blocked, the portal is ignored.
            for (int i = 0; i < 5; i++) {
                double lateral = i == 1 ? 0.7 : i == 2 ? -0.7 : 0;
                double vertical = i == 3 ? 0.7 : i == 4 ? -0.7 : 0;
                Vec3 point = center.add(right.x() * lateral * endpoint.radius() + up.x() * vertical * endpoint.radius(),
                        up.y() * vertical * endpoint.radius(),
                        right.z() * lateral * endpoint.radius() + up.z() * vertical * endpoint.radius());
                if (client.level.clip(new ClipContext(camera, point, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, client.player))
                        .getType() == HitResult.Type.MISS) visiblePoints++;
            }
            if (visiblePoints == 0) continue;
            // Immersion follows the world opening size on the portal axis; the screen-space
            // radius below is used for bounding and falloff only.
            double hitDistance = PortalField.distance(new Point3(camera.x, camera.y, camera.z), center3, endpoint.yaw(),
                    endpoint.pitch(), PortalGeometry.TUNNEL_DEPTH * scale);
            // Keeps the strongest portal; visibility weights from 0.6 for one clear point to 1.0
            // for all five.
            immersion = Math.max(immersion, (float) (scale
                    * PortalField.immersion(hitDistance, endpoint.radius() * scale)
                    * (0.5 + visiblePoints * 0.1)));
            // Portals at or behind the near plane still add immersion but get no screen region,
            // since dividing by such a small or negative w would give meaningless coordinates.
            if (clip.w <= 0.05F) continue;
            // Clip coordinates divided by w give -1..1, mapped here to 0..1.
            float x = clip.x / clip.w * 0.5F + 0.5F;
            float y = clip.y / clip.w * 0.5F + 0.5F;
            // m11 is the vertical projection scale, so m11·r/w is the radius in clip units, halved
            // into 0..1 screen units and capped at 4. For example m11 1.5, radius 5, w 10 gives
            // 1.5·5/20 = 0.375 of screen height.
            float eye = (float) Math.min(4.0, context.projectionMatrix().m11() * localDistortionRadius / (2 * clip.w));
            float aspect = (float) client.getWindow().getWidth() / client.getWindow().getHeight();
            // Keeps the region only if its circle, widened horizontally by the aspect ratio,
            // overlaps the 0..1 screen square.
            if (!(x + eye / aspect < 0) && !(x - eye / aspect > 1) && !(y + eye < 0) && !(y - eye > 1)) {
                // Full strength within one distortion radius, fading linearly to zero at four
                // radii. For example radius 5 at distance 12.5 gives (20 − 12.5)/15 = 0.5, then
                // scaled by the open amount and visibility weight.
                float falloff = (float) (scale * Math.clamp((localDistortionRadius * 4 - distance) / (localDistortionRadius * 3), 0, 1)
                        * (0.5 + visiblePoints * 0.1));
                REGIONS[regionCount++].set(x, y, eye, falloff);
            }
        }
    }

    public static void render(DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        // Clearing the flag here makes a second call in the same frame a no-op.
        if (!frameReady) return;
        frameReady = false;
        if (failed || shader == null || client.level == null || client.player == null
                || client.screen != null && !(client.screen instanceof PortalConfigScreen)) return;
        // Combines the mod intensity with the game's screen effect scale option.
        float strength = PortalVisualSettings.intensity() * client.options.screenEffectScale().get().floatValue();
        float elapsed = ticks + deltaTracker.getGameTimeDeltaPartialTick(false);
        // Progress runs 0..1 over 16 or 22 ticks, and transit fades as (1−p)^1.4, zero outside
        // [0,1). For example 11 ticks into a 22-tick transit: p = 0.5, giving about 0.38.
        float transitProgress = (elapsed - transitAt) / (circularTransit ? 16.0F : 22.0F);
        float transit = transitProgress < 0 || transitProgress >= 1 ? 0 : (float) Math.pow(1 - transitProgress, 1.4);
        // Nothing would be visible, so the copy and draw are skipped.
        if (strength <= 0 || regionCount == 0 && immersion == 0 && transit == 0) return;
        RenderTarget target = client.getMainRenderTarget();
        if (target.width <= 0 || target.height <= 0) return;
        // GL state is read directly so the finally block can put back exactly what was set before.
        boolean depthEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);

        try {
            // The shader samples a copy because it cannot read the target it is writing to. The
            // copy is created on first use and resized to follow the main target.
            if (scene == null) scene = new TextureTarget(target.width, target.height, false, Minecraft.ON_OSX);
            else if (scene.width != target.width || scene.height != target.height)
                scene.resize(target.width, target.height, Minecraft.ON_OSX);
            // Colour-only nearest-filter blit from the main target into the copy.
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, target.frameBufferId);
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, scene.frameBufferId);
            GlStateManager._glBlitFrameBuffer(0, 0, target.width, target.height, 0, 0, scene.width, scene.height,
                    GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);

            // Draws back onto the main target, using the copy as input.
            target.bindWrite(true);
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.disableBlend();
            RenderSystem.disableCull();
            shader.setSampler("Scene", scene.getColorTextureId());
            shader.getUniform("Resolution").set(target.width, target.height);
            // Seconds, at 20 ticks per second.
            shader.getUniform("Time").set(elapsed / 20);
            shader.getUniform("Intensity").set(strength);
            shader.getUniform("Immersion").set(immersion);
            shader.getUniform("Transit").set(transit, Math.clamp(transitProgress, 0, 1));
            shader.getUniform("CircularTransit").set(circularTransit ? 1.0F : 0.0F);
            for (int i = 0; i < REGIONS.length; i++) {
                Vector4f region = REGIONS[i];
                // Each region is packed into a 2×2 matrix uniform: x, y, radius held above 0.001,
                // and strength. Slots past regionCount get strength 0, so stale entries have no
                // effect.
                shader.getUniform("Portal" + i).setMat2x2(region.x, region.y, Math.max(0.001f, region.z), i < regionCount ? region.w : 0);
            }
            shader.apply();
            // BLIT_SCREEN quad covering 0..1 in both axes, i.e. the whole screen.
            BufferBuilder builder = RenderSystem.renderThreadTesselator().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.BLIT_SCREEN);
            builder.addVertex(0, 0, 0);
            builder.addVertex(1, 0, 0);
            builder.addVertex(1, 1, 0);
            builder.addVertex(0, 1, 0);
            BufferUploader.draw(builder.buildOrThrow());
            shader.clear();
        } catch (RuntimeException failure) {
            // A runtime failure turns the pass off instead of propagating into the frame.
            failed = true;
            MibeTia.LOGGER.error("Portal distortion disabled after rendering failure; world remains usable", failure);
        } finally {
            // Runs whether or not drawing succeeded, restoring the binding and the four states
            // recorded before the try.
            target.bindWrite(true);
            if (depthEnabled) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
            if (blendEnabled) RenderSystem.enableBlend(); else RenderSystem.disableBlend();
            if (cullEnabled) RenderSystem.enableCull(); else RenderSystem.disableCull();
            RenderSystem.depthMask(depthMask);
        }
    }
}
