// Stand-in for the host: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? fromRgb(format.getColor()) : null;
    }

    public static TextColor parseColor(String text) {
        if (text.matches("#\\p{XDigit}{6}")) return fromRgb(Integer.parseInt(text.substring(1), 16));
        for (ChatFormatting format : ChatFormatting.values())
            if (format.isColor() && format.getName().equals(text)) return fromLegacyFormat(format);
        return null;
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        // Any value equal to a named colour is written by name, while the game names only colours
        // made from a format and writes hex for fromRgb ones.
        for (ChatFormatting format : ChatFormatting.values())
            if (format.isColor() && format.getColor() == value) return format.getName();
        return String.format("#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
