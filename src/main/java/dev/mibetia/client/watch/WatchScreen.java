/*
 * Drives a client-side screen for picking a saved destination, paging and searching a list,
 * editing names and triggering a portal open through network requests. Shared state lives in a
 * DestinationMenuState, and init rebuilds every widget from it whenever the page, selection,
 * editor mode or payload changes. Everything is laid out on a canvas scaled by HexUiRenderer, so
 * mouse input is divided by the same scale before hit-testing. Wall-clock timestamps drive the
 * open, activate and close sequences, with tick firing sounds, network sends and the final close
 * at fixed delays.
 */
package dev.mibetia.client.watch;

import com.mojang.blaze3d.platform.InputConstants;

import dev.mibetia.network.FavoriteDestinationRequest;
import dev.mibetia.network.OpenWatchPortalRequest;
import dev.mibetia.network.RemoveWatchDestinationRequest;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.network.WatchPressRequest;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** Watch destination selector: search, paging, save/rename/delete and the red open switch. */
public final class WatchScreen extends Screen {
    /**
     * Nine rows per page. OPEN_DURATION is the opening animation length in ms, and widgets appear
     * once its progress passes 0.82.
     */
    private static final int PAGE_SIZE = 9; private static final long OPEN_DURATION = 700L;
    /**
     * The search responder only sets searchChanged, so the rebuild happens in tick and not inside
     * the field's own callback.
     */
    private final DestinationMenuState menu = new DestinationMenuState(); private EditBox searchField; private boolean searchChanged; private boolean focusEditor;
    /**
     * controls holds every widget added through addControl, so their visibility can be switched
     * together during animations.
     */
    private final long openedAt = System.currentTimeMillis(); private final List<AbstractWidget> controls = new ArrayList<>();
    /**
     * A value of 0 in closingAt and activatingAt means the phase is inactive. pendingOpen keeps
     * the destination chosen at press time, so later selection changes do not affect the portal
     * request.
     */
    private EditBox nameField; private Button openButton, deleteButton; private long deleteArmedUntil, closingAt, activatingAt; private boolean portalRequested; private long selectionChangedAt; private String pendingOpen;
    /**
     * Each sound flag makes its sound play at most once per screen instance, even across rebuilds.
     */
    private boolean activationSoundPlayed, hingeSoundPlayed, bootSoundPlayed, shutdownSoundPlayed;

    public WatchScreen(WatchMenuPayload payload) { super(Component.translatable("screen.sv_portals.watch")); menu.refresh(payload, PAGE_SIZE); }
    /**
     * minecraft is null until the screen has been initialised, so a payload that arrives earlier
     * only updates the state.
     */
    public void refresh(WatchMenuPayload payload) { menu.refresh(payload, PAGE_SIZE); if (minecraft != null) rebuildWidgets(); }

    /**
     * Runs again on every rebuildWidgets and resize, so all widgets are recreated from menu state
     * and positioned in canvas units.
     */
    @Override protected void init() {
        if (!activationSoundPlayed && minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BEACON_POWER_SELECT, 1.35F)); activationSoundPlayed = true; }
        controls.clear(); var layout = layout();
        int rowX = layout.listX(); searchField = new EditBox(font, rowX + 2, layout.listY() + 2, layout.listWidth() - 4, 13, Component.translatable("screen.sv_portals.search"));
        searchField.setMaxLength(32); searchField.setBordered(false); searchField.setHint(Component.translatable("screen.sv_portals.search")); searchField.setValue(menu.query);
        // Any new query resets to page 0, because the old page index may be past the end of the
        // filtered list.
        searchField.setResponder(value -> { menu.query = value; menu.page = 0; searchChanged = true; }); addControl(searchField);
        // Rows come from the filtered list starting at page*PAGE_SIZE; on page 2 that is indices
        // 18 to 26, or fewer on the last page.
        var visible = menu.visible(); int start = menu.page * PAGE_SIZE;
        for (int i = 0; i < PAGE_SIZE && start + i < visible.size(); i++) {
            // The first 17 px below listY belong to the search field; each row is 13 px tall with
            // a 1 px gap.
            var entry = visible.get(start + i); int y = layout.listY() + 17 + i * 14;
            // The star button sends the opposite of the entry's current favorite flag; its label
            // reflects the flag held in the current payload.
            addControl(new WatchButtonWidget(rowX, y, 14, 13, Component.literal(entry.favorite() ? "★" : "☆"),
                    b -> ClientPlayNetworking.send(new FavoriteDestinationRequest(entry.name(), !entry.favorite())), WatchButtonWidget.Style.NAVIGATION));
            String label = (entry.name().equals(menu.selected) ? "◆ " : "◇ ") + entry.name();
            addControl(new WatchButtonWidget(rowX + 16, y, layout.rowWidth(i + 1) - 16, 13, Component.literal(label), b -> {
                // Picking a row disarms any pending delete and stamps the time used by the detail
                // marker's slide-in animation.
                menu.selected = entry.name(); deleteArmedUntil = 0L; selectionChangedAt = System.currentTimeMillis(); rebuildWidgets(); }, WatchButtonWidget.Style.DESTINATION));
        }
        // Cleared first so keyPressed, renderBackground and deleteSelected never use a field or
        // button from a previous layout.
        int left = layout.panelX(); int panelWidth = layout.panelWidth(); nameField = null; deleteButton = null;
        // Editor mode puts the name field, confirm and cancel in the slots normally used by save,
        // rename and delete.
        if (menu.editor != DestinationMenuState.Editor.NONE) {
            nameField = new EditBox(font, left, layout.editorY(), panelWidth, 15, Component.translatable("screen.sv_portals.new_name"));
            nameField.setMaxLength(32); nameField.setHint(Component.translatable("screen.sv_portals.new_name")); nameField.setBordered(false); nameField.setValue(menu.draft);
            nameField.setResponder(value -> { menu.draft = value; menu.error = null; }); addControl(nameField);
            addControl(new WatchButtonWidget(left, layout.saveY(), panelWidth, 16, Component.translatable("screen.sv_portals.confirm_save"), b -> menu.submit(), WatchButtonWidget.Style.NORMAL));
            addControl(new WatchButtonWidget(left, layout.renameY(), panelWidth, 16, Component.translatable("gui.cancel"), b -> { menu.cancel(); rebuildWidgets(); }, WatchButtonWidget.Style.NORMAL));
        } else {
            addControl(new WatchButtonWidget(left, layout.saveY(), panelWidth, 16, Component.translatable("screen.sv_portals.save_short"), b -> beginEditor(DestinationMenuState.Editor.CREATE), WatchButtonWidget.Style.NORMAL));
            // Rename and delete share the row with a 5 px gap. With panelWidth 100, each is 47
            // wide and delete starts at left+52.
            var rename = addControl(new WatchButtonWidget(left, layout.renameY(), (panelWidth - 5) / 2, 16, Component.translatable("screen.sv_portals.rename"), b -> beginEditor(DestinationMenuState.Editor.RENAME), WatchButtonWidget.Style.NORMAL)); rename.active = menu.selected != null;
            deleteButton = new WatchButtonWidget(left + (panelWidth + 5) / 2, layout.renameY(), (panelWidth - 5) / 2, 16, Component.translatable("screen.sv_portals.delete"), b -> deleteSelected(), WatchButtonWidget.Style.DANGER);
            deleteButton.active = menu.selected != null; addControl(deleteButton);
        }
        openButton = new WatchButtonWidget(layout.buttonX(), layout.buttonY(), layout.buttonSize(), layout.buttonSize(), Component.translatable("screen.sv_portals.open"), b -> activateSelected(), WatchButtonWidget.Style.RED_SWITCH);
        // Opening is blocked while nothing is selected or an edit is in progress.
        openButton.active = menu.selected != null && menu.editor == DestinationMenuState.Editor.NONE; addControl(openButton);
        int navY = layout.navY(); var previous = new WatchButtonWidget(layout.listX(), navY, 16, 14, Component.literal("◀"), b -> { menu.page--; rebuildWidgets(); }, WatchButtonWidget.Style.NAVIGATION);
        previous.active = menu.page > 0; addControl(previous); var next = new WatchButtonWidget(layout.listX() + layout.navWidth() - 16, navY, 16, 14, Component.literal("▶"), b -> { menu.page++; rebuildWidgets(); }, WatchButtonWidget.Style.NAVIGATION);
        // 574 ms is 0.82 of the 700 ms OPEN_DURATION, the same threshold tick applies through
        // WatchAnimation.progress.
        next.active = menu.page + 1 < menu.pages(PAGE_SIZE); addControl(next); setControlsVisible(closingAt == 0L && activatingAt == 0L && System.currentTimeMillis() - openedAt > 574.0);
    }
    /**
     * Registers the widget with the screen and also records it in controls for group visibility.
     */
    private <T extends AbstractWidget> T addControl(T widget) { controls.add(widget); return addRenderableWidget(widget); }
    private float uiScale() { return HexUiRenderer.scale(width, height); }
    /**
     * Canvas size is the screen size divided by uiScale, so layout is computed in the same units
     * as the scaled render.
     */
    private int canvasWidth() { return (int) (width / uiScale()); } private int canvasHeight() { return (int) (height / uiScale()); }
    private HexUiRenderer.Layout layout() { return HexUiRenderer.layout(canvasWidth(), canvasHeight()); }
    @Override public boolean isPauseScreen() { return false; }
    /**
     * Mouse coordinates are divided by uiScale so they match the scaled pose the widgets are drawn
     * under.
     */
    @Override public boolean mouseClicked(double x, double y, int button) { return super.mouseClicked(x / uiScale(), y / uiScale(), button); }
    @Override public boolean mouseReleased(double x, double y, int button) { return super.mouseReleased(x / uiScale(), y / uiScale(), button); }
    @Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        return super.mouseDragged(x / uiScale(), y / uiScale(), button, dx / uiScale(), dy / uiScale()); }
    @Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        var layout = layout(); double localX = x / uiScale(); double localY = y / uiScale();
        // Wheel paging only applies over the list, from its top down to the bottom of the
        // navigation row, and not during closing or activation.
        if (closingAt == 0L && activatingAt == 0L && vertical != 0.0 && localX >= layout.listX() && localX <= layout.listX() + layout.listWidth() && localY >= layout.listY() && localY <= layout.navY() + 14) {
            // A downward scroll (negative vertical) moves to the next page, clamped to the range 0
            // to pages-1. On the last of 3 pages, page stays 2; if pages() is 0, the result is 0.
            int next = Math.max(0, Math.min(menu.pages(PAGE_SIZE) - 1, menu.page + (vertical < 0.0 ? 1 : -1)));
            if (next != menu.page) { menu.page = next; rebuildWidgets(); }
            // The scroll is consumed over the list even when the page cannot change.
            return true;
        }
        return super.mouseScrolled(localX, localY, horizontal, vertical);
    }

    /**
     * The rebuild creates nameField before it is focused. focusEditor repeats the focus on the
     * next tick, and for rename the cursor is moved back to the start after being placed at the
     * end.
     */
    private void beginEditor(DestinationMenuState.Editor mode) { menu.begin(mode); focusEditor = true; deleteArmedUntil = 0L; rebuildWidgets(); setControlsVisible(true); setFocused(nameField); nameField.moveCursorToEnd(false); if (mode == DestinationMenuState.Editor.RENAME) nameField.setCursorPosition(0); }
    /**
     * Escape with the editor open cancels the edit instead of closing the screen.
     */
    @Override public boolean keyPressed(int key, int scan, int mods) { if (key == InputConstants.KEY_ESCAPE && menu.editor != DestinationMenuState.Editor.NONE) { menu.cancel(); rebuildWidgets(); return true; } if ((key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER) && nameField != null && nameField.isFocused()) { menu.submit(); return true; } return super.keyPressed(key, scan, mods); }
    /**
     * Delete takes two clicks: the first arms it for 3000 ms and relabels the button. A second
     * click at +2000 ms sends the removal, while one at +3500 ms just arms it again.
     */
    private void deleteSelected() { if (menu.selected == null) return; long now = System.currentTimeMillis(); if (now > deleteArmedUntil) { deleteArmedUntil = now + 3000L; deleteButton.setMessage(Component.translatable("screen.sv_portals.confirm_delete")); return; }
        // Only the local selection is cleared here; the list itself is rebuilt from whatever
        // refresh payload comes next.
        ClientPlayNetworking.send(new RemoveWatchDestinationRequest(menu.selected)); menu.selected = null; deleteArmedUntil = 0L; }
    /**
     * Returns early while an activation is running, so repeated presses send neither a second
     * press request nor a second portal request.
     */
    private void activateSelected() { if (menu.selected == null || activatingAt != 0L) return; pendingOpen = menu.selected; activatingAt = System.currentTimeMillis(); portalRequested = false; WatchModelAnimation.press(minecraft.player.getUUID()); ClientPlayNetworking.send(new WatchPressRequest()); openButton.active = false; if (minecraft != null) minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.RESPAWN_ANCHOR_CHARGE, 1.55F)); }

    @Override public void tick() {
        // Focus is reapplied one tick later because the widgets were just recreated by
        // beginEditor.
        if (focusEditor && nameField != null) { setFocused(nameField); focusEditor = false; }
        // Rebuilding replaces the search box, so focus and the cursor position are copied over to
        // the new instance.
        if (searchChanged) { searchChanged = false; int cursor = searchField.getCursorPosition(); rebuildWidgets(); setFocused(searchField); searchField.moveCursorTo(cursor, false); }
        long now = System.currentTimeMillis(); long openElapsed = now - openedAt;
        // Hinge and boot sounds fire once, at 150 ms and 390 ms after opening, timed against the
        // opening animation.
        if (!hingeSoundPlayed && openElapsed >= 150L && minecraft != null) { minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.IRON_TRAPDOOR_OPEN, 1.35F)); hingeSoundPlayed = true; }
        if (!bootSoundPlayed && openElapsed >= 390L && minecraft != null) { minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.65F)); bootSoundPlayed = true; }
        // Reevaluated every tick, which hides controls during the open animation, closing and
        // activation even if an earlier call showed them.
        setControlsVisible(closingAt == 0L && activatingAt == 0L && WatchAnimation.progress(openedAt, OPEN_DURATION, now) > 0.82F);
        // When an armed delete expires without a second click, the button label reverts.
        if (deleteArmedUntil != 0L && now > deleteArmedUntil) { deleteArmedUntil = 0L; if (deleteButton != null) deleteButton.setMessage(Component.translatable("screen.sv_portals.delete")); }
        // The portal request is sent 420 ms into the 800 ms press animation, once only, using the
        // destination captured when the button was pressed.
        if (activatingAt != 0L && !portalRequested && now - activatingAt >= 420L) { ClientPlayNetworking.send(new OpenWatchPortalRequest(pendingOpen, "spiderverse")); portalRequested = true; minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BIT, 1.1F)); }
        // activatingAt is reset before onClose because onClose ignores calls while an activation
        // is running.
        if (activatingAt != 0L && now - activatingAt >= 800L) { activatingAt = 0L; onClose(); }
        // The screen is actually closed 360 ms after closing starts, matching the closing
        // animation length used in renderBackground.
        if (closingAt != 0L && now - closingAt >= 360L && minecraft != null) minecraft.setScreen(null);
    }
    private void setControlsVisible(boolean visible) { controls.forEach(widget -> widget.visible = visible); }
    /**
     * Starts the closing animation instead of closing immediately. Repeat calls do not restart it,
     * and it is refused entirely while activating.
     */
    @Override public void onClose() { if (activatingAt != 0L) return; if (closingAt == 0L) { closingAt = System.currentTimeMillis(); setControlsVisible(false); if (!shutdownSoundPlayed && minecraft != null) { minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BEACON_DEACTIVATE, 1.2F)); shutdownSoundPlayed = true; } } }
    @Override public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // progress runs from 0 to 1 while opening, and while closing it runs from 1 back to 0 on a
        // smoothed 360 ms curve. press is -1 when idle.
        long now = System.currentTimeMillis(); float progress = closingAt == 0L ? WatchAnimation.progress(openedAt, OPEN_DURATION, now) : 1.0F - WatchAnimation.smooth(WatchAnimation.progress(closingAt, 360L, now)); float press = activatingAt == 0L ? -1.0F : WatchAnimation.progress(activatingAt, 800L, now); HexUiRenderer.render(context, canvasWidth(), canvasHeight(), progress, now, press); var layout = layout();
        // Draws the editor field's dark backdrop and 1 px cyan underline at z 600, level with the
        // widgets, because the field itself is borderless.
        if (progress > 0.82F && nameField != null) { context.pose().pushPose(); context.pose().translate(0.0F, 0.0F, 600.0F); int fieldX = layout.panelX(); int fieldY = layout.editorY() - 2; context.fill(fieldX, fieldY, fieldX + layout.panelWidth(), fieldY + 16, 0xA508121D); context.fill(fieldX, fieldY + 15, fieldX + layout.panelWidth(), fieldY + 16, 0xFF5FE9FF); context.pose().popPose(); }
    }
    @Override public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        context.pose().pushPose(); context.pose().scale(uiScale(), uiScale(), 1.0F);
        // popPose sits in finally so the pose stack stays balanced even if drawing throws.
        try { renderDevice(context, (int) (mouseX / uiScale()), (int) (mouseY / uiScale()), delta); } finally { context.pose().popPose(); }
        // The tooltip is drawn after the scale is popped, so it uses raw screen mouse coordinates,
        // and at z 800 so it sits above the device.
        if (openButton != null && openButton.visible && openButton.isHovered()) { context.pose().pushPose(); context.pose().translate(0.0F, 0.0F, 800.0F); context.renderTooltip(font, openButton.getMessage(), mouseX, mouseY); context.pose().popPose(); }
    }
    private void renderDevice(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The background is drawn under the scaled pose; the 600 z-offset then puts widgets and
        // text above the rendered device.
        renderBackground(context, mouseX, mouseY, delta); context.pose().translate(0.0F, 0.0F, 600.0F);
        for (AbstractWidget widget : controls) widget.render(context, mouseX, mouseY, delta);
        // Labels and details are drawn only after the opening reaches 0.82 and never while
        // closing.
        long now=System.currentTimeMillis(); float ready=WatchAnimation.progress(openedAt,OPEN_DURATION,now); if(ready<.82f||closingAt!=0L) return; var layout=layout();
        context.drawString(font, Component.translatable("screen.sv_portals.destination"), layout.panelX(), layout.panelY(), 0xFFFF982E);
        // Page numbers are shown 1-based, as current over total.
        context.drawCenteredString(font, (menu.page+1)+"/"+menu.pages(PAGE_SIZE), layout.listX()+layout.navWidth()/2, layout.navY()+3, 0xFFB15CFF);
        // The selected entry is looked up in the full entry list, so its details stay visible even
        // when the search filter hides its row.
        var entry=menu.entries.stream().filter(e->e.name().equals(menu.selected)).findFirst().orElse(null); int left=layout.panelX(); int top=layout.panelY();
        // In editor mode a pending error key replaces the prompt and is drawn in the warning
        // colour.
        if(menu.editor!=DestinationMenuState.Editor.NONE) context.drawWordWrap(font,Component.translatable(menu.error!=null?menu.error:(menu.editor==DestinationMenuState.Editor.CREATE?"screen.sv_portals.new_name":"screen.sv_portals.rename")),left,top+16,layout.panelWidth(),menu.error==null?0xFF5FE9FF:0xFFFF806C);
        else if(entry!=null){ context.drawString(font,font.plainSubstrByWidth(entry.name(),layout.panelWidth()),left,layout.editorY(),0xFF5FE9FF); float selectAnim=WatchAnimation.stage(WatchAnimation.progress(selectionChangedAt,260L,now),0.0f,1.0f); int marker=left+Math.round(8.0f*(1.0f-selectAnim)); context.fill(marker,top+12,marker+2,top+40,0xFFFF982E); context.drawString(font,font.plainSubstrByWidth(entry.dimension().replace("minecraft:",""),layout.panelWidth()-8),left+8,top+12,0xFFD7D9E0); context.drawWordWrap(font,Component.literal(Math.round(entry.x())+"  "+Math.round(entry.y())+"  "+Math.round(entry.z())),left+8,top+24,layout.panelWidth()-8,0xFFD7D9E0); }
        else context.drawWordWrap(font,Component.translatable("screen.sv_portals.select"),left,top+24,layout.panelWidth(),0xFF9EA5B5);
        // Shown when the filter leaves no rows, for example when the query matches no name.
        if(menu.visible().isEmpty()) context.drawWordWrap(font,Component.translatable("screen.sv_portals.no_results"),layout.listX(),layout.listY()+20,layout.listWidth(),0xFF5FE9FF);
        // During activation the visible rows on the current page are tinted orange-red, with alpha
        // rising from 34 to 149 over 800 ms (p 0.5 gives 92). With 12 visible entries on page 1,
        // only 3 rows are tinted.
        if(activatingAt!=0L){ float p=WatchAnimation.progress(activatingAt,800L,now); int alpha=Math.round(34.0f+115.0f*p); for(int i=0;i<Math.min(PAGE_SIZE,menu.visible().size()-menu.page*PAGE_SIZE);i++) context.fill(layout.listX(),layout.listY()+17+i*14,layout.listX()+layout.rowWidth(i+1),layout.listY()+17+i*14+13,(alpha<<24)|0xFF781F); }
    }
}
