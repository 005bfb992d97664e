// Stand-in for net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen (Minecraft 1.21.1): not the real class; an empty creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class CreativeModeInventoryScreen extends Screen {
    private final LocalPlayer player;

    /** Stand-in constructor (real: plus enabled features and the operator-tab flag). */
    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(Component.literal("Creative Inventory"));
        this.player = player;
    }

    public LocalPlayer player() { return player; }

    /** Container screens leave the game running, as in the real game. */
    @Override public boolean isPauseScreen() { return false; }
}
