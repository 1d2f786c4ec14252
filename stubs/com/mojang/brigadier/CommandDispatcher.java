// Stand-in for Brigadier: only what this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Walks the typed words down the tree: a literal of that name first, else the first argument node.
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int read = 0;
        for (String word : words) {
            CommandNode<S> next = node.getChildren().get(word);
            if (next == null || next.getType() != null) {
                // Only the first argument child is tried, with no backtracking; real Brigadier
                // parses every fitting child and keeps the best.
                next = node.getChildren().values().stream().filter(child -> child.getType() != null).findFirst().orElse(null);
                if (next == null) {
                    throw new CommandSyntaxException((node == root ? "Unknown or incomplete command" : "Incorrect argument for command")
                            + ", see below for error\n" + input.substring(0, Math.min(input.length(), read + word.length())) + "<--[HERE]");
                }
                arguments.put(next.getName(), next.getType().parse(word));
            }
            read += word.length() + 1;
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error\n" + input.trim() + "<--[HERE]");
        }
        // No permission requirement is checked here, unlike real Brigadier nodes.
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
