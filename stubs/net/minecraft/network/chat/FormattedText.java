// Stand-in for the host: text that can be walked piece by piece with its styles.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
