// Stand-in for the host: an item class the categories test for.
package net.minecraft.world.item;

public class SignItem extends Item {
    public SignItem(Properties properties) { super(properties); }
}
