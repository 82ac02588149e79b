// Stand-in for Minecraft's net.minecraft.command.ISuggestionProvider.
package net.minecraft.command;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import net.minecraft.util.ResourceLocation;

public interface ISuggestionProvider {
    /** Suggests the ids whose full form, or path when no namespace is typed, starts with the typed text. */
    static CompletableFuture<Suggestions> func_197014_a(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        for (ResourceLocation id : ids) {
            if (id.toString().startsWith(typed) || (typed.indexOf(':') < 0 && id.func_110623_a().startsWith(typed))) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }
}
