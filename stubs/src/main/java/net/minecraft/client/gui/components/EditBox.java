// Stand-in for net.minecraft.client.gui.components.EditBox (Minecraft 1.21.1): not the real class; a working one-line text field (value, cursor, selection, max length, responder).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(Component hint) { this.hint = hint; }
    public Component getHint() { return hint; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public boolean isBordered() { return bordered; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setEditable(boolean editable) { this.isEditable = editable; }
    public boolean isEditable() { return isEditable; }
    public void setCanLoseFocus(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
    }

    public int getMaxLength() { return maxLength; }
    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public String getHighlighted() { return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos)); }

    /** Replaces the selection with the text, dropping characters chat does not allow and what exceeds the max length. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        // When the field is full with no selection, the game's insertText does nothing; here the
        // text is cut to empty and the unchanged value is still set and passed to the responder.
        if (room <= 0 && text.isEmpty() && start == end) return;
        String clean = filterText(text);
        if (clean.length() > Math.max(0, room)) clean = clean.substring(0, Math.max(0, room));
        String next = new StringBuilder(value).replace(start, end, clean).toString();
        if (!filter.test(next)) return;
        value = next;
        setCursorPosition(start + clean.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    /** Deletes n characters from the cursor (negative: backwards), or the selection when there is one. */
    public void deleteChars(int n) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.clamp((long) cursorPos + n, 0, value.length());
        int start = Math.min(target, cursorPos);
        int end = Math.max(target, cursorPos);
        if (start == end) return;
        String next = new StringBuilder(value).delete(start, end).toString();
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(start, false);
        onValueChange(value);
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    public int getCursorPosition() { return cursorPos; }
    public void setCursorPosition(int pos) { cursorPos = Math.clamp(pos, 0, value.length()); }
    public void setHighlightPos(int pos) { highlightPos = Math.clamp(pos, 0, value.length()); }

    public void moveCursorTo(int pos, boolean extendSelection) {
        setCursorPosition(pos);
        if (!extendSelection) setHighlightPos(cursorPos);
    }

    /**
     * Steps by UTF-16 chars, where the game steps by code points.
     */
    public void moveCursor(int delta, boolean extendSelection) { moveCursorTo(cursorPos + delta, extendSelection); }
    public void moveCursorToStart(boolean extendSelection) { moveCursorTo(0, extendSelection); }
    public void moveCursorToEnd(boolean extendSelection) { moveCursorTo(value.length(), extendSelection); }

    public boolean canConsumeInput() { return visible && isFocused() && isEditable; }

    @Override public void setFocused(boolean focused) {
        if (canLoseFocus || focused) super.setFocused(focused);
    }

    /**
     * Handles only select-all, Backspace, Delete, arrows, Home and End; unlike the game there is
     * no copy, cut or paste, and Control does not move or delete by word.
     */
    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        boolean shift = (modifiers & 1) != 0;
        boolean control = (modifiers & 2) != 0;
        if (control && key == 65) {
            moveCursorToEnd(false);
            setHighlightPos(0);
            return true;
        }
        switch (key) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursor(1, shift);
            case 263 -> moveCursor(-1, shift);
            case 268 -> moveCursorToStart(shift);
            case 269 -> moveCursorToEnd(shift);
            default -> { return false; }
        }
        return true;
    }

    @Override public boolean charTyped(char chr, int modifiers) {
        if (!canConsumeInput()) return false;
        if (!isAllowedChatCharacter(chr)) return false;
        insertText(Character.toString(chr));
        return true;
    }

    /**
     * Ignores the scroll offset and Shift, both of which the game's click handling uses.
     */
    @Override public void onClick(double mouseX, double mouseY) {
        int textX = bordered ? getX() + 4 : getX();
        moveCursorTo(font.plainSubstrByWidth(value, (int) Math.floor(mouseX) - textX).length(), false);
    }

    @Override public void playDownSound(net.minecraft.client.sounds.SoundManager soundManager) {}

    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No cursor, selection highlight or scrolling is drawn; the text shows from its first
        // character, cut to the inner width.
        if (bordered) graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? -1 : 0xFFA0A0A0);
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (!value.isEmpty()) graphics.drawString(font, font.plainSubstrByWidth(value, width - (bordered ? 8 : 0)), textX, textY, textColor);
        else if (hint != null && !isFocused()) graphics.drawString(font, hint, textX, textY, textColor);
    }

    static boolean isAllowedChatCharacter(char chr) { return chr != '\u00a7' && chr >= ' ' && chr != 127; }

    static String filterText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) out.append(c);
        return out.toString();
    }
}
