// Stand-in for net.minecraft.network.chat.Component (Minecraft 1.21.1): not the real class; literal or translatable chat text.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    /** The text with translations resolved through net.minecraft.locale.Language, siblings appended. */
    @Override String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    static Component nullToEmpty(String text) { return text == null ? empty() : literal(text); }
}
