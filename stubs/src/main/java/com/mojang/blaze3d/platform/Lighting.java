// Stand-in for com.mojang.blaze3d.platform.Lighting (Minecraft 1.21.1): not the real class; lighting setup that does nothing.
package com.mojang.blaze3d.platform;

public class Lighting {
    private Lighting() {}

    public static void setupForFlatItems() {}
    public static void setupFor3DItems() {}
}
