// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft 1.21.1): not the real class; an open container menu (identity only).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    /** Stand-in constructor (the real one also takes a MenuType). */
    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }
}
