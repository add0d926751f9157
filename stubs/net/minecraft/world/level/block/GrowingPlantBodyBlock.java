// Stand-in for the host: a block class the categories test for.
package net.minecraft.world.level.block;

public class GrowingPlantBodyBlock extends Block {
    public GrowingPlantBodyBlock(Properties properties) { super(properties); }
}
