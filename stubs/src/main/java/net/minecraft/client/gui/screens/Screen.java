// Stand-in for net.minecraft.client.gui.screens.Screen (Minecraft 1.21.1): not the real class; keeps its widgets and passes input and frames to them.
package net.minecraft.client.gui.screens;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<NarratableEntry> narratables = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private boolean initialized;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Sets the client, font and size, drops the old widgets, runs init(), then Fabric's AFTER_INIT (its hook sits here). */
    public void init(Minecraft minecraft, int width, int height) {
        // Unlike the game, no initial focus is set and no narration is triggered.
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        clearFocus();
        init();
        initialized = true;
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
    }

    protected void init() {}

    public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

    protected void rebuildWidgets() {
        clearWidgets();
        clearFocus();
        init();
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T widget) {
        children.add(widget);
        narratables.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) renderables.remove(renderable);
        if (widget instanceof NarratableEntry narratable) narratables.remove(narratable);
        children.remove(widget);
        if (getFocused() == widget) clearFocus();
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        narratables.clear();
    }

    @Override public List<? extends GuiEventListener> children() { return children; }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables)) renderable.render(graphics, mouseX, mouseY, partialTick);
    }

    /** As the game: the blur over all drawn so far, then the dark menu background over it. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike the game, no panorama is drawn when there is no world, and the menu background is
        // a flat translucent fill instead of the game's texture.
        minecraft.gameRenderer.processBlurEffect(partialTick);
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Unlike the game, no Tab or arrow-key focus navigation follows when the focused widget
        // does not take the key.
        if (key == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public void added() {}
    public void removed() {}
    public void tick() {}
    public boolean isPauseScreen() { return true; }

    /** Stand-in: true once init(Minecraft, int, int) ran. */
    public boolean isInitialized() { return initialized; }

    /** Stand-in: the widgets in the screen's children and renderables, in order, each once. */
    public List<AbstractWidget> widgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener child : children) if (child instanceof AbstractWidget w && !out.contains(w)) out.add(w);
        for (Renderable renderable : renderables) if (renderable instanceof AbstractWidget w && !out.contains(w)) out.add(w);
        return out;
    }

    /**
     * Stand-in for Fabric's Screens.getButtons: a live list of the widgets among the children; adding puts a
     * widget into children and renderables, removing takes it out of both.
     */
    public List<AbstractWidget> buttonsView() {
        return new AbstractList<>() {
            private List<AbstractWidget> current() {
                List<AbstractWidget> out = new ArrayList<>();
                for (GuiEventListener child : children) if (child instanceof AbstractWidget w) out.add(w);
                return out;
            }

            @Override public AbstractWidget get(int index) { return current().get(index); }
            @Override public int size() { return current().size(); }
            @Override public void add(int index, AbstractWidget widget) { addRenderableWidget(widget); }
            @Override public AbstractWidget remove(int index) {
                AbstractWidget widget = current().get(index);
                removeWidget(widget);
                return widget;
            }
        };
    }
}
