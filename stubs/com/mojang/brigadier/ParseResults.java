// Stand-in for the host: outcome of parsing a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private CommandContext<S> context;
    private StringReader reader;
    CommandNode<S> node;
    /**
     * Holds one error; real Brigadier keeps a map of exceptions per node.
     */
    CommandSyntaxException error;
    ParseResults(CommandContext<S> context, CommandNode<S> node, StringReader reader, CommandSyntaxException error) { this.context = context; this.node = node; this.reader = reader; this.error = error; }
    public CommandContext<S> getContext() { return context; }
    public StringReader getReader() { return reader; }
}
