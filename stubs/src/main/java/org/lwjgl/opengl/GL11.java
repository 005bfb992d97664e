// Stand-in for org.lwjgl.opengl.GL11 (LWJGL 3): not the real class; there is no GL context here, so the queries answer
// from the state the stand-in RenderSystem records. Only the members SV Portals calls.
package org.lwjgl.opengl;

import com.mojang.blaze3d.systems.RenderSystem;

public class GL11 {
    public static final int GL_CULL_FACE = 0x0B44;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_DEPTH_WRITEMASK = 0x0B72;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;

    protected GL11() {}

    public static boolean glIsEnabled(int cap) {
        return switch (cap) {
            case GL_DEPTH_TEST -> RenderSystem.depthTestEnabled();
            case GL_BLEND -> RenderSystem.blendEnabled();
            case GL_CULL_FACE -> RenderSystem.cullEnabled();
            default -> throw new IllegalArgumentException("stand-in GL11.glIsEnabled: unknown capability 0x" + Integer.toHexString(cap));
        };
    }

    public static boolean glGetBoolean(int name) {
        if (name != GL_DEPTH_WRITEMASK) throw new IllegalArgumentException("stand-in GL11.glGetBoolean: unknown name 0x" + Integer.toHexString(name));
        return RenderSystem.depthMaskEnabled();
    }
}
