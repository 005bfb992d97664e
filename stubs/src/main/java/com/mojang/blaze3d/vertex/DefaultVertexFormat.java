// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat (Minecraft 1.21.1): not the real class; named vertex formats.
package com.mojang.blaze3d.vertex;

/**
 * Formats here carry only a name, while Minecraft's list their vertex elements.
 */
public class DefaultVertexFormat {
    public static final VertexFormat BLIT_SCREEN = new VertexFormat("BLIT_SCREEN");
    public static final VertexFormat POSITION = new VertexFormat("POSITION");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY");

    private DefaultVertexFormat() {}
}
