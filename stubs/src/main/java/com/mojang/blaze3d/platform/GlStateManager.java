// Stand-in for com.mojang.blaze3d.platform.GlStateManager (Minecraft 1.21.1): not the real class; GL state calls that do nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private GlStateManager() {}

    /**
     * Binds nothing in this stub; the real method binds the framebuffer through OpenGL.
     */
    public static void _glBindFramebuffer(int target, int framebuffer) {}

    /**
     * Copies no pixels here, unlike the real call, which blits between the bound read and draw
     * framebuffers.
     */
    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1,
            int dstY1, int mask, int filter) {}

    public enum SourceFactor {
        ONE(1), ZERO(0), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), DST_COLOR(774);

        public final int value;
        SourceFactor(int value) { this.value = value; }
    }

    public enum DestFactor {
        ONE(1), ZERO(0), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), SRC_COLOR(768);

        public final int value;
        DestFactor(int value) { this.value = value; }
    }
}
