// Stand-in for the host: single completion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private String text;
    public Suggestion(String text) { this.text = text; }
    public String getText() { return text; }
    public String toString() { return text; }
}
