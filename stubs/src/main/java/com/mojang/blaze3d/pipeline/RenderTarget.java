// Stand-in for com.mojang.blaze3d.pipeline.RenderTarget (Minecraft 1.21.1): not the real class; a sized frame buffer with no GL behind it.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public final boolean useDepth;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    /** Stand-in: how often clear() ran (the launcher may print it). */
    public int clearCount;

    protected RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

    public void resize(int width, int height, boolean clearError) {
        destroyBuffers();
        createBuffers(width, height, clearError);
    }

    public void createBuffers(int width, int height, boolean clearError) {
        this.width = this.viewWidth = width;
        this.height = this.viewHeight = height;
        this.frameBufferId = nextId++;
        this.colorTextureId = nextId++;
    }

    public void destroyBuffers() {
        frameBufferId = -1;
        colorTextureId = -1;
    }

    public void bindWrite(boolean setViewport) {}
    public void unbindWrite() {}
    public void bindRead() {}
    public int getColorTextureId() { return colorTextureId; }
    public void clear(boolean clearError) { clearCount++; }
}
