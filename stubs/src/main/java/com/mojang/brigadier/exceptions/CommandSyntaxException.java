// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException (Brigadier replacement): not the real class; a checked parse/run error with a readable message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final CommandExceptionType GENERIC = new CommandExceptionType() { };
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /**
     * Brigadier has no constructor without an exception type. In this stub, such errors all share
     * the one anonymous GENERIC type.
     */
    public CommandSyntaxException(Message message) { this(GENERIC, message); }
    public CommandSyntaxException(Message message, String input, int cursor) { this(GENERIC, message, input, cursor); }
    /** Stand-in convenience: a plain-text error. */
    public CommandSyntaxException(String message) { this(new LiteralMessage(message)); }

    /** The message, plus "at position N: ...text<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }
    public CommandExceptionType getType() { return type; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(cursor, input.length());
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
