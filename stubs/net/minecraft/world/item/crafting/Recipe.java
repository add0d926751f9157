// Stand-in for the host: a recipe over some input.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);
    RecipeType<?> getType();
}
