/*
 * Builds the filter entries shown for chest labels, splits them into pages of PAGE_SIZE, and
 * tweaks packed colors. A Filter pairs a kind with a value and resolves its display name and icon
 * item by that kind. The filters method produces an ordered, deduplicated list, taken either from
 * one destination's rules or values, from every category, or from the values of all network
 * targets.
 */
package dev.dalvafen;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Filter entries, paging and color helpers for chest labels. */
final class LabelColors {
    static final int PAGE_SIZE = 45;

    /**
     * The kind selects how value is read: a category id, an item id, a mod name, or nothing at all
     * for "any".
     */
    record Filter(String kind, String value) {
        /** Display name for this filter, capitalized. */
        Component name() {
            // Unknown category ids and unresolvable item ids fall back to showing the raw value
            // text.
            Component name = switch (kind) {
                case "category" -> ItemCategories.byId(this.value)
                        .map(ItemCategories.Category::label)
                        .orElse(Component.literal(this.value));
                case "item" -> {
                    ResourceLocation id = ResourceLocation.tryParse(this.value);
                    // tryParse returns null for malformed ids, and the containsKey check keeps
                    // unregistered ids from resolving to a registry default.
                    yield id == null || !BuiltInRegistries.ITEM.containsKey(id)
                            ? Component.literal(this.value)
                            : BuiltInRegistries.ITEM.get(id).getDescription();
                }
                // "my_mod" shows as "My mod" after capitalizing.
                case "mod" -> Component.literal(this.value.replace('_', ' '));
                case "any" -> Component.translatable("label.dalvafen.overflow");
                default -> Component.literal(this.value);
            };
            return ChestLabels.capitalized(name);
        }

        /**
         * Only an item filter whose id resolves shows its own item. Mod filters show a book, "any"
         * shows a hopper, and every other case, including unresolved items, shows paper.
         */
        Item icon() {
            if (this.kind.equals("item")) {
                ResourceLocation id = ResourceLocation.tryParse(this.value);
                if (id != null && BuiltInRegistries.ITEM.containsKey(id)) return BuiltInRegistries.ITEM.get(id);
            }
            return this.kind.equals("mod") ? Items.BOOK
                    : this.kind.equals("any") ? Items.HOPPER : Items.PAPER;
        }
    }

    static List<Filter> filters(NetworkData.Network network, String kind, NetworkData.Target destination) {
        // With a destination but no kind, the destination's own rules are returned as-is, in their
        // order, with mixed kinds and no deduplication.
        if (destination != null && kind == null) {
            return destination.filters().stream()
                    .map(rule -> new Filter(rule.kind(), rule.value())).toList();
        }
        // LinkedHashSet removes values repeated across targets but keeps first-seen order.
        LinkedHashSet<String> values = new LinkedHashSet<>();
        if (destination != null) {
            values.addAll(destination.values(kind));
        } else if (kind.equals("category")) {
            // Categories are always offered in full, in declaration order, whatever the network
            // contains.
            for (ItemCategories.Category category : ItemCategories.Category.values()) {
                values.add(category.id());
            }
        } else {
            for (NetworkData.Target target : network.targets) values.addAll(target.values(kind));
            // The empty value guarantees a single "any" entry even if no target defines one.
            if (kind.equals("any")) values.add("");
        }
        return values.stream().map(value -> new Filter(kind, value)).toList();
    }

    /**
     * Ceiling division with a minimum of one page: 0 gives 1, 45 gives 1, 46 gives 2.
     */
    static int pages(int count) { return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE); }

    static <T> List<T> page(List<T> filters, int page) {
        // Clamps the page into range: with 100 filters, page 7 becomes page 2, so start is 90 and
        // the view covers 90 to 100; negative pages become 0.
        int start = Math.max(0, Math.min(page, pages(filters.size()) - 1)) * PAGE_SIZE;
        return filters.subList(start, Math.min(start + PAGE_SIZE, filters.size()));
    }

    /** Shifts one 8-bit channel of a packed color by delta, clamped to 0..255. */
    static int adjustChannel(int color, int shift, int delta) {
        // For 0x336699 with shift 8 and delta 200, green is 0x66 (102), which clamps from 302 to
        // 255.
        int channel = Math.max(0, Math.min(255, (color >> shift & 255) + delta));
        // Clears the channel's bits and ORs in the new value, so 0x336699 becomes 0x33FF99.
        return (color & ~(255 << shift)) | (channel << shift);
    }

    private LabelColors() {
    }
}
