// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class BucketItem extends Item {
    public BucketItem(Properties properties) { super(properties); }
}
