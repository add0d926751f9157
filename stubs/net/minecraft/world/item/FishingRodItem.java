// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
