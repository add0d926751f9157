// Stand-in for the host: text arguments (one word or the rest).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;

public class StringArgumentType implements ArgumentType<String> {
    private boolean greedy;
    private StringArgumentType(boolean greedy) { this.greedy = greedy; }
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public String parse(StringReader reader) throws CommandSyntaxException {
        String text = greedy ? reader.getRemaining() : reader.readUnquotedString();
        // For a word, empty text throws; Brigadier's word() returns the empty string.
        if (greedy) reader.setCursor(reader.getString().length());
        else if (text.isEmpty()) throw new SimpleCommandExceptionType(new LiteralMessage("Expected a word")).createWithContext(reader);
        return text;
    }
}
