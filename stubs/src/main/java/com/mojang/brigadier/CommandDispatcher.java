// Stand-in for com.mojang.brigadier.CommandDispatcher (Brigadier replacement): not the real class; registers command trees, parses and runs typed commands, completes the last argument.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    /**
     * Brigadier's own text for this error is "Unknown command".
     */
    public static final String UNKNOWN = "Unknown or incomplete command";
    public static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Where a parse stopped: the last node read, its arguments, the cursor, and an argument error met there. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) { }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses and runs the input (no leading slash) for the source; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (parse.cursor() < input.length()) {
            // The first recorded argument error is thrown even when several branches failed, while
            // Brigadier throws a branch's error only when exactly one was recorded, and otherwise
            // throws its unknown-command or incorrect-argument error.
            if (parse.error() != null) throw parse.error();
            String message = parse.node() == root ? UNKNOWN : INCORRECT;
            throw new CommandSyntaxException(new LiteralMessage(message), input, parse.cursor());
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) throw new CommandSyntaxException(new LiteralMessage(UNKNOWN), input, parse.cursor());
        return command.run(new CommandContext<>(source, input, parse.arguments(), command));
    }

    /** Stand-in: true when the input's first word names a root command the source may use. */
    public boolean knowsCommand(String input, S source) {
        StringReader reader = new StringReader(input);
        for (CommandNode<S> child : root.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.matches(reader) && child.canUse(source)) return true;
        }
        return false;
    }

    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        // A literal matching the next word wins over argument siblings, as literals are more specific.
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) literals.add(child);
            } else {
                arguments.add(child);
            }
        }
        return literals.isEmpty() ? arguments : literals;
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        Parse<S> best = null;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            try {
                child.parse(r, args);
                if (r.canRead() && r.peek() != ' ')
                    throw r.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
                continue;
            }
            Parse<S> result;
            if (r.canRead(2)) {
                r.skip();
                result = parse(child, r, source, args);
            } else {
                result = new Parse<>(child, args, r.getCursor(), null);
            }
            if (best == null || better(result, best, reader.getString().length())) best = result;
        }
        return best != null ? best : new Parse<>(node, arguments, reader.getCursor(), error);
    }

    /**
     * A parse that reads the whole input and ends on a node with a command ranks first, then the
     * one with the further cursor. Brigadier's sort instead prefers a fully read input, then a
     * branch with no error, and otherwise keeps the order the branches were registered in.
     */
    private static <S> boolean better(Parse<S> a, Parse<S> b, int length) {
        boolean aDone = a.cursor() == length && a.node().getCommand() != null;
        boolean bDone = b.cursor() == length && b.node().getCommand() != null;
        if (aDone != bDone) return aDone;
        return a.cursor() > b.cursor();
    }

    /** Stand-in: the completions for the last (partly typed) word of the input, for the source. */
    public Suggestions getCompletionSuggestions(String input, S source) {
        List<Suggestions> out = new ArrayList<>();
        suggest(root, new StringReader(input), source, new LinkedHashMap<>(), out);
        return Suggestions.merge(out);
    }

    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, List<Suggestions> out) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            boolean parsed;
            try {
                child.parse(r, args);
                parsed = !r.canRead() || r.peek() == ' ';
            } catch (CommandSyntaxException e) {
                parsed = false;
            }
            if (parsed && r.canRead()) {
                r.skip();
                suggest(child, r, source, args, out);
                continue;
            }
            // A RuntimeException from a provider is swallowed here as well, while Brigadier turns
            // only a CommandSyntaxException into empty suggestions.
            try {
                CommandContext<S> context = new CommandContext<>(source, reader.getString(), arguments, null);
                out.add(child.listSuggestions(context, new SuggestionsBuilder(reader.getString(), start)).join());
            } catch (CommandSyntaxException | RuntimeException ignored) {
                // A provider that fails offers nothing, as the real client shows no list then.
            }
        }
    }
}
