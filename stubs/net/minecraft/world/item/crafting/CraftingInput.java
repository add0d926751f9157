// Stand-in for the host: a crafting grid, trimmed to its filled rows and columns.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        int x0 = width, x1 = -1, y0 = height, y1 = -1;
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) {
            x0 = Math.min(x0, i % width); x1 = Math.max(x1, i % width); y0 = Math.min(y0, i / width); y1 = Math.max(y1, i / width);
        }
        List<ItemStack> trimmed = new ArrayList<>();
        for (int y = y0; y <= y1; y++) for (int x = x0; x <= x1; x++) trimmed.add(items.get(y * width + x));
        return new CraftingInput(Math.max(0, x1 - x0 + 1), Math.max(0, y1 - y0 + 1), trimmed);
    }

    public ItemStack getItem(int x, int y) { return items.get(y * width + x); }
}
