// Stand-in for net.minecraft.client.Screenshot (Minecraft 1.21.1): not the real class; returns a blank frame of the target's size.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    private Screenshot() {}

    /** Nothing is drawn by the stand-in renderer, so the frame is all zero pixels. */
    public static NativeImage takeScreenshot(RenderTarget target) {
        return new NativeImage(target.width, target.height, true);
    }
}
