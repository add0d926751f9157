// Stand-in for the host: a block class the categories test for.
package net.minecraft.world.level.block;

public class GrowingPlantHeadBlock extends Block {
    public GrowingPlantHeadBlock(Properties properties) { super(properties); }
}
