// Stand-in for net.minecraft.client.gui.narration.NarratableEntry (Minecraft 1.21.1): not the real class; a marker (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    default boolean isActive() { return true; }
}
