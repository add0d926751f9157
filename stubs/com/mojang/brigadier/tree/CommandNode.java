// Stand-in for the host: command tree node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandNode<S> {
    private String name;
    private Command<S> command;
    private Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    protected CommandNode(String name, Command<S> command) { this.name = name; this.command = command; }
    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    /**
     * Replaces a same-named child, where Brigadier merges the new node's command and children into
     * it.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }
    public Object parse(StringReader reader) throws CommandSyntaxException { return null; }
}
