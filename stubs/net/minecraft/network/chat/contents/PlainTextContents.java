// Stand-in for the host: literal component text.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record PlainTextContents(String text) implements ComponentContents {
    public static PlainTextContents of(String text) {
        return new PlainTextContents(text);
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // Empty text is skipped, while the game's literal contents pass even empty text to the
        // consumer.
        return text.isEmpty() ? Optional.empty() : consumer.accept(style, text);
    }
}
