// Stand-in for the host: plain text message.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private String string;
    public LiteralMessage(String string) { this.string = string; }
    public String getString() { return string; }
}
