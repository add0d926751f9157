// Stand-in for the host: typed-value tree node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private ArgumentType<T> type;
    private SuggestionProvider<S> suggestions;
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, SuggestionProvider<S> suggestions) { super(name, command); this.type = type; this.suggestions = suggestions; }
    public ArgumentType<T> getType() { return type; }
    public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    /**
     * Returns the value, where Brigadier's parse stores it in a context builder.
     */
    public Object parse(StringReader reader) throws CommandSyntaxException { return type.parse(reader); }
}
