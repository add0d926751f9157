// Stand-in for the host: suggestion helpers for commands.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        // Matches only at the start of each value, while the game also matches after an
        // underscore.
        values.filter(v -> v.toLowerCase().startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids)
            if (id.toString().startsWith(typed) || id.getNamespace().equals("minecraft") && id.getPath().startsWith(typed)) builder.suggest(id.toString());
        return builder.buildFuture();
    }
}
