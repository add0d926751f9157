// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class MinecartItem extends Item {
    public MinecartItem(Properties properties) { super(properties); }
}
