// Stand-in for net.minecraft.client.renderer.texture.AbstractTexture (Minecraft 1.21.1): not the real class; a texture id and its filter flags.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    private static int nextId = 1;
    protected int id = -1;
    protected boolean blur;
    protected boolean mipmap;

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    public int getId() {
        if (id == -1) id = nextId++;
        return id;
    }

    public void releaseId() { id = -1; }
    @Override public void close() {}

    /** Stand-in: the filter flags last set. */
    public boolean blur() { return blur; }
    public boolean mipmap() { return mipmap; }
}
