// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Properties properties) { super(properties); }
}
