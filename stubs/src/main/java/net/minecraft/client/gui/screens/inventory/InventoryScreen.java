// Stand-in for net.minecraft.client.gui.screens.inventory.InventoryScreen (Minecraft 1.21.1): not the real class; an empty survival inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        this.player = player;
    }

    /** Container screens draw a transparent dark tint behind them and no blur, as in the real game. */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    /** Container screens leave the game running, as in the real game. */
    @Override public boolean isPauseScreen() { return false; }

    /** Stand-in: whose inventory this is. */
    public Player player() { return player; }
}
