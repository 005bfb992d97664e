// Stand-in for net.minecraft.world.level.material.Fluid (Minecraft 1.21.1): not the real class; a fluid kind.
package net.minecraft.world.level.material;

public class Fluid {
    private final String id;
    private final FluidState defaultState;

    /** Stand-in constructor. */
    public Fluid(String id, boolean empty) {
        this.id = id;
        this.defaultState = new FluidState(this, empty);
    }

    public FluidState defaultFluidState() { return defaultState; }
    @Override public String toString() { return id; }
}
