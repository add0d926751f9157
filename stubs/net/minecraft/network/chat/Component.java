// Stand-in for the host: a chat component with contents, a style and sibling components.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder();
        visit((style, text) -> {
            out.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    @Override
    default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> result = getContents().visit(consumer, style);
        for (Component sibling : getSiblings()) {
            if (result.isPresent()) return result;
            result = sibling.visit(consumer, style);
        }
        return result;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(PlainTextContents.of(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }

    class Serializer {
        public static String toJson(Component component, HolderLookup.Provider registries) {
            return write(component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return read(JsonParser.parseString(json));
        }

        private static JsonObject write(Component component) {
            JsonObject out = new JsonObject();
            if (component.getContents() instanceof TranslatableContents t) {
                out.addProperty("translate", t.getKey());
                JsonArray with = new JsonArray();
                // Every non-component argument is written as a JSON string, whereas the game keeps
                // number and boolean arguments as JSON numbers and booleans.
                for (Object arg : t.getArgs()) with.add(arg instanceof Component c ? write(c) : new JsonPrimitive(String.valueOf(arg)));
                if (!with.isEmpty()) out.add("with", with);
            } else out.addProperty("text", ((PlainTextContents) component.getContents()).text());
            Style style = component.getStyle();
            if (style.color != null) out.addProperty("color", style.color.serialize());
            if (style.bold != null) out.addProperty("bold", style.bold);
            if (style.italic != null) out.addProperty("italic", style.italic);
            JsonArray extra = new JsonArray();
            component.getSiblings().forEach(sibling -> extra.add(write(sibling)));
            if (!extra.isEmpty()) out.add("extra", extra);
            return out;
        }

        private static MutableComponent read(JsonElement json) {
            if (json.isJsonPrimitive()) return literal(json.getAsString());
            // A top-level JSON array fails here, while the game reads it as a component whose
            // later elements become siblings.
            JsonObject in = json.getAsJsonObject();
            MutableComponent out;
            if (in.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (in.has("with")) in.getAsJsonArray("with").forEach(arg -> args.add(arg.isJsonPrimitive() ? arg.getAsString() : read(arg)));
                out = translatable(in.get("translate").getAsString(), args.toArray());
            } else out = literal(in.has("text") ? in.get("text").getAsString() : "");
            // Only colour, bold and italic are read or written; the game's serializer also keeps
            // the other style fields, such as underline and click events.
            out.setStyle(Style.EMPTY.withColor(in.has("color") ? TextColor.parseColor(in.get("color").getAsString()) : null)
                    .withBold(in.has("bold") ? in.get("bold").getAsBoolean() : null)
                    .withItalic(in.has("italic") ? in.get("italic").getAsBoolean() : null));
            if (in.has("extra")) for (JsonElement sibling : in.getAsJsonArray("extra")) out.append(read(sibling));
            return out;
        }
    }
}
