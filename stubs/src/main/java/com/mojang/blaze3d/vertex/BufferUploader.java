// Stand-in for com.mojang.blaze3d.vertex.BufferUploader (Minecraft 1.21.1): not the real class; "draws" by counting meshes.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** Stand-in: number of meshes drawn so far. */
    public static int drawCount;

    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) { draw(mesh); }

    public static void draw(MeshData mesh) {
        drawCount++;
        mesh.close();
    }
}
