/*
 * Presents the destination menu as an animated book: DestinationMenuState holds the data, and this
 * screen rebuilds its widgets from it whenever the state changes. Widgets use fixed book
 * coordinates under a translated and scaled pose, so the mouse handlers map input back by
 * subtracting the origin and dividing by scale. Input and widget drawing wait until ready: the
 * 8-tick opening has passed, no close is in progress and any page turn has run 10 ticks. A close
 * runs a 9-tick animation before the screen is dismissed.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.platform.InputConstants;

import dev.mibetia.client.watch.DestinationMenuState.Editor;
import dev.mibetia.network.FavoriteDestinationRequest;
import dev.mibetia.network.OpenWatchPortalRequest;
import dev.mibetia.network.RemoveWatchDestinationRequest;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.network.WatchMenuPayload.Entry;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class RuneMenuScreen extends Screen {
    /**
     * Eight rows per page, placed at y = 90 + i * 18.
     */
    private static final int PAGE_SIZE = 8;
    private final DestinationMenuState menu = new DestinationMenuState();
    private EditBox searchField;
    private boolean searchChanged, focusEditor;
    private EditBox nameField;
    /**
     * closing is -1 while open and then counts closing ticks; pageTurn starts at 20 so no turn
     * plays on opening.
     */
    private int ticks, closing = -1, pageTurn = 20;
    private float scale, originX, originY;

    public RuneMenuScreen(WatchMenuPayload payload) {
        super(Component.translatable("screen.sv_portals.tome_title"));
        refresh(payload);
    }

    public void refresh(WatchMenuPayload payload) {
        menu.refresh(payload, PAGE_SIZE);
        // minecraft is still null while the constructor runs, so only the state updates there and
        // init builds the widgets later.
        if (minecraft != null) rebuildWidgets();
    }

    @Override
    protected void init() {
        // Scale and origin are recomputed on every init, including rebuilds, and the mouse
        // handlers divide by them.
        scale = TomeGuiRenderer.uiScale(width, height);
        originX = 0;
        originY = TomeGuiRenderer.uiTop(width, height);
        searchField = field(57, 72, "screen.sv_portals.search", menu.query);
        // Any search edit returns to page 0; the rebuild is deferred to tick, which restores focus
        // and cursor on the new field.
        searchField.setResponder(value -> { menu.query = value; menu.page = 0; searchChanged = true; });
        List<Entry> page = menu.visible();
        // Shows indices page * 8 up to page * 8 + 7, stopping at the list end; page 1 of 11
        // results shows indices 8 to 10.
        for (int i = 0; i < PAGE_SIZE && menu.page * PAGE_SIZE + i < page.size(); i++) {
            Entry entry = page.get(menu.page * PAGE_SIZE + i);
            button(Component.literal(entry.favorite() ? "★" : "☆"), 55, 90 + i * 18, 18, 17,
                    button -> ClientPlayNetworking.send(new FavoriteDestinationRequest(entry.name(), !entry.favorite())));
            button(Component.literal((entry.name().equals(menu.selected) ? "> " : "") + entry.name()), 75, 90 + i * 18, 144, 17,
                    button -> { menu.selected = entry.name(); rebuildWidgets(); });
        }
        // Reset so key handling and render see null while no editor is open.
        nameField = null;
        if (menu.editor != Editor.NONE) {
            nameField = field(262, 135, "screen.sv_portals.new_name", menu.draft);
            nameField.setResponder(value -> { menu.draft = value; menu.error = null; });
            button(Component.translatable("screen.sv_portals.confirm_save"), 260, 157, 164, 19,
                    button -> menu.submit());
            button(Component.translatable("gui.cancel"), 260, 182, 164, 19,
                    button -> { menu.cancel(); rebuildWidgets(); });
        } else {
            button(Component.translatable("screen.sv_portals.save_short"), 260, 157, 164, 19,
                    button -> beginEditor(Editor.CREATE));
            button(Component.translatable("screen.sv_portals.rename"), 260, 182, 164, 19,
                    button -> beginEditor(Editor.RENAME)).active = menu.selected != null;
            button(Component.translatable("screen.sv_portals.delete"), 260, 207, 164, 19, button -> {
                if (menu.selected != null) {
                    ClientPlayNetworking.send(new RemoveWatchDestinationRequest(menu.selected));
                    // The selection is cleared at once, without waiting for the server's updated
                    // list.
                    menu.selected = null;
                    rebuildWidgets();
                }
            }).active = menu.selected != null;
        }
        button(Component.translatable("screen.sv_portals.open"), 260, 246, 164, 22, button -> {
            // Closes immediately, so the closing animation and finishReading are skipped.
            if (menu.selected != null) { ClientPlayNetworking.send(new OpenWatchPortalRequest(menu.selected, "strange")); minecraft.setScreen(null); }
        }).active = menu.selected != null && menu.editor == Editor.NONE;
        button(Component.literal("<"), 55, 250, 28, 18, button -> {
            menu.page--; pageTurn = 0; rebuildWidgets();
        }).active = menu.page > 0;
        button(Component.literal(">"), 191, 250, 28, 18, button -> {
            menu.page++; pageTurn = 0; rebuildWidgets();
        }).active = menu.page + 1 < menu.pages(PAGE_SIZE);
    }

    private Button button(Component text, int x, int y, int w, int h, Button.OnPress action) {
        return addRenderableWidget(new PageButton(x, y, w, h, text, action));
    }

    private final class PageButton extends Button {
        PageButton(int x, int y, int w, int h, Component text, OnPress action) {
            super(x, y, w, h, text, action, DEFAULT_NARRATION);
        }
        @Override
        protected void renderWidget(GuiGraphics c, int mx, int my, float delta) {
            // Hover tint, then an underline dimmed when inactive, then the label clipped to the
            // width minus 8 pixels of padding.
            if (isHovered() || isFocused()) c.fill(getX(), getY(), getX() + width, getY() + height, 0x307F4A17);
            c.fill(getX(), getY() + height - 1, getX() + width, getY() + height, active ? 0x906D4B28 : 0x306D4B28);
            c.drawString(RuneMenuScreen.this.font, RuneMenuScreen.this.font.plainSubstrByWidth(getMessage().getString(), width - 8), getX() + 4,
                    getY() + (height - 8) / 2, active ? 0xFF493020 : 0xFF99886E, false);
        }
    }

    private EditBox field(int x, int y, String hint, String value) {
        EditBox field = new EditBox(font, x, y, 156, 16, Component.translatable(hint));
        field.setBordered(false); field.setTextColor(0x463021); field.setMaxLength(32);
        field.setHint(Component.translatable(hint).copy().withStyle(style -> style.withColor(0x81653F)));
        field.setValue(value); return addRenderableWidget(field);
    }

    private void beginEditor(Editor mode) {
        // Widgets must be rebuilt before focusing, because init creates nameField only once an
        // editor is open.
        menu.begin(mode); focusEditor = true; rebuildWidgets(); setFocused(nameField);
        nameField.moveCursorToEnd(false);
        // For a rename, the cursor then moves back to the start of the prefilled name.
        if (mode == Editor.RENAME) nameField.setCursorPosition(0);
    }

    @Override
    public void tick() {
        // Focus is applied once more on the tick after beginEditor.
        if (focusEditor && nameField != null) { setFocused(nameField); focusEditor = false; }
        ticks++; pageTurn++;
        if (searchChanged) {
            // The rebuild replaces searchField, so the cursor is saved first and restored on the
            // new field, which init prefills with the query.
            searchChanged = false; int cursor = searchField.getCursorPosition(); rebuildWidgets();
            setFocused(searchField); searchField.moveCursorTo(cursor, false);
        }
        // closing climbs from 1 to 9 over the following ticks, and the screen is dismissed on the
        // ninth.
        if (closing >= 0 && ++closing >= 9) minecraft.setScreen(null);
    }
    /**
     * A close request only starts the animation; repeated requests do not restart it.
     */
    @Override public void onClose() { if (closing < 0) closing = 0; }
    public boolean isAnimating() { return ticks < 8 || closing >= 0; }
    public boolean isClosing() { return closing >= 0; }
    /**
     * Only a close through the animation calls finishReading; a direct dismissal such as opening a
     * portal does not.
     */
    @Override public void removed() { if (closing >= 0) TomeAnimation.finishReading(); }
    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics c, int mx, int my, float delta) {}
    private boolean ready() { return ticks >= 8 && closing < 0 && pageTurn >= 10; }

    /**
     * Converts to book coordinates: with scale 0.5 and originY 20, a click at y = 120 becomes 200.
     */
    @Override public boolean mouseClicked(double x, double y, int b) { return ready() && super.mouseClicked((x - originX) / scale, (y - originY) / scale, b); }
    @Override public boolean mouseReleased(double x, double y, int b) { return super.mouseReleased((x - originX) / scale, (y - originY) / scale, b); }
    @Override public boolean mouseDragged(double x, double y, int b, double dx, double dy) {
        return ready() && super.mouseDragged((x - originX) / scale, (y - originY) / scale, b, dx / scale, dy / scale);
    }
    @Override public boolean keyPressed(int key, int scan, int mods) {
        // With an editor open, Escape cancels the edit instead of closing the screen.
        if (key == InputConstants.KEY_ESCAPE && menu.editor != Editor.NONE) { menu.cancel(); rebuildWidgets(); return true; }
        // Enter and keypad Enter submit only while the name field has focus.
        if (ready() && (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER) && nameField != null && nameField.isFocused()) { menu.submit(); return true; }
        // When not ready, only Escape reaches the default handling, which starts the close through
        // onClose.
        return (ready() || key == InputConstants.KEY_ESCAPE) && super.keyPressed(key, scan, mods);
    }
    @Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        double localX = (x - originX) / scale, localY = (y - originY) / scale;
        // Over the left page (book x 49 to 228, y 72 to 268), scrolling down goes forward and up
        // goes back, clamped to the valid pages; the event is consumed even at either end.
        if (ready() && localX >= 49 && localX <= 228 && localY >= 72 && localY <= 268 && vertical != 0) {
            int next = Math.max(0, Math.min(menu.pages(PAGE_SIZE) - 1, menu.page + (vertical < 0 ? 1 : -1)));
            if (next != menu.page) { menu.page = next; pageTurn = 0; rebuildWidgets(); }
            return true;
        }
        // Outside that area the converted coordinates are passed on.
        return super.mouseScrolled(localX, localY, horizontal, vertical);
    }
    @Override public boolean charTyped(char chr, int mods) { return ready() && super.charTyped(chr, mods); }

    @Override
    public void render(GuiGraphics c, int mx, int my, float delta) {
        // The delta passed in is replaced with the timer's partial tick before it drives the
        // animations.
        delta = minecraft.getTimer().getGameTimeDeltaPartialTick(false);
        // Eases from 0 to 1 over the first 8 ticks, then from 1 to 0 over the 9 closing ticks; 4
        // ticks in it is smooth(0.5).
        float open = closing < 0 ? WatchAnimation.smooth(Math.min(1, (ticks + delta) / 8.0F))
                : 1 - WatchAnimation.smooth(Math.min(1, (closing + delta) / 9.0F));
        c.pose().pushPose();
        c.pose().translate(originX, originY, 0);
        c.pose().scale(scale, scale, 1);
        // Page-turn progress applies for 10 ticks after a turn and is 0 otherwise.
        TomeGuiRenderer.book(c, open, pageTurn < 10
                ? WatchAnimation.smooth((pageTurn + delta) / 10.0F) : 0);
        if (ready()) {
            c.pose().pushPose();
            // Raised 700 along z so the page contents draw in front of the book.
            c.pose().translate(0, 0, 700);
            c.fill(49, 45, 228, 276, 0xFFF0DFB0);
            c.fill(252, 45, 431, 276, 0xFFF0DFB0);
            c.fill(55, 66, 219, 67, 0xFFAD8749);
            c.fill(260, 66, 424, 67, 0xFFAD8749);
            c.drawString(font, Component.translatable("screen.sv_portals.tome_title"), 55, 52, 0xFF633B20, false);
            c.drawString(font, Component.translatable("screen.sv_portals.destination"), 260, 52, 0xFF633B20, false);
            c.drawCenteredString(font, (menu.page + 1) + " / " + menu.pages(PAGE_SIZE), 137, 256, 0xFF99753F);

            // The lookup uses the full list, so the selection's details still show when the search
            // hides it.
            Entry selected = menu.entries.stream().filter(entry -> entry.name().equals(menu.selected)).findFirst().orElse(null);
            if (selected != null) {
                c.drawString(font, font.plainSubstrByWidth(selected.name(), 160), 260, 77, 0xFF493020, false);
                // Drops the "minecraft:" prefix and rounds the coordinates for display.
                c.drawString(font, font.plainSubstrByWidth(selected.dimension().replace("minecraft:", ""), 160), 260, 92, 0xFF81653F, false);
                c.drawString(font, font.plainSubstrByWidth(Math.round(selected.x()) + "  " + Math.round(selected.y()) + "  " + Math.round(selected.z()), 160), 260, 107, 0xFF81653F, false);
            } else {
                c.drawWordWrap(font, Component.translatable("screen.sv_portals.tome_select"), 260, 78, 160, 0xFF81653F);
            }
            c.fill(55, 86, 219, 87, 0xFFAD8749);
            if (menu.visible().isEmpty()) c.drawWordWrap(font, Component.translatable("screen.sv_portals.no_results"), 55, 96, 164, 0xFF81653F);
            if (nameField != null) {
                c.drawString(font, Component.translatable(
                        menu.editor == Editor.CREATE ? "screen.sv_portals.save_short" : "screen.sv_portals.rename"), 260, 122, 0xFF81653F, false);
                c.fill(260, 149, 424, 150, 0xFFAD8749);
                // menu.error holds a translation key set by submit.
                if (menu.error != null) c.drawWordWrap(font, Component.translatable(menu.error), 260, 207, 164, 0xFFAA3020);
            }
            // Se proyecta el puntero al espacio del libro.
            super.render(c, (int) ((mx - originX) / scale), (int) ((my - originY) / scale), delta);
            c.pose().popPose();
        }
        c.pose().popPose();
    }
}
