/*
 * Simulates and draws short-lived sparks thrown off the rims of open strange-style portals. On
 * each client tick, tick ages, moves and bounces the existing sparks. It then rebuilds the
 * aperture of each nearby strange portal, spawns new sparks around its rim and recomputes one
 * bounding box per portal. render, called during world rendering, culls those boxes against the
 * frustum and writes two camera-facing quads per spark into one triangle buffer, fading sparks
 * that lie over the portal's disc. All state is static and shared by the two methods. It is wiped
 * when the client level changes or when clear is called.
 */
package dev.mibetia.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.mibetia.client.preview.PreviewCapture;
import dev.mibetia.network.PortalSnapshot;
import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalGeometry;
import dev.mibetia.portal.PortalPair;
import dev.mibetia.portal.PortalStyle;
import dev.mibetia.portal.SparkBounds;
import dev.mibetia.portal.SparkGeometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class StrangeSparks {
    private static final List<Spark> SPARKS = new ArrayList<>();
    /**
     * Hard cap on live sparks; spawning stops once the list reaches 8000 and resumes as old sparks
     * die.
     */
    private static final int LIMIT = 8_000;
    /**
     * Apertures of the portals seen this tick, keyed by endpoint id. render prefers these over the
     * one a spark was spawned with, so fading follows a radius that is still growing or shrinking.
     */
    private static final Map<UUID, Aperture> APERTURES = new HashMap<>();
    /**
     * One group per endpoint id. A group survives across ticks as long as any of its sparks
     * remain, and is dropped once its bounds come out empty.
     */
    private static final Map<UUID, Group> GROUPS = new HashMap<>();
    /**
     * Shared scratch state: in render, interpolate, faceCamera, quad and coordinate build on each
     * other's results and must run in that order for each spark.
     */
    private static final SparkGeometry GEOMETRY = new SparkGeometry();
    /**
     * Level the current sparks belong to; comparing it with client.level detects a world change.
     */
    private static ClientLevel world;
    /**
     * Number of bounces off upward-facing surfaces since the last clear.
     */
    private static long groundContacts;

    private StrangeSparks() {
    }

    public static long groundContacts() {
        return groundContacts;
    }

    public static void clear() {
        SPARKS.clear();
        APERTURES.clear();
        GROUPS.clear();
        world = null;
        groundContacts = 0;
    }

    public static void tick(Minecraft client) {
        // A new or missing level makes every spark, aperture and group stale, so everything is
        // dropped before continuing.
        if (world != client.level) {
            clear();
            world = client.level;
        }
        // While paused, sparks neither age nor spawn.
        if (world == null || client.player == null || client.isPaused()) {
            return;
        }

        // Compacts the list in place: each surviving spark is moved down to index alive, and the
        // dead tail is cut off afterwards. A spark dies when its age reaches its lifetime or when
        // it is more than 64 blocks from the player (compared squared, 4096).
        int alive = 0;
        int size = SPARKS.size();
        for (int i = 0; i < size; i++) {
            Spark s = SPARKS.get(i);
            s.age++;
            if (s.age >= s.lifetime || client.player.distanceToSqr(s.position) > 64.0 * 64.0) {
                continue;
            }
            if (alive != i) {
                SPARKS.set(alive, s);
            }
            alive++;
            // The position from before the move is kept for interpolation in render and for the
            // streak covered by the group bounds.
            s.previous = s.position;
            if (!s.resting) {
                // Per tick, velocity keeps 97% of its speed and gains 0.014 blocks per tick of
                // downward speed.
                s.velocity = s.velocity.scale(0.97).add(0.0, -0.014, 0.0);
                var next = s.position.add(s.velocity);
                // Casts a ray along this tick's step against block collision shapes, ignoring
                // fluids, so a spark cannot pass through a block in one step.
                var hit = world.clip(new ClipContext(s.position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, client.player));
                if (hit.getType() == HitResult.Type.BLOCK) {
                    var normal = Vec3.atLowerCornerOf(hit.getDirection().getNormal());
                    // Places the spark 0.008 off the hit face, so the next ray does not start
                    // inside the block.
                    s.position = hit.getLocation().add(normal.scale(0.008));
                    // Reflects the velocity with a 1.4 factor on the normal part, which leaves
                    // -0.4 of it, then keeps 68% of the result. For example, (0,-0.1,0) hitting a
                    // floor has a dot product of -0.1, becomes (0,0.04,0) and then (0,0.0272,0).
                    s.velocity = s.velocity.subtract(normal.scale(1.4 * s.velocity.dot(normal))).scale(0.68);
                    // Only faces pointing mostly up count as ground. A spark that leaves the
                    // ground slower than 0.04 (squared 0.0016), such as the 0.0272 above, comes to
                    // rest: it stays where it is but keeps ageing.
                    if (normal.y > 0.5) {
                        groundContacts++;
                        if (s.velocity.lengthSqr() < 0.0016) s.resting = true;
                    }
                } else {
                    s.position = next;
                }
            }
        }
        if (alive < size) SPARKS.subList(alive, size).clear();

        double now = ClientPortals.estimatedTick(0);
        // Spawn counts are divided by the particle setting with integer division: for example 78
        // becomes 78, 39 or 13.
        int divisor = switch (client.options.particles().get()) {
            case ALL -> 1;
            case DECREASED -> 2;
            case MINIMAL -> 6;
        };
        // Rebuilt from scratch each tick. A portal that is no longer visible drops out, and its
        // sparks then fade using the aperture they were spawned with.
        APERTURES.clear();
        for (var view : ClientPortals.visible(client)) {
            if (view.style() != PortalStyle.STRANGE) continue;
            PortalEndpoint e = view.endpoint();
            if (client.player.distanceToSqr(e.center().x(), e.center().y(), e.center().z()) > 48.0 * 48.0) {
                continue;
            }
            // open rises from 0 to 1 over the opening time, and close rises from 0 to 1 over
            // ANIMATION_TICKS after closesAt. A portal spawns nothing before it starts opening or
            // once it is fully closed.
            double open = Math.clamp((now - view.openedAt()) / PortalPair.openingTicks(PortalStyle.STRANGE), 0, 1);
            double close = Math.clamp((now - view.closesAt()) / PortalPair.ANIMATION_TICKS, 0, 1);
            if (open <= 0 || close >= 1) continue;
            // 78 sparks per tick while fully open and 114 while opening or closing. For example,
            // an opening portal with decreased particles spawns 57.
            int count = ((open >= 1 && close <= 0 ? 78 : 114) / divisor);
            var right = vector(PortalGeometry.right(e.yaw()));
            var up = vector(PortalGeometry.up(e.yaw(), e.pitch()));
            var normal = vector(PortalGeometry.normal(e.yaw(), e.pitch()));
            // The floor of 0.01 keeps the division by radius in visibility finite.
            double radius = e.radius() * PortalPair.circularScale(now, view.openedAt(), view.closesAt());
            var aperture = new Aperture(e.id(), vector(e.center()), right, up, Math.max(0.01, radius));
            APERTURES.put(e.id(), aperture);
            var group = GROUPS.computeIfAbsent(e.id(), ignored -> new Group());
            for (int n = 0; n < count && SPARKS.size() < LIMIT; n++) {
                // Angle on the rim: it starts at the top and sweeps two full turns backwards as
                // open goes from 0 to 1, then turns 0.04 rad per tick once 60 ticks have passed
                // since opening. A random spread is added that widens to a full circle when open
                // reaches 0.625 and narrows to nothing as close reaches 1.
                double angle = Math.PI / 2.0 - open * Math.PI * 4.0
                        - Math.max(0, now - view.openedAt() - 60.0) * 0.04
                        + world.random.nextDouble() * Math.PI * 2.0 * Math.min(1, open * 1.6) * (1.0 - close);
                double x = Math.cos(angle);
                double y = Math.sin(angle);
                double tangent = 0.060 + world.random.nextDouble() * 0.110;
                double radial = 0.012 + world.random.nextDouble() * 0.035;
                var position = vector(e.center()).add(right.scale(x * radius)).add(up.scale(y * radius));
                // (-y, x) is perpendicular to the rim direction (x, y), so sparks mostly fly along
                // the rim, with a small outward push and a random push of at most ±0.0175 along
                // the normal.
                var velocity = right.scale(-y * tangent + x * radial)
                        .add(up.scale(x * tangent + y * radial))
                        .add(normal.scale((world.random.nextDouble() - 0.5) * 0.035));
                // Lifetime is 32 to 54 ticks.
                SPARKS.add(new Spark(position, velocity, 32 + world.random.nextInt(23), aperture, group));
            }
        }
        // Each group's bounds are rebuilt from the step segments of its surviving and new sparks,
        // so the culling box covers every streak drawn this frame.
        for (var group : GROUPS.values()) group.bounds.reset();
        for (var s : SPARKS) {
            s.group.bounds.include(s.previous.x, s.previous.y, s.previous.z, s.position.x, s.position.y, s.position.z);
        }
        GROUPS.values().removeIf(group -> group.bounds.empty());
        for (var group : GROUPS.values()) {
            var b = group.bounds;
            group.box = new AABB(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
        }
    }

    public static void render(WorldRenderContext context) {
        // Nothing is drawn while a preview capture is in progress, or when the level has changed
        // since the last tick and the sparks belong to the old one.
        if (PreviewCapture.capturing() || SPARKS.isEmpty() || context.matrixStack() == null
                || world != Minecraft.getInstance().level) return;

        var camera = context.camera().getPosition();
        // Partial tick used to interpolate between previous and position.
        float delta = context.tickCounter().getGameTimeDeltaPartialTick(false);
        Matrix4f matrix = context.matrixStack().last().pose();
        boolean anyVisible = false;
        // Culls per portal group; without a frustum, every group counts as visible.
        for (var group : GROUPS.values()) {
            group.visible = context.frustum() == null || context.frustum().isVisible(group.box);
            anyVisible |= group.visible;
        }
        if (!anyVisible) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth is tested but not written, so overlapping translucent sparks do not hide each
        // other. Culling is off so the quads show from either side.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // The finally block restores depth writes, culling and blending even if building or
        // drawing throws.
        try {
            BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
            double brightness = ShaderCompat.areShadersEnabled() ? 0.65 : 1.0;
            for (var s : SPARKS) {
                if (!s.group.visible) continue;
                GEOMETRY.interpolate(s.previous.x, s.previous.y, s.previous.z,
                        s.position.x, s.position.y, s.position.z, delta);
                // Fraction of life left, including the partial tick. For example, age 20, delta
                // 0.5 and lifetime 41 give 1 - 20.5/41 = 0.5.
                double remaining = 1.0F - (s.age + delta) / s.lifetime;
                var aperture = APERTURES.getOrDefault(s.aperture.endpoint(), s.aperture);
                // The dimmer end of the streak decides, so a spark crossing into the disc fades as
                // a whole.
                double visibility = Math.min(aperture.visibility(GEOMETRY.headX, GEOMETRY.headY, GEOMETRY.headZ),
                        aperture.visibility(GEOMETRY.tailX, GEOMETRY.tailY, GEOMETRY.tailZ));
                // For example, remaining 0.5 gives 0.5^0.6 ≈ 0.66, an alpha of about 168 at full
                // visibility without shaders.
                int alpha = (int) (255.0 * Math.pow(Math.max(0, remaining), 0.6) * brightness * visibility);
                if (alpha <= 0) continue;
                GEOMETRY.faceCamera(camera.x, camera.y, camera.z);
                // Colour depends on state: one for the first 7 ticks, one for resting sparks and
                // one for moving sparks.
                int rgb = s.age < 7 ? 0xFFF4BD : s.resting ? 0xFF7018 : 0xFFB32B;
                // A glow quad three times larger is drawn first at a fifth of the alpha, only when
                // that fifth is at least 1. An alpha of 168 gives a glow alpha of 33.
                if (alpha >= 5) quad(buffer, matrix, 3.0, ((alpha / 5) << 24) | 0xFF7110);
                quad(buffer, matrix, 1.0, (alpha << 24) | rgb);
            }
            MeshData built = buffer.build();
            // build gives no mesh when no vertex was written, for example when every spark's alpha
            // was zero.
            if (built != null) BufferUploader.drawWithShader(built);
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }

    private static Vec3 vector(Point3 p) {
        return new Vec3(p.x(), p.y(), p.z());
    }

    /**
     * The four corners are emitted as triangles 0-1-2 and 0-2-3 because the buffer is in TRIANGLES
     * mode.
     */
    private static void quad(BufferBuilder b, Matrix4f m, double scale, int color) {
        GEOMETRY.quad(scale);
        vertex(b, m, 0, color); vertex(b, m, 1, color); vertex(b, m, 2, color);
        vertex(b, m, 0, color); vertex(b, m, 2, color); vertex(b, m, 3, color);
    }

    /**
     * The colour is a packed int with alpha in the top byte.
     */
    private static void vertex(BufferBuilder b, Matrix4f m, int corner, int color) {
        b.addVertex(m, GEOMETRY.coordinate(corner, 0), GEOMETRY.coordinate(corner, 1), GEOMETRY.coordinate(corner, 2))
                .setColor(color);
    }

    private static final class Group {
        final SparkBounds bounds = new SparkBounds();
        AABB box;
        boolean visible;
    }

    /**
     * visibility measures distance within the portal plane only, projected onto right and up and
     * divided by radius. It returns 0 inside 0.88, 1 beyond 1.0, and a smoothstep in between. For
     * example, 0.94 gives fade 0.5 and then 0.5.
     */
    private record Aperture(UUID endpoint, Vec3 center, Vec3 right, Vec3 up, double radius) {
        double visibility(double x, double y, double z) {
            double ox = x - center.x;
            double oy = y - center.y;
            double oz = z - center.z;
            double distance = Math.hypot(ox * right.x + oy * right.y + oz * right.z,
                    ox * up.x + oy * up.y + oz * up.z) / radius;
            double fade = Math.clamp((distance - 0.88) / 0.12, 0, 1);
            return fade * fade * (3.0 - 2.0 * fade);
        }
    }

    private static final class Spark {
        Vec3 position;
        Vec3 previous;
        Vec3 velocity;
        int age;
        int lifetime;
        boolean resting;
        final Aperture aperture;
        final Group group;

        Spark(Vec3 position, Vec3 velocity, int lifetime, Aperture aperture, Group group) {
            // previous starts equal to position, so the first frame draws a zero-length streak.
            this.previous = this.position = position;
            this.velocity = velocity;
            this.lifetime = lifetime;
            this.aperture = aperture;
            this.group = group;
        }
    }
}
