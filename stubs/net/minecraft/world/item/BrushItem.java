// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class BrushItem extends Item {
    public BrushItem(Properties properties) { super(properties); }
}
