// Stand-in for net.minecraft.world.level.material.FluidState (Minecraft 1.21.1): not the real class; the fluid in a block (source level only).
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid fluid;
    private final boolean empty;

    FluidState(Fluid fluid, boolean empty) {
        this.fluid = fluid;
        this.empty = empty;
    }

    public boolean isEmpty() { return empty; }
    public Fluid getType() { return fluid; }
    public boolean is(Fluid other) { return fluid == other; }
    public boolean isSource() { return !empty; }
    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
