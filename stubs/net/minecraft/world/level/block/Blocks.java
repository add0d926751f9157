// Stand-in for the host: the vanilla blocks the mod and the console use.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Hopper, crafting table and the torches are plain blocks here, with no block entity, menu or
 * special shape, unlike the game's versions.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, Block.Properties.of().air());
    public static final Block STONE = register("stone"), DIRT = register("dirt"), COBBLESTONE = register("cobblestone"), OAK_PLANKS = register("oak_planks"),
            OAK_LOG = register("oak_log"), SAND = register("sand"), GRAVEL = register("gravel"), HOPPER = register("hopper"), CRAFTING_TABLE = register("crafting_table"),
            GLASS = register("glass"), BARRIER = register("barrier"), GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane");
    public static final Block CHEST = register("chest", ChestBlock::new, Block.Properties.of());
    public static final Block BARREL = register("barrel", BarrelBlock::new, Block.Properties.of());
    public static final Block OAK_SAPLING = register("oak_sapling", BushBlock::new, Block.Properties.of().noCollission());
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, Block.Properties.of());
    public static final Block TORCH = register("torch", Block::new, Block.Properties.of().noCollission()), REDSTONE_TORCH = register("redstone_torch", Block::new, Block.Properties.of().noCollission());

    private static Block register(String id) { return register(id, Block::new, Block.Properties.of()); }
    private static Block register(String id, Function<Block.Properties, Block> factory, Block.Properties properties) { return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties)); }
}
