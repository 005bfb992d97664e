// Stand-in for net.minecraft.client.gui.screens.Overlay (Minecraft 1.21.1): not the real class; the loading overlay type (never shown here).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {
    public boolean isPauseScreen() { return true; }
}
