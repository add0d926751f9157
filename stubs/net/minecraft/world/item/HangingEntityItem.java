// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class HangingEntityItem extends Item {
    public HangingEntityItem(Properties properties) { super(properties); }
}
