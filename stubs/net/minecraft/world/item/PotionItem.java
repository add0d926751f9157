// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }
}
