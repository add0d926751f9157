/*
 * Sorts an item stack into exactly one display category. The public classify gathers the stack's
 * tag ids as "namespace:path" strings and hands them to the package-level overload. That overload
 * first honours explicit dalvafen:categories/ tags, then tries a fixed chain of rules and returns
 * at the first match, with MISCELLANEOUS as the fallback. The rules mix class checks, tag checks
 * through tagged (which accepts both c: and forge: conventions), exact vanilla ids through
 * vanilla, and path patterns that apply only to the minecraft namespace. Category ids are
 * lowercase constant names, and byId maps an id back to its constant.
 */
package dev.dalvafen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.HangingEntityItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.MinecartItem;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/** Broad item groupings used for category:* filters. */
public final class ItemCategories {
    /**
     * Declaration order is not the classify priority; it only decides which explicit category tag
     * wins, and the order in which categories are listed elsewhere.
     */
    public enum Category {
        ORES,
        FOOD,
        TOOLS,
        ARMOR,
        WEAPONS,
        MOB_DROPS,
        INGOTS,
        NUGGETS,
        GEMS,
        DUSTS,
        POTIONS,
        ENCHANTING,
        REDSTONE,
        TRANSPORT,
        STORAGE,
        WOOD,
        STONE,
        PLANTS,
        DYES,
        FUELS,
        BUILDING_BLOCKS,
        UTILITY,
        MISCELLANEOUS;

        /**
         * Locale.ROOT keeps the lowercasing independent of the default locale, so MOB_DROPS always
         * becomes "mob_drops"; the same id feeds the override tag names and translation keys.
         */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * For BUILDING_BLOCKS the key is category.dalvafen.building_blocks.
         */
        public Component label() {
            return Component.translatable("category.dalvafen." + id());
        }
    }

    /**
     * Scans the constants linearly with an exact, case-sensitive match, so "ORES" or an unknown id
     * yields an empty Optional.
     */
    public static Optional<Category> byId(String id) {
        return Arrays.stream(Category.values()).filter(c -> c.id().equals(id)).findFirst();
    }

    /**
     * A name containing a colon must match a full tag id exactly. A bare name matches the c: or
     * forge: tag of that name, or any tag nested below it, so "ingots" accepts "c:ingots/iron".
     * The trailing slash keeps "ore" from matching "c:ores".
     */
    private static boolean tagged(Set<String> tags, String... names) {
        for (String name : names) {
            if (name.contains(":")) {
                if (tags.contains(name)) return true;
            } else if (tags.contains("c:" + name) || tags.contains("forge:" + name)
                    || tags.stream().anyMatch(t -> t.startsWith("c:" + name + "/") || t.startsWith("forge:" + name + "/"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for an exact minecraft-namespace id; "iron_ingot" matches "minecraft:iron_ingot"
     * but nothing under another namespace.
     */
    private static boolean vanilla(String id, String... names) {
        for (String name : names) if (id.equals("minecraft:" + name)) return true;
        return false;
    }

    /**
     * Assigns one display bucket using ordered priority; the first matching group wins.
     */
    public static Category classify(ItemStack stack) {
        // Empty stacks are rejected rather than classified.
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stacks have no category");
        // Tag keys are flattened to strings so every rule can compare text, and a HashSet keeps
        // the many contains lookups cheap.
        HashSet<String> tags = new HashSet<>();
        stack.getTags().forEach(tag -> tags.add(tag.location().toString()));
        return classify(stack, tags);
    }

    /**
     * Package-visible so callers can supply the tag set directly instead of reading it from the
     * stack.
     */
    static Category classify(ItemStack stack, Set<String> tags) {
        // Explicit dalvafen:categories/* tags override every other rule.
        for (Category c : Category.values()) {
            // If a stack carries several override tags, the earliest constant wins:
            // categories/food and categories/tools together give FOOD, because FOOD is declared
            // before TOOLS.
            if (tags.contains("dalvafen:categories/" + c.id())) return c;
        }
        Item item = stack.getItem();
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        String id = key.toString(), path = key.getPath();
        // Name-pattern rules are gated on this flag, so modded items with similar names only match
        // through tags or classes.
        boolean mc = key.getNamespace().equals("minecraft");

        // ORES is tested first, so minecraft:raw_gold and deepslate_iron_ore land here before any
        // ingot, stone or building rule can see them.
        if (tagged(tags, "ores", "raw_materials") || mc && (path.endsWith("_ore")
                || path.equals("ancient_debris") || path.startsWith("raw_"))) return Category.ORES;
        // Armor comes before weapons, so an item that is both an ArmorItem and weapon-tagged
        // counts as ARMOR.
        if (item instanceof ArmorItem || item instanceof ElytraItem || tagged(tags, "armors", "armor",
                "minecraft:head_armor", "minecraft:chest_armor", "minecraft:leg_armor",
                "minecraft:foot_armor", "minecraft:trimmable_armor")) return Category.ARMOR;
        // Axes are never weapons through tags alone; they fall through to tools.
        if (item instanceof SwordItem || item instanceof ProjectileWeaponItem || item instanceof TridentItem
                || item instanceof MaceItem || item instanceof ShieldItem || !(item instanceof AxeItem)
                && tagged(tags, "tools/melee_weapon", "tools/ranged_weapon", "weapons", "minecraft:swords")) {
            // Swords, bows, crossbows, tridents, maces and shields qualify by class alone. Because
            // && binds tighter than ||, the axe exclusion guards only the tag check.
            return Category.WEAPONS;
        }
        // DiggerItem covers axes as well, which is where axes excluded above end up.
        if (item instanceof DiggerItem || item instanceof FishingRodItem || item instanceof ShearsItem
                || item instanceof FlintAndSteelItem || item instanceof BrushItem || item instanceof SortingWrenchItem
                || tagged(tags, "tools", "minecraft:pickaxes", "minecraft:shovels", "minecraft:hoes", "minecraft:axes")) {
            return Category.TOOLS;
        }
        // This check runs before FOOD, so an edible drop such as spider_eye is filed as MOB_DROPS.
        if (tagged(tags, "mob_drops", "animal_drops") || vanilla(id, "rotten_flesh", "bone", "bone_meal", "string",
                "spider_eye", "fermented_spider_eye", "gunpowder", "ender_pearl", "blaze_rod", "blaze_powder",
                "breeze_rod", "ghast_tear", "slime_ball", "magma_cream", "feather", "leather", "rabbit_hide",
                "rabbit_foot", "ink_sac", "glow_ink_sac", "prismarine_shard", "prismarine_crystals",
                "nautilus_shell", "turtle_scute", "armadillo_scute", "nether_star", "shulker_shell",
                "phantom_membrane", "totem_of_undying", "egg", "honeycomb", "sponge", "wet_sponge")) {
            return Category.MOB_DROPS;
        }
        // Checks the food component on this particular stack, not only the item's class.
        if (stack.has(DataComponents.FOOD) || tagged(tags, "foods", "food")) return Category.FOOD;
        if (item instanceof PotionItem || tagged(tags, "potions") || vanilla(id, "glass_bottle", "dragon_breath",
                "nether_wart", "glistering_melon_slice", "golden_carrot")) return Category.POTIONS;
        // Enchanting is checked before gems, so lapis_lazuli ends up here even if it also carries
        // a gems tag.
        if (item instanceof EnchantedBookItem || tagged(tags, "enchanting_fuels", "enchanting_materials") || vanilla(id, "book", "writable_book", "written_book", "enchanted_book",
                "enchanting_table", "bookshelf", "chiseled_bookshelf", "experience_bottle",
                "lapis_lazuli")) return Category.ENCHANTING;
        // Redstone runs ahead of the dust rule, so redstone dust tagged c:dusts/redstone is
        // classed as REDSTONE rather than DUSTS.
        if (tagged(tags, "redstone_dusts", "dusts/redstone") || vanilla(id, "redstone", "redstone_block", "redstone_torch",
                "repeater", "comparator", "piston", "sticky_piston", "observer", "dispenser", "dropper",
                "hopper", "lever", "target", "tripwire_hook", "daylight_detector", "sculk_sensor",
                "calibrated_sculk_sensor", "sculk_shrieker", "redstone_lamp", "crafter", "note_block",
                "lightning_rod") || tagged(tags, "minecraft:buttons", "minecraft:pressure_plates")) return Category.REDSTONE;
        // netherite_scrap is listed by id because its path does not end in _ingot.
        if (tagged(tags, "ingots") || mc && path.endsWith("_ingot")
                || vanilla(id, "netherite_scrap")) return Category.INGOTS;
        if (tagged(tags, "nuggets") || mc && path.endsWith("_nugget")) return Category.NUGGETS;
        if (tagged(tags, "gems") || vanilla(id, "diamond", "emerald", "quartz", "amethyst_shard", "echo_shard")) return Category.GEMS;
        if (tagged(tags, "dusts") || vanilla(id, "glowstone_dust", "sugar")) return Category.DUSTS;
        if (item instanceof MinecartItem || item instanceof BoatItem || tagged(tags, "minecraft:rails", "rails")
                || vanilla(id, "saddle", "carrot_on_a_stick", "warped_fungus_on_a_stick")) return Category.TRANSPORT;
        // The pattern variable b is bound only inside its own && branch, so the block-class checks
        // run only for block items.
        if (tagged(tags, "chests", "barrels", "shulker_boxes", "storage_containers")
                || item instanceof BundleItem
                || item instanceof BlockItem b && (b.getBlock() instanceof ChestBlock
                || b.getBlock() instanceof BarrelBlock || b.getBlock() instanceof ShulkerBoxBlock)
                || vanilla(id, "decorated_pot")) return Category.STORAGE;
        // The signs tag is checked here, so signs become WOOD before the SignItem check in the
        // utility rule. Path suffixes catch minecraft:oak_wood and crimson_stem.
        if (tagged(tags, "minecraft:logs", "minecraft:planks", "minecraft:wooden_stairs", "minecraft:wooden_slabs",
                "minecraft:wooden_fences", "minecraft:fence_gates", "minecraft:wooden_doors",
                "minecraft:wooden_trapdoors", "minecraft:signs", "minecraft:hanging_signs", "rods/wooden", "wooden_chests")
                || vanilla(id, "stick", "bamboo", "bowl", "ladder", "scaffolding") || mc && (path.endsWith("_log")
                || path.endsWith("_wood") || path.endsWith("_stem") || path.endsWith("_hyphae")
                || path.endsWith("_planks") || path.endsWith("_sign"))) return Category.WOOD;
        if (item instanceof DyeItem || tagged(tags, "dyes")) return Category.DYES;
        // A bare "coal" matches c:coal or forge:coal and anything nested under them.
        if (tagged(tags, "minecraft:coals", "coal", "charcoal") || vanilla(id, "coal", "charcoal", "coal_block", "dried_kelp_block")) return Category.FUELS;
        // Plant blocks are recognised through their block class as well as tags, which catches
        // modded saplings or flowers that lack the vanilla tags.
        if (tagged(tags, "minecraft:flowers", "minecraft:leaves", "minecraft:saplings", "minecraft:crops", "seeds", "crops", "mushrooms", "flowers")
                || item instanceof BlockItem b && (b.getBlock() instanceof BushBlock || b.getBlock() instanceof LeavesBlock
                || b.getBlock() instanceof GrowingPlantHeadBlock || b.getBlock() instanceof GrowingPlantBodyBlock)
                || vanilla(id, "wheat", "kelp", "sugar_cane", "cactus", "vine", "glow_lichen", "moss_block",
                "moss_carpet", "hanging_roots", "lily_pad", "sea_pickle", "seagrass")) return Category.PLANTS;
        // Substring rules such as contains("deepslate") send minecraft:deepslate_tiles here, while
        // deepslate ores were already taken by ORES.
        if (tagged(tags, "stones", "cobblestones", "gravels", "sands", "netherracks", "end_stones", "obsidians",
                "minecraft:stone_bricks", "minecraft:base_stone_overworld", "minecraft:base_stone_nether") || mc && (path.contains("cobblestone")
                || path.contains("deepslate") || path.startsWith("stone") || path.contains("granite")
                || path.contains("diorite") || path.contains("andesite") || path.contains("blackstone")
                || path.contains("basalt") || path.contains("sandstone")) || vanilla(id, "dirt", "coarse_dirt",
                "rooted_dirt", "grass_block", "podzol", "mycelium", "mud", "packed_mud", "sand", "red_sand",
                "gravel", "netherrack", "end_stone", "obsidian", "crying_obsidian", "tuff", "calcite", "clay",
                "clay_ball", "flint", "bedrock", "dripstone_block", "pointed_dripstone")) return Category.STONE;
        // Any block item not matched above lands here, so the utility rule below only ever sees
        // items that are not BlockItems.
        if (item instanceof BlockItem) return Category.BUILDING_BLOCKS;
        if (item instanceof BucketItem || item instanceof HangingEntityItem || item instanceof SignItem
                || item instanceof SpawnEggItem || tagged(tags, "buckets") || vanilla(id, "compass", "recovery_compass", "clock",
                "spyglass", "lead", "name_tag", "map", "filled_map", "paper", "firework_rocket",
                "firework_star", "fire_charge", "ender_eye", "torch", "lantern", "chain", "iron_bars",
                "bowl", "flower_pot", "armor_stand") || mc && (path.endsWith("_banner_pattern")
                || path.endsWith("_smithing_template") || path.startsWith("music_disc_")
                || path.endsWith("_pottery_sherd"))) return Category.UTILITY;
        // Reached only when no rule above matched.
        return Category.MISCELLANEOUS;
    }

    /**
     * Holds static helpers only, so the class cannot be instantiated.
     */
    private ItemCategories() {
    }
}
