// Stand-in for Minecraft's SharedSuggestionProvider: suggests the ids that start with the typed text
// (the "minecraft:" namespace may be left out).
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** Suggests resource ids. */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids) {
            boolean pathMatches = id.getNamespace().equals("minecraft") && id.getPath().startsWith(typed);
            if (id.toString().startsWith(typed) || pathMatches) builder.suggest(id.toString());
        }
        return builder.buildFuture();
    }
}
