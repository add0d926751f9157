// Stand-in for the host: collector of completions for the last word.
package com.mojang.brigadier.suggestion;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private String input;
    private int start;
    private Set<String> texts = new TreeSet<>();
    public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; }
    public String getInput() { return input; }
    public String getRemaining() { return input.substring(start); }
    /**
     * Lowercases with the default locale, unlike Brigadier, which uses Locale.ROOT.
     */
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(); }
    public SuggestionsBuilder suggest(String text) { texts.add(text); return this; }
    public Suggestions build() { return new Suggestions(texts.stream().map(Suggestion::new).toList()); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
