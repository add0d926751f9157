// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) { super(properties); }
}
