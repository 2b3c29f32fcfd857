// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs space-separated input, completes words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is split on single spaces, so unlike Brigadier's reader-based parsing, quoted
        // strings and arguments that contain spaces cannot be parsed here.
        String[] tokens = input.split(" ", -1);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = walk(input, tokens, tokens.length, source, args);
        if (node.getCommand() == null) throw unknown(input);
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    public List<String> complete(String input, S source) {
        String[] tokens = input.split(" ", -1);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node;
        try {
            node = walk(input, tokens, tokens.length - 1, source, args);
        } catch (CommandSyntaxException e) {
            return new ArrayList<>();
        }
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start);
        CommandContext<S> context = new CommandContext<>(source, input, args);
        TreeSet<String> result = new TreeSet<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode && child.getName().startsWith(partial)) {
                result.add(child.getName());
            } else if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    for (Suggestion s : arg.getCustomSuggestions().getSuggestions(context, builder).join().getList()) {
                        result.add(s.getText());
                    }
                } catch (CommandSyntaxException e) {
                    // a failing provider contributes nothing
                }
            }
        }
        return new ArrayList<>(result);
    }

    // Follows the first `count` tokens from the root, recording parsed argument values.
    private CommandNode<S> walk(String input, String[] tokens, int count, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (int i = 0; i < count; i++) {
            CommandNode<S> next = node.getChild(tokens[i]);
            if (!(next instanceof LiteralCommandNode) || !next.canUse(source)) next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
                try {
                    args.put(arg.getName(), arg.getType().parse(tokens[i]));
                    next = child;
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (next == null) throw error != null ? error : unknown(input);
            node = next;
        }
        return node;
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
