// Stand-in for Brigadier's CommandDispatcher: a small working replacement. The input is split on
// spaces; each word walks to a literal child of the same name or else to the first argument child
// whose type parses it, and the command of the last node runs with the parsed arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.split(" ")) {
            node = child(node == null ? roots : node.getArguments(), word, arguments);
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // The completions of the last, partial word of the input.
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw string and returns the Suggestions directly. Brigadier's
        // getCompletionSuggestions takes ParseResults and returns a CompletableFuture.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        for (int i = 0; i < words.length - 1; i++) {
            children = child(children, words[i], arguments).getArguments();
        }
        String remaining = words[words.length - 1];
        SuggestionsBuilder builder = new SuggestionsBuilder(remaining);
        for (ArgumentBuilder<S, ?> node : children) {
            if (node instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().toLowerCase().startsWith(remaining.toLowerCase())) {
                    builder.suggest(literal.getLiteral());
                }
            } else if (node instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                // All children share one builder here and the future the provider returns is
                // ignored. Brigadier gives each node its own builder and merges their futures.
                provider.getSuggestions(new CommandContext<>(source, arguments), builder);
            }
        }
        return builder.build();
    }

    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : children) {
            if (node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return node;
            }
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown command at '" + word + "'");
        for (ArgumentBuilder<S, ?> node : children) {
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return node;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }
}
