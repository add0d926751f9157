// Stand-in for the host: a block class the categories test for.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {
    public BarrelBlock(Properties properties) { super(properties); }
}
