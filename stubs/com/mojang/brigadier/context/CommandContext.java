// Stand-in for the host: parsed command handed to a command.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private S source;
    private String input;
    private Map<String, Object> arguments;
    public CommandContext(S source, String input, Map<String, Object> arguments) { this.source = source; this.input = input; this.arguments = arguments; }
    public S getSource() { return source; }
    public String getInput() { return input; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // Primitive classes always fail here; Brigadier maps them to wrappers.
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("No argument '" + name + "' of type " + clazz.getSimpleName());
        return clazz.cast(value);
    }
}
