// Stand-in for com.mojang.brigadier.context.CommandContext (Brigadier replacement): not the real class; the source and parsed arguments of one command run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Collections;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = Collections.unmodifiableMap(arguments);
        this.command = command;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public boolean hasArgument(String name) { return arguments.containsKey(name); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name))
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object value = arguments.get(name);
        // Only five primitive classes are boxed here. Brigadier's own class also maps byte, short
        // and char, so asking for one of those fails the instance check in this stub.
        Class<?> boxed = clazz == int.class ? Integer.class : clazz == float.class ? Float.class
                : clazz == double.class ? Double.class : clazz == long.class ? Long.class
                : clazz == boolean.class ? Boolean.class : clazz;
        if (!boxed.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        return (V) value;
    }
}
