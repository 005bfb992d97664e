// Stand-in for com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1): not the real class; render state calls that only keep values.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.Tesselator;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static Supplier<ShaderInstance> shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    private RenderSystem() {}

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(int source, int dest) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }
    /** Stand-in: the texture last bound to a unit. */
    public static ResourceLocation getShaderTextureLocation(int unit) { return shaderTextures[unit]; }
    public static Tesselator renderThreadTesselator() { return Tesselator.getInstance(); }
}
