// Stand-in for the host: component text looked up by translation key and filled with arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        String text = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(text);
        int end = 0, next = 0;
        while (m.find()) {
            Optional<T> result = PlainTextContents.of(text.substring(end, m.start())).visit(consumer, style);
            if (result.isPresent()) return result;
            end = m.end();
            Object arg = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index outside the argument array leaves just that placeholder as text, while
                // the game shows the whole template unformatted when an index is out of range.
                arg = i >= 0 && i < args.length ? args[i] : m.group();
            }
            result = arg instanceof Component c ? c.visit(consumer, style) : PlainTextContents.of(String.valueOf(arg)).visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return PlainTextContents.of(text.substring(end)).visit(consumer, style);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }
}
