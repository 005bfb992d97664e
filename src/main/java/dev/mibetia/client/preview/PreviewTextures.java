/*
 * Turns received panorama bytes into textures and draws them inside STRANGE-style portals. Image
 * data arrives whole or in parts joined by a PreviewInbox. Bytes for endpoints outside the visible
 * set are parked with a timestamp. retain(), fed each portal snapshot, rebuilds the visible set,
 * turns parked bytes for visible endpoints into textures and releases textures for endpoints that
 * left. tick() expires parked data after 15 seconds, and render() draws each textured portal
 * far-to-near as a blended mesh shifted by the camera's offset.
 */
package dev.mibetia.client.preview;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import dev.mibetia.client.ClientPortals;
import dev.mibetia.client.ShaderCompat;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.network.PreviewPackets;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;
import dev.mibetia.preview.PortalPreviewMesh;
import dev.mibetia.preview.PreviewInbox;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class PreviewTextures {
    /**
     * An entry here means a texture is registered with the texture manager, and it must be
     * released when the entry is dropped.
     */
    private static final Map<UUID, ResourceLocation> TEXTURES = new HashMap<>();
    private static final Set<UUID> VISIBLE = new HashSet<>();
    private static final PreviewInbox INBOX = new PreviewInbox();
    /**
     * PENDING holds arrival time in milliseconds and PENDING_BYTES the bytes for the same
     * endpoints. Every trim below keeps the two keyed alike.
     */
    private static final Map<UUID, Long> PENDING = new HashMap<>();
    private static final Map<UUID, byte[]> PENDING_BYTES = new HashMap<>();
    private static final PortalPreviewMesh MESH = new PortalPreviewMesh();
    /**
     * This is the vertex colour for every preview, 255 normally and 150 while shaders are enabled.
     */
    private static int brightness = 255;

    private PreviewTextures() {}

    public static boolean has(UUID endpoint) {
        return TEXTURES.containsKey(endpoint);
    }

    public static void accept(PreviewPackets.Image packet) {
        acceptBytes(packet.endpoint(), packet.pixels());
    }

    public static void acceptPart(PreviewPackets.ImagePart packet) {
        // The inbox receives the visibility flag and the current time with each part, and only a
        // non-null result is passed on as image bytes.
        byte[] pixels = INBOX.accept(packet.endpoint(), packet.part(), packet.pixels(),
                VISIBLE.contains(packet.endpoint()), Util.getMillis());
        if (pixels != null) acceptBytes(packet.endpoint(), pixels);
    }

    public static void tick(Minecraft client) {
        long now = Util.getMillis();
        INBOX.expire(now);
        // tick uses >= while retain uses >, so an entry exactly 15000 ms old survives retain but
        // not tick.
        PENDING.entrySet().removeIf(e -> now - e.getValue() >= 15_000L);
        PENDING_BYTES.keySet().retainAll(PENDING.keySet());
    }

    private static void acceptBytes(UUID endpoint, byte[] pixels) {
        // Arrays shorter than BYTES are ignored. buildTexture reads only WIDTH * HEIGHT * 3 bytes.
        if (pixels == null || pixels.length < PreviewPackets.BYTES) {
            return;
        }
        if (!VISIBLE.contains(endpoint)) {
            // Hold previews for endpoints not yet visible, evicting the oldest when full.
            if (!PENDING.containsKey(endpoint) && PENDING.size() >= 32) {
                UUID oldest = Collections.min(PENDING.entrySet(), Map.Entry.comparingByValue()).getKey();
                PENDING.remove(oldest);
                PENDING_BYTES.remove(oldest);
            }
            PENDING_BYTES.put(endpoint, pixels);
            PENDING.put(endpoint, Util.getMillis());
            return;
        }

        buildTexture(endpoint, pixels);
    }

    private static void buildTexture(UUID endpoint, byte[] pixels) {
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("sv_portals", "preview/" + endpoint);
        // The earlier texture under this id is released first, so replacing a preview does not
        // leave the old one held by the manager.
        if (TEXTURES.containsKey(endpoint)) {
            textures.release(id);
        }
        NativeImage image = new NativeImage(PreviewPackets.WIDTH, PreviewPackets.HEIGHT, false);
        for (int y = 0; y < PreviewPackets.HEIGHT; y++) {
            for (int x = 0; x < PreviewPackets.WIDTH; x++) {
                int source = (y * PreviewPackets.WIDTH + x) * 3;
                // Each pixel is rebuilt with full alpha from its three stored bytes, byte 0 in the
                // lowest bits, mirroring how PreviewCapture packed them.
                image.setPixelRGBA(x, y, 0xff000000
                        | (pixels[source] & 0xff)
                        | ((pixels[source + 1] & 0xff) << 8)
                        | ((pixels[source + 2] & 0xff) << 16));
            }
        }
        DynamicTexture texture = new DynamicTexture(image);
        // This turns on linear filtering and turns off mipmapping.
        texture.setFilter(true, false);
        textures.register(id, texture);
        TEXTURES.put(endpoint, id);
    }

    public static void retain(PortalSnapshot snapshot) {
        // VISIBLE is replaced rather than merged, so any endpoint missing from this snapshot loses
        // its texture further down.
        VISIBLE.clear();
        snapshot.portals().stream()
                .filter(v -> v.style() == PortalStyle.STRANGE)
                .forEach(v -> VISIBLE.add(v.endpoint().id()));
        long now = Util.getMillis();
        INBOX.retain(VISIBLE, now);
        PENDING.entrySet().removeIf(e -> now - e.getValue() > 15_000L);
        PENDING_BYTES.keySet().retainAll(PENDING.keySet());
        // The loop walks a copy because PENDING_BYTES is modified inside it.
        for (UUID endpoint : new HashSet<>(PENDING_BYTES.keySet())) {
            if (VISIBLE.contains(endpoint)) {
                PENDING.remove(endpoint);
                buildTexture(endpoint, PENDING_BYTES.remove(endpoint));
            }
        }
        // An explicit iterator allows entries to be removed while walking the map.
        var iterator = TEXTURES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            if (!VISIBLE.contains(entry.getKey())) {
                Minecraft.getInstance().getTextureManager().release(entry.getValue());
                iterator.remove();
            }
        }
    }

    public static void clear() {
        TEXTURES.values().forEach(Minecraft.getInstance().getTextureManager()::release);
        TEXTURES.clear();
        VISIBLE.clear();
        INBOX.clear();
        PENDING.clear();
        PENDING_BYTES.clear();
    }

    public static void render(WorldRenderContext context) {
        // Previews are skipped during a capture so they never appear inside a new panorama.
        if (PreviewCapture.capturing() || TEXTURES.isEmpty() || context.matrixStack() == null) return;
        Minecraft client = Minecraft.getInstance();
        Vec3 camera = context.camera().getPosition();
        // Dim the preview while shaders are enabled.
        brightness = ShaderCompat.areShadersEnabled() ? 150 : 255;
        double tick = ClientPortals.estimatedTick(context.tickCounter().getGameTimeDeltaPartialTick(false));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        // Depth testing stays on but depth writes are off, so previews are hidden by nearer world
        // geometry without occluding later translucent draws.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        try {
            // Sorting by descending squared distance draws farther previews first, so nearer
            // translucent ones blend over them.
            List<PortalSnapshot.View> views = ClientPortals.visible(client).stream()
                    .filter(v -> v.style() == PortalStyle.STRANGE)
                    .sorted(Comparator.comparingDouble((PortalSnapshot.View v) ->
                            camera.distanceToSqr(v.endpoint().center().x(), v.endpoint().center().y(), v.endpoint().center().z())).reversed())
                    .toList();
            for (PortalSnapshot.View view : views) {
                ResourceLocation texture = TEXTURES.get(view.endpoint().id());
                if (texture == null) {
                    continue;
                }
                PortalEndpoint endpoint = view.endpoint();
                // amount is the portal's open scale at this tick; below 0.001 the portal counts as
                // closed and is skipped.
                double amount = PortalPair.circularScale(tick, view.openedAt(), view.closesAt());
                if (amount < 0.001) {
                    continue;
                }
                PoseStack stack = context.matrixStack();
                stack.pushPose();
                try {
                    // The translation is relative to the camera, since the pose stack is in
                    // camera-relative space.
                    stack.translate(endpoint.center().x() - camera.x, endpoint.center().y() - camera.y,
                            endpoint.center().z() - camera.z);
                    stack.mulPose(Axis.YP.rotationDegrees(-endpoint.yaw()));
                    stack.mulPose(Axis.XP.rotationDegrees(endpoint.pitch()));
                    stack.scale((float) amount, (float) amount, (float) amount);
                    Matrix4f matrix = stack.last().pose();
                    RenderSystem.setShaderTexture(0, texture);
                    BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES,
                            DefaultVertexFormat.POSITION_TEX_COLOR);
                    Point3 fromPortal = new Point3(
                            camera.x - endpoint.center().x(),
                            camera.y - endpoint.center().y(),
                            camera.z - endpoint.center().z());
                    // Shift and zoom the panorama with the viewer's offset from the portal.
                    double depth = Math.max(2.0, Math.abs(fromPortal.dot(PortalGeometry.normal(endpoint.yaw(), endpoint.pitch()))));
                    double horizontal = Math.atan2(fromPortal.dot(PortalGeometry.right(endpoint.yaw())), depth);
                    double vertical = Math.atan2(fromPortal.dot(PortalGeometry.up(endpoint.yaw(), endpoint.pitch())), depth);
                    // For example, a viewer 2 blocks along the right axis and 4 along the normal
                    // gets horizontal = atan2(2, 4), about 0.46, so parallax is -0.46. The clamp
                    // caps it at 0.65 radians.
                    double parallax = Math.clamp(-horizontal, -0.65, 0.65);
                    double parallaxVertical = Math.clamp(-vertical, -0.15, 0.15);
                    // Zoom rises from 0.94 at the surface to 1.0 at 8 or more blocks along the
                    // normal; 4 blocks gives 0.97.
                    double zoom = 0.94 + 0.06 * Math.clamp(Math.abs(fromPortal.dot(PortalGeometry.normal(endpoint.yaw(), endpoint.pitch()))) / 8.0, 0, 1);
                    // MESH is one shared instance whose UVs depend on this portal's offsets, so it
                    // must be updated before each portal's vertices are written.
                    MESH.update(parallax, parallaxVertical, zoom, client.level.getGameTime());
                    for (int index = 0; index < PortalPreviewMesh.vertexCount(); index++) {
                        int mesh = PortalPreviewMesh.index(index);
                        // Vertices sit at 0.995 of the radius and at z -0.035 in the portal's
                        // local frame. Alpha fades with the open amount and with the mesh's edge
                        // feather.
                        buffer.addVertex(matrix, (float) (PortalPreviewMesh.x(mesh) * endpoint.radius() * 0.995), (float) (PortalPreviewMesh.y(mesh) * endpoint.radius() * 0.995), -0.035f)
                                .setUv(MESH.u(mesh), MESH.v(mesh))
                                .setColor(brightness, brightness, brightness,
                                        (int) (255.0 * amount * PortalPreviewMesh.feather(mesh)));
                    }
                    BufferUploader.drawWithShader(buffer.buildOrThrow());
                } finally {
                    stack.popPose();
                }
            }
        } finally {
            // Depth writes, culling and blending are restored even if a draw throws.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }
}
