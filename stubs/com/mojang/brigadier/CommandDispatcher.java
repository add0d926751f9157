// Stand-in for the host: command tree, parser, runner and completer.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType INCORRECT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private RootCommandNode<S> root = new RootCommandNode<>();
    public RootCommandNode<S> getRoot() { return root; }
    public ParseResults<S> parse(String input, S source) { return parse(input, input.length(), source); }
    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    private ParseResults<S> parse(String input, int end, S source) {
        StringReader reader = new StringReader(input.substring(0, end));
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root, next = root;
        CommandSyntaxException error = null;
        while (next != null && reader.canRead() && (node == root || reader.peek() == ' ')) {
            int start = reader.getCursor();
            next = null;
            error = null;
            // No requirement is checked, unlike Brigadier, which skips children the source cannot
            // use; literals are tried before arguments, and the first child that parses and ends
            // at a space or the end wins.
            for (CommandNode<S> child : node.getChildren().stream().sorted(Comparator.comparing(c -> !(c instanceof LiteralCommandNode))).toList()) {
                reader.setCursor(node == root ? start : start + 1);
                try {
                    Object value = child.parse(reader);
                    if (value == null || reader.canRead() && reader.peek() != ' ') continue;
                    if (child instanceof ArgumentCommandNode) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) reader.setCursor(start);
            else node = next;
        }
        return new ParseResults<>(new CommandContext<>(source, input, arguments), node, reader, error);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        Command<S> command = parse.node.getCommand();
        if (reader.canRead()) throw parse.error != null ? parse.error : (parse.node == root ? UNKNOWN : INCORRECT).createWithContext(reader);
        if (command == null) throw UNKNOWN.createWithContext(reader);
        return command.run(parse.getContext());
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getContext().getInput();
        // Completion starts after the last space, so inside a greedy string only the last word is
        // replaced; Brigadier starts at the argument's beginning.
        int start = input.lastIndexOf(' ') + 1;
        ParseResults<S> before = parse(input, Math.max(start - 1, 0), parse.getContext().getSource());
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (before.getReader().canRead()) return builder.buildFuture();
        for (CommandNode<S> child : before.node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().toLowerCase().startsWith(builder.getRemainingLowerCase())) builder.suggest(child.getName());
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try { argument.getCustomSuggestions().getSuggestions(before.getContext(), builder); } catch (CommandSyntaxException ignored) { }
            }
        }
        return builder.buildFuture();
    }
}
