// Stand-in for the host: command error.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private Message message;
    private String input;
    private int cursor;
    public CommandSyntaxException(Message message) { this(message, null, -1); }
    public CommandSyntaxException(Message message, String input, int cursor) { this.message = message; this.input = input; this.cursor = cursor; }
    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
    /**
     * Shows all input before the cursor; Brigadier shows at most ten characters.
     */
    public String getMessage() { return message.getString() + (input == null ? "" : " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]"); }
}
