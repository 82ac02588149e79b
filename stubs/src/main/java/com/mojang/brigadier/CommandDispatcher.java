// Stand-in for Mojang brigadier's com.mojang.brigadier.CommandDispatcher: parses, runs and completes command lines.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A repeated root literal replaces the old tree here; brigadier merges its command and
        // children into the existing node.
        roots.removeIf(r -> ((LiteralArgumentBuilder<S>) r).literal.equals(command.literal));
        roots.add(command);
    }

    /** Runs one command line; an unknown command or a bad argument throws with its message. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Each argument takes exactly one word here; brigadier's readers let quoted or greedy
        // strings span spaces.
        String[] words = input.trim().split(" +");
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = child(level, word, source, args);
            if (next == null) {
                throw new CommandSyntaxException(node == null ? "Unknown command: " + word
                        : "Incorrect argument for command: " + word);
            }
            node = next;
            level = next.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.command.run(new CommandContext<>(source, args));
    }

    /** Completions for the last word of a partial line, as the server answers a client's tab key. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source)
            throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        for (int i = 0; i < words.length - 1; i++) {
            ArgumentBuilder<S, ?> next = child(level, words[i], source, args);
            if (next == null) return new SuggestionsBuilder("").buildFuture();
            level = next.children;
        }
        String last = words[words.length - 1];
        SuggestionsBuilder builder = new SuggestionsBuilder(last);
        for (ArgumentBuilder<S, ?> child : level) {
            if (!child.requirement.test(source)) continue;
            if (child instanceof LiteralArgumentBuilder) {
                String literal = ((LiteralArgumentBuilder<S>) child).literal;
                if (literal.startsWith(last)) builder.suggest(literal);
            } else {
                RequiredArgumentBuilder<S, ?> arg = (RequiredArgumentBuilder<S, ?>) child;
                // Without a custom provider nothing is suggested here; brigadier falls back to the
                // argument type's own suggestions.
                if (arg.suggestionsProvider != null) {
                    arg.suggestionsProvider.getSuggestions(new CommandContext<>(source, args), builder).join();
                }
            }
        }
        return builder.buildFuture();
    }

    /**
     * The child the source may use that takes this word: a literal equal to it, or an argument that parses it
     * (its value goes into args). Null when none does; an argument's parse error when only arguments were tried.
     */
    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> level, String word, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandSyntaxException error = null;
        // The first usable child in list order wins; brigadier prefers a literal matching the word
        // over any argument.
        for (ArgumentBuilder<S, ?> child : level) {
            if (!child.requirement.test(source)) continue;
            if (child instanceof LiteralArgumentBuilder) {
                if (((LiteralArgumentBuilder<S>) child).literal.equals(word)) return child;
            } else {
                RequiredArgumentBuilder<S, ?> arg = (RequiredArgumentBuilder<S, ?>) child;
                try {
                    args.put(arg.name, arg.type.parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        if (error != null) throw error;
        return null;
    }
}
