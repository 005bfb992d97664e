// Stand-in for com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1): not the real class; render state calls that only keep values (GL's initial switches: depth test, blend and cull off, depth writes on).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.Tesselator;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static Supplier<ShaderInstance> shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static boolean depthTest, blend, cull, depthMask = true;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void blendFunc(int source, int dest) {}
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }

    /** Stand-in: the switches last set, read by the stand-in GL11 queries. */
    public static boolean depthTestEnabled() { return depthTest; }
    public static boolean blendEnabled() { return blend; }
    public static boolean cullEnabled() { return cull; }
    public static boolean depthMaskEnabled() { return depthMask; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }
    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }
    /** Stand-in: the texture last bound to a unit. */
    public static ResourceLocation getShaderTextureLocation(int unit) { return shaderTextures[unit]; }
    public static Tesselator renderThreadTesselator() { return Tesselator.getInstance(); }
}
