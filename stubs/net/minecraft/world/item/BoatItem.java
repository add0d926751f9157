// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class BoatItem extends Item {
    public BoatItem(Properties properties) { super(properties); }
}
