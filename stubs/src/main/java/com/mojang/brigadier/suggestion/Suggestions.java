// Stand-in for com.mojang.brigadier.suggestion.Suggestions (Brigadier replacement): not the real class; completion texts replacing the input from start.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = List.copyOf(list);
    }

    public int getStart() { return start; }
    /** The completion texts, in the order they were suggested. */
    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(0, List.of())); }

    /** Joins several results (duplicates dropped); the start is the smallest one. */
    public static Suggestions merge(List<Suggestions> all) {
        Set<String> texts = new LinkedHashSet<>();
        int start = Integer.MAX_VALUE;
        for (Suggestions s : all) {
            if (s.isEmpty()) continue;
            texts.addAll(s.list);
            start = Math.min(start, s.start);
        }
        return new Suggestions(texts.isEmpty() ? 0 : start, new ArrayList<>(texts));
    }

    @Override public String toString() { return "Suggestions" + list; }
}
