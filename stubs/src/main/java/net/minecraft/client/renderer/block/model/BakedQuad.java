// Stand-in for net.minecraft.client.renderer.block.model.BakedQuad (Minecraft 1.21.1): not the real class; a quad's packed vertices and face.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] vertices;
    protected final int tintIndex;
    protected final Direction direction;
    private final boolean shade;

    /** Stand-in constructor (real: plus the atlas sprite). */
    public BakedQuad(int[] vertices, int tintIndex, Direction direction, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.shade = shade;
    }

    public int[] getVertices() { return vertices; }
    public boolean isTinted() { return tintIndex != -1; }
    public int getTintIndex() { return tintIndex; }
    public Direction getDirection() { return direction; }
    public boolean isShade() { return shade; }
}
