/*
 * Checks whether any crafting recipe other than dalvafen:sorting_wrench matches the wrench's grid,
 * and logs a warning naming the matching recipe ids. check tests both a plain and a mirrored
 * layout from wrenchInput against the server's recipe manager. The static reported set holds the
 * last result, so the warning repeats only when the conflicting ids change.
 */
package dev.dalvafen;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

/** Makes a modpack recipe conflict visible instead of silently shadowing the wrench. */
public final class RecipeSafety {
    /**
     * Replaced on every check, even with an empty set, so a conflict that disappears and returns
     * is warned about again.
     */
    private static Set<String> reported = new HashSet<>();

    public static CraftingInput wrenchInput(boolean mirrored) {
        Item iron = Items.IRON_INGOT;
        Item nugget = Items.IRON_NUGGET;
        Item stick = Items.STICK;
        Item torch = Items.REDSTONE_TORCH;
        Item air = Items.AIR;
        var pattern = mirrored
                ? List.of(iron, nugget, iron, air, stick, air, torch, nugget, air)
                : List.of(iron, nugget, iron, air, stick, air, air, nugget, torch);
        // Row-major: iron, nugget, iron on top, stick in the centre, nugget bottom centre, torch
        // bottom right, or bottom left when mirrored.
        return CraftingInput.of(3, 3, pattern.stream().map(ItemStack::new).toList());
    }

    public static void check(MinecraftServer server) {
        Set<String> overlaps = new HashSet<>();
        for (boolean mirrored : List.of(false, true)) {
            for (RecipeHolder<CraftingRecipe> recipe : server.getRecipeManager()
                    .getRecipesFor(RecipeType.CRAFTING, wrenchInput(mirrored), server.overworld())) {
                if (!recipe.id().toString().equals("dalvafen:sorting_wrench")) {
                    overlaps.add(recipe.id().toString());
                }
            }
        }
        if (!overlaps.equals(reported) && !overlaps.isEmpty()) {
            LogUtils.getLogger().warn("Dump Chest: another installed recipe matches the sorting wrench: {}. Adjust the conflicting modpack recipe.",
                    overlaps);
        }
        reported = overlaps;
    }

    private RecipeSafety() {
    }
}
