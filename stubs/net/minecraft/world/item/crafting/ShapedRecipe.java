// Stand-in for the host: a shaped crafting recipe read from its JSON, matching plain or mirrored.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ShapedRecipe implements CraftingRecipe {
    private final List<String> pattern;
    private final Map<Character, Item> key;

    public ShapedRecipe(JsonObject json) {
        pattern = json.getAsJsonArray("pattern").asList().stream().map(e -> e.getAsString()).toList();
        // Each key entry is read only through its item field, so tag ingredients are not supported
        // here, unlike the game, which accepts them.
        key = json.getAsJsonObject("key").entrySet().stream().collect(Collectors.toMap(e -> e.getKey().charAt(0),
                e -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getValue().getAsJsonObject().get("item").getAsString()))));
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != pattern.get(0).length() || input.height() != pattern.size()) return false;
        for (boolean mirrored : new boolean[] {false, true}) {
            boolean all = true;
            for (int y = 0; y < input.height() && all; y++) for (int x = 0; x < input.width() && all; x++) {
                char c = pattern.get(y).charAt(mirrored ? input.width() - 1 - x : x);
                ItemStack stack = input.getItem(x, y);
                all = c == ' ' ? stack.isEmpty() : stack.is(key.get(c));
            }
            if (all) return true;
        }
        return false;
    }
}
