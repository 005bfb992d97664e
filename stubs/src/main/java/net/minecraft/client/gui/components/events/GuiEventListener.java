// Stand-in for net.minecraft.client.gui.components.events.GuiEventListener (Minecraft 1.21.1): not the real class; input callbacks with do-nothing defaults.
package net.minecraft.client.gui.components.events;

/**
 * Lacks the game's focus-navigation and rectangle methods; only input callbacks and focus state
 * remain.
 */
public interface GuiEventListener {
    default void mouseMoved(double x, double y) {}
    default boolean mouseClicked(double x, double y, int button) { return false; }
    default boolean mouseReleased(double x, double y, int button) { return false; }
    default boolean mouseDragged(double x, double y, int button, double dragX, double dragY) { return false; }
    default boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }
    default boolean keyPressed(int key, int scanCode, int modifiers) { return false; }
    default boolean keyReleased(int key, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char chr, int modifiers) { return false; }
    default boolean isMouseOver(double x, double y) { return false; }

    void setFocused(boolean focused);
    boolean isFocused();
}
