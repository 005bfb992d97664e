/*
 * Renders a panorama from a requested position, one frame per call, and uploads it in chunks.
 * Requests wait in a queue of at most two. beforeWorld takes the head request, exposes it through
 * camera() so the camera mixin moves the view there, renders the level, and after warm-up frames
 * samples the frame into the shared panorama buffer. Three faces 60 degrees apart fill the buffer,
 * which is then sent as Upload packets and reset. active is only non-null during that render, so
 * capturing() holds only while beforeWorld runs.
 */
package dev.mibetia.client.preview;

import com.mojang.blaze3d.platform.NativeImage;

import dev.mibetia.MibeTia;
import dev.mibetia.client.watch.RuneMenuScreen;
import dev.mibetia.network.PreviewPackets;
import dev.mibetia.preview.PanoramaProjection;

import java.util.ArrayDeque;
import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

public final class PreviewCapture {
    /**
     * readyBy is the time in milliseconds after which the capture starts even if the player is
     * still moving.
     */
    private record Queued(PreviewPackets.Capture capture, long readyBy) {}
    private static final ArrayDeque<Queued> QUEUE = new ArrayDeque<>();
    private static PreviewPackets.Capture active;
    private static int warmup;
    private static int face;
    private static byte[] panorama = new byte[PreviewPackets.BYTES];

    private PreviewCapture() {}

    public static boolean capturing() { return active != null; }
    public static PreviewPackets.Capture camera() { return active; }

    public static void request(PreviewPackets.Capture request) {
        // Requests arriving while two are queued are dropped. Each one gets a 1500 ms deadline for
        // the movement deferral.
        if (QUEUE.size() < 2) QUEUE.add(new Queued(request, Util.getMillis() + 1500L));
    }

    public static void clear() {
        QUEUE.clear();
        active = null;
        warmup = 0;
        face = 0;
        panorama = new byte[PreviewPackets.BYTES];
    }

    public static void beforeWorld(DeltaTracker ticks) {
        Minecraft client = Minecraft.getInstance();
        // Nothing happens without a queued request, a level and a player, or while an overlay is
        // showing.
        if (capturing() || QUEUE.isEmpty() || client.level == null || client.player == null
                || client.getOverlay() != null) return;
        if (client.screen instanceof RuneMenuScreen runeMenu && runeMenu.isAnimating()) return;

        Queued queued = QUEUE.peek();
        // Defer starting a new capture while the player moves fast, up to the request's deadline.
        boolean moving = client.player.isFallFlying() || client.player.getDeltaMovement().lengthSqr() > 0.25;
        // The deferral applies only before a request's first frame; once warmup or face has
        // advanced, the capture continues regardless of motion. lengthSqr above 0.25 means a speed
        // over 0.5 blocks per tick.
        if (face == 0 && warmup == 0 && moving && Util.getMillis() < queued.readyBy()) return;

        PreviewPackets.Capture request = queued.capture();
        // Faces 0, 1 and 2 look at the requested yaw minus 60, plus 0 and plus 60 degrees.
        active = new PreviewPackets.Capture(
                request.token(), request.x(), request.y(), request.z(),
                request.yaw() + (face - 1) * 60, request.pitch());
        // The player's bobbing setting is saved so the finally block can restore it after the
        // capture render.
        boolean originalBob = client.options.bobView().get();

        try {
            client.options.bobView().set(false);
            client.getMainRenderTarget().clear(Minecraft.ON_OSX);
            client.getMainRenderTarget().bindWrite(true);
            client.gameRenderer.renderLevel(ticks);
            // Render a few frames per face before sampling it.
            if (++warmup >= 3) {
                try (NativeImage screenshot = Screenshot.takeScreenshot(client.getMainRenderTarget())) {
                    // Sampling uses the centred square of the frame. For example, 1920x1080 gives
                    // a side of 1080 and a left offset of 420.
                    int squareSize = Math.min(screenshot.getWidth(), screenshot.getHeight());
                    int left = (screenshot.getWidth() - squareSize) / 2;
                    int top = (screenshot.getHeight() - squareSize) / 2;
                    int faceWidth = 256;
                    // Each face fills its own 256-column strip of the panorama. PanoramaProjection
                    // maps each panorama column and row to fractions of that square.
                    for (int y = 0; y < PreviewPackets.HEIGHT; y++) for (int x = face * faceWidth;
                            x < (face + 1) * faceWidth; x++) {
                        double screenX = PanoramaProjection.u(x);
                        double screenY = PanoramaProjection.v(x, y);
                        int sampleX = Math.clamp((int) (screenX * squareSize), 0, squareSize - 1);
                        int sampleY = Math.clamp((int) (screenY * squareSize), 0, squareSize - 1);
                        int argb = screenshot.getPixelRGBA(left + sampleX, top + sampleY);
                        int index = (y * PreviewPackets.WIDTH + x) * 3;
                        // Each pixel is stored as three bytes, the low three bytes of the packed
                        // value in ascending order, and the top byte is dropped.
                        panorama[index] = (byte) argb;
                        panorama[index + 1] = (byte) (argb >> 8);
                        panorama[index + 2] = (byte) (argb >> 16);
                    }
                }
                warmup = 0;
                if (++face == 3) {
                    // CHUNKS * CHUNK_BYTES = BYTES, so the parts cover the buffer exactly.
                    for (int part = 0; part < PreviewPackets.CHUNKS; part++) {
                        byte[] chunk = Arrays.copyOfRange(panorama, part * PreviewPackets.CHUNK_BYTES,
                                (part + 1) * PreviewPackets.CHUNK_BYTES);
                        ClientPlayNetworking.send(new PreviewPackets.Upload(request.token(), part, chunk));
                    }
                    // The request leaves the queue only after all its chunks are sent. A failure
                    // part way through therefore goes through clear() instead.
                    QUEUE.remove();
                    face = 0;
                    panorama = new byte[PreviewPackets.BYTES];
                }
            }
        } catch (RuntimeException exception) {
            MibeTia.LOGGER.warn("Could not capture portal preview; using normal portal interior", exception);
            // clear() drops the queue and the partial panorama, so a failed request is not
            // retried.
            clear();
        } finally {
            // Resetting active here makes capturing() false outside this method. Clearing and
            // rebinding the main target keeps the capture image out of the normal frame.
            active = null;
            client.options.bobView().set(originalBob);
            client.getMainRenderTarget().clear(Minecraft.ON_OSX);
            client.getMainRenderTarget().bindWrite(true);
        }
    }
}
