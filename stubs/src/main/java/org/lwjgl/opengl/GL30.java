// Stand-in for org.lwjgl.opengl.GL30 (LWJGL 3): not the real class; only the constants SV Portals uses.
package org.lwjgl.opengl;

public class GL30 {
    public static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    public static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;

    protected GL30() {}
}
