// Stand-in for the host: the shaped crafting recipes of every data pack on the classpath.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.Resources;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    private final List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();

    public RecipeManager() {
        Resources.json("data", "/recipe/").forEach((path, json) -> {
            // Only shaped crafting recipes are kept here; shapeless and every other recipe type
            // are dropped, unlike the game, which loads them all.
            if (json.getAsJsonObject().get("type").getAsString().equals("minecraft:crafting_shaped"))
                recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath(path.substring(0, path.indexOf('/')), path.substring(path.indexOf("/recipe/") + 8, path.length() - 5)), new ShapedRecipe(json.getAsJsonObject())));
        });
    }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(r -> r.value().getType() == type && r.value().matches((CraftingInput) input, level)).map(r -> (RecipeHolder<T>) (RecipeHolder<?>) r).toList();
    }
}
