// Stand-in for net.minecraft.world.level.material.Fluids (Minecraft 1.21.1): not the real class; empty, water and lava.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid("minecraft:empty", true);
    public static final Fluid WATER = new Fluid("minecraft:water", false);
    public static final Fluid LAVA = new Fluid("minecraft:lava", false);
}
