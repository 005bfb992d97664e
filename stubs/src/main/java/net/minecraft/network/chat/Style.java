// Stand-in for net.minecraft.network.chat.Style (Minecraft 1.21.1): not the real class; an immutable colour/bold/italic style.
package net.minecraft.network.chat;

import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false);
    private final Integer color;
    private final boolean bold;
    private final boolean italic;

    private Style(Integer color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic); }
    /**
     * Null becomes false, so EMPTY.withBold(false) equals EMPTY; the real Style keeps false as
     * set, so that style is not empty.
     */
    public Style withBold(Boolean b) { return new Style(color, b != null && b, italic); }
    public Style withItalic(Boolean i) { return new Style(color, bold, i != null && i); }

    /** Stand-in: the RGB colour or null (the real method returns a TextColor). */
    public Integer getColor() { return color; }
    public boolean isBold() { return bold; }
    public boolean isItalic() { return italic; }
    public boolean isEmpty() { return this.equals(EMPTY); }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.bold == bold && s.italic == italic;
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic); }
    @Override public String toString() { return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + ", bold=" + bold + ", italic=" + italic + "}"; }
}
