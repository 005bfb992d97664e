// Stand-in for net.minecraft.world.inventory.InventoryMenu (Minecraft 1.21.1): not the real class; the player's own inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike Minecraft's InventoryMenu, no crafting, armor or inventory slots are added.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public final boolean active;
    private final Player owner;
    private final Inventory inventory;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.inventory = inventory;
        this.active = active;
        this.owner = owner;
    }

    public Player getOwner() { return owner; }
    public Inventory getInventory() { return inventory; }
}
