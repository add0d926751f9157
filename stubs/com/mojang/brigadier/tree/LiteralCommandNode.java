// Stand-in for the host: fixed-word tree node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command) { super(literal, command); }

    public Object parse(StringReader reader) {
        // Matches a bare prefix; Brigadier also requires a space or end of input after it.
        if (!reader.getString().startsWith(getName(), reader.getCursor())) return null;
        reader.setCursor(reader.getCursor() + getName().length());
        return getName();
    }
}
