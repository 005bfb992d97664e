// Stand-in for net.minecraft.client.gui.components.events.AbstractContainerEventHandler (Minecraft 1.21.1): not the real class; passes input to children and the focused one.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

/**
 * Has no focus-path navigation, which the game's ContainerEventHandler provides; focus here
 * changes only through setFocused, including the call mouseClicked makes.
 */
public abstract class AbstractContainerEventHandler implements GuiEventListener {
    private GuiEventListener focused;
    private boolean dragging;

    public abstract List<? extends GuiEventListener> children();

    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    @Override public void setFocused(boolean focused) { if (!focused) setFocused((GuiEventListener) null); }
    @Override public boolean isFocused() { return focused != null; }
    public void clearFocus() { setFocused((GuiEventListener) null); }

    public boolean isDragging() { return dragging; }
    public void setDragging(boolean dragging) { this.dragging = dragging; }

    public Optional<GuiEventListener> getChildAt(double x, double y) {
        for (GuiEventListener child : List.copyOf(children())) if (child.isMouseOver(x, y)) return Optional.of(child);
        return Optional.empty();
    }

    @Override public boolean mouseClicked(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.mouseClicked(x, y, button)) {
                setFocused(child);
                if (button == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override public boolean mouseReleased(double x, double y, int button) {
        if (button == 0 && dragging) {
            setDragging(false);
            if (focused != null) return focused.mouseReleased(x, y, button);
        }
        return getChildAt(x, y).filter(child -> child.mouseReleased(x, y, button)).isPresent();
    }

    @Override public boolean mouseDragged(double x, double y, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.mouseDragged(x, y, button, dragX, dragY);
    }

    @Override public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return getChildAt(x, y).filter(child -> child.mouseScrolled(x, y, scrollX, scrollY)).isPresent();
    }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        return focused != null && focused.keyPressed(key, scanCode, modifiers);
    }

    @Override public boolean keyReleased(int key, int scanCode, int modifiers) {
        return focused != null && focused.keyReleased(key, scanCode, modifiers);
    }

    @Override public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }
}
