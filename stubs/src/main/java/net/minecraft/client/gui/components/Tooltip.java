// Stand-in for net.minecraft.client.gui.components.Tooltip (Minecraft 1.21.1): not the real class; holds the tooltip text.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) { this.message = message; }

    public static Tooltip create(Component message) { return new Tooltip(message); }

    /** Stand-in: the tooltip text. */
    public Component message() { return message; }
}
