// Stand-in for the host: the vanilla items the mod and the console use.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * AIR is a BlockItem here, while the game gives air its own item class.
     */
    public static final Item AIR = block(Blocks.AIR), STONE = block(Blocks.STONE), DIRT = block(Blocks.DIRT), COBBLESTONE = block(Blocks.COBBLESTONE),
            OAK_PLANKS = block(Blocks.OAK_PLANKS), OAK_LOG = block(Blocks.OAK_LOG), SAND = block(Blocks.SAND), GRAVEL = block(Blocks.GRAVEL), CHEST = block(Blocks.CHEST),
            BARREL = block(Blocks.BARREL), HOPPER = block(Blocks.HOPPER), CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE), GLASS = block(Blocks.GLASS), BARRIER = block(Blocks.BARRIER),
            GRAY_STAINED_GLASS_PANE = block(Blocks.GRAY_STAINED_GLASS_PANE), OAK_SAPLING = block(Blocks.OAK_SAPLING), OAK_LEAVES = block(Blocks.OAK_LEAVES),
            TORCH = block(Blocks.TORCH), REDSTONE_TORCH = block(Blocks.REDSTONE_TORCH);
    public static final Item IRON_INGOT = item("iron_ingot"), IRON_NUGGET = item("iron_nugget"), GOLD_INGOT = item("gold_ingot"), DIAMOND = item("diamond"),
            EMERALD = item("emerald"), COAL = item("coal"), CHARCOAL = item("charcoal"), STICK = item("stick"), REDSTONE = item("redstone"), PAPER = item("paper"),
            BOOK = item("book"), NAME_TAG = item("name_tag"), ARROW = item("arrow"), GLOWSTONE_DUST = item("glowstone_dust"), ROTTEN_FLESH = item("rotten_flesh"),
            BONE = item("bone"), STRING = item("string"), WHEAT = item("wheat"), WHEAT_SEEDS = item("wheat_seeds");
    /**
     * FOOD holds a bare number here, where the game stores a food properties object; the tools,
     * weapons and armour below get only a stack size of 1, without the game's durability or
     * attribute components.
     */
    public static final Item APPLE = register("apple", Item::new, new Item.Properties().component(DataComponents.FOOD, 4)), BREAD = register("bread", Item::new, new Item.Properties().component(DataComponents.FOOD, 5)),
            ITEM_FRAME = register("item_frame", HangingEntityItem::new, new Item.Properties()), PAINTING = register("painting", HangingEntityItem::new, new Item.Properties()),
            WATER_BUCKET = register("water_bucket", BucketItem::new, new Item.Properties().stacksTo(1)), BUCKET = register("bucket", BucketItem::new, new Item.Properties().stacksTo(16)),
            IRON_SWORD = register("iron_sword", SwordItem::new, new Item.Properties().stacksTo(1)), IRON_PICKAXE = register("iron_pickaxe", DiggerItem::new, new Item.Properties().stacksTo(1)),
            IRON_AXE = register("iron_axe", AxeItem::new, new Item.Properties().stacksTo(1)), IRON_HELMET = register("iron_helmet", ArmorItem::new, new Item.Properties().stacksTo(1)),
            BOW = register("bow", ProjectileWeaponItem::new, new Item.Properties().stacksTo(1)), SHIELD = register("shield", ShieldItem::new, new Item.Properties().stacksTo(1)),
            MINECART = register("minecart", MinecartItem::new, new Item.Properties().stacksTo(1)), OAK_BOAT = register("oak_boat", BoatItem::new, new Item.Properties().stacksTo(1)),
            POTION = register("potion", PotionItem::new, new Item.Properties().stacksTo(1)), ENCHANTED_BOOK = register("enchanted_book", EnchantedBookItem::new, new Item.Properties().stacksTo(1));
    public static final Item WHITE_DYE = dye(DyeColor.WHITE), ORANGE_DYE = dye(DyeColor.ORANGE), MAGENTA_DYE = dye(DyeColor.MAGENTA), LIGHT_BLUE_DYE = dye(DyeColor.LIGHT_BLUE),
            YELLOW_DYE = dye(DyeColor.YELLOW), LIME_DYE = dye(DyeColor.LIME), PINK_DYE = dye(DyeColor.PINK), GRAY_DYE = dye(DyeColor.GRAY), LIGHT_GRAY_DYE = dye(DyeColor.LIGHT_GRAY),
            CYAN_DYE = dye(DyeColor.CYAN), PURPLE_DYE = dye(DyeColor.PURPLE), BLUE_DYE = dye(DyeColor.BLUE), BROWN_DYE = dye(DyeColor.BROWN), GREEN_DYE = dye(DyeColor.GREEN),
            RED_DYE = dye(DyeColor.RED), BLACK_DYE = dye(DyeColor.BLACK);

    private static Item block(Block block) { return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties())); }
    private static Item item(String id) { return register(id, Item::new, new Item.Properties()); }
    private static Item dye(DyeColor color) { return register(color.getName() + "_dye", p -> new DyeItem(color, p), new Item.Properties()); }
    private static Item register(String id, Function<Item.Properties, Item> factory, Item.Properties properties) { return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties)); }
}
