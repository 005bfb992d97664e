// Stand-in for net.minecraft.client.renderer.texture.DynamicTexture (Minecraft 1.21.1): not the real class; a texture that owns a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    private int uploads;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    public DynamicTexture(int width, int height, boolean useCalloc) { this(new NativeImage(width, height, useCalloc)); }

    public void upload() {
        // Throws here on a closed texture; the real upload only logs a warning and returns.
        if (pixels == null) throw new IllegalStateException("Tried to upload a closed texture");
        getId();
        uploads++;
    }

    public NativeImage getPixels() { return pixels; }

    public void setPixels(NativeImage next) {
        if (pixels != null) pixels.close();
        pixels = next;
    }

    @Override public void close() {
        if (pixels != null) {
            pixels.close();
            releaseId();
            pixels = null;
        }
    }

    /** Stand-in: how often the pixels were uploaded. */
    public int uploads() { return uploads; }
}
