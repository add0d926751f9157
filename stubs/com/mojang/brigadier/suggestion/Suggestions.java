// Stand-in for the host: list of completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private List<Suggestion> list;
    public Suggestions(List<Suggestion> list) { this.list = list; }
    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
