/*
 * Keeps per-world sorting-network state as Minecraft saved data, keyed by each network's block
 * position, and converts it to and from NBT. Each Network holds its owner, face, an optional golem
 * UUID, filtered Targets, per-chest appearances, label sizing, sort settings and per-kind label
 * colors. get obtains or creates the single instance from the level's data storage, and load runs
 * when a saved copy exists. save writes fields under the tag names load reads. A target whose
 * rules share one kind is written as flat Kind/Value strings, while a mixed target also writes a
 * Filters list.
 */
package dev.dalvafen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class NetworkData extends SavedData {
    /**
     * Insertion-ordered, so save writes networks in the order they were added or loaded.
     */
    public final Map<BlockPos, Network> networks = new LinkedHashMap<>();

    public static final class Network {
        public final UUID owner;
        public final Direction face;
        /**
         * Null when no golem is assigned, in which case save omits the Golem tag.
         */
        public UUID golem;
        /** Filtered destinations of this network. */
        public final List<Target> targets = new ArrayList<>();
        /** Saved chest appearances keyed by position. */
        public final Map<BlockPos, ChestAppearance> appearances = new HashMap<>();
        /**
         * Not written by save, so it starts at 0 after a load.
         */
        public int cursor;

        /** Returns this chest's saved appearance, creating a default one if missing. */
        public ChestAppearance appearance(BlockPos pos) {
            // Copies pos with immutable so a mutable position used as a key cannot change later
            // and break hash lookup; the created default is stored in the map.
            return appearances.computeIfAbsent(pos.immutable(), ignored -> new ChestAppearance());
        }

        /** Read-only appearance lookup that does not create missing state. */
        public ChestAppearance appearanceOrDefault(BlockPos pos) {
            // The fallback is a fresh ChestAppearance that is not added to the map, so changes
            // made to it are not kept.
            return appearances.getOrDefault(pos, new ChestAppearance());
        }

        private int labelSize = 100; // percentage scale of every panel's labels

        /** Network-wide label size, 50-200%, shared by all panels. */
        public int labelSize() {
            return labelSize;
        }

        public void setLabelSize(int percent) {
            // Clamps into 50..200; for example 30 becomes 50 and 250 becomes 200. load also passes
            // saved values through here.
            labelSize = Math.max(50, Math.min(200, percent));
        }

        public float labelScale() {
            // At 100% this gives 0.24, at 50% 0.12 and at 200% 0.48.
            return 0.24f * labelSize / 100f;
        }

        // Set when routing must be recomputed.
        public boolean routingDirty = true;

        /** Whether the network sorts automatically. */
        public boolean autoSort = true;
        /**
         * Kept when the saved SortMethod name matches no constant.
         */
        public InventoryOrganizer.Method sortMethod = InventoryOrganizer.Method.NAME;
        /** Per-kind label colors, shared by the whole network. */
        public final Map<String, Integer> categoryColors = new HashMap<>();
        public final Map<String, Integer> itemColors = new HashMap<>();
        public final Map<String, Integer> modColors = new HashMap<>();
        /**
         * Holds the colors for the "any" kind.
         */
        public final Map<String, Integer> overflowColors = new HashMap<>();

        /** Returns the saved color map for one filter kind. */
        public Map<String, Integer> colors(String kind) {
            // Returns the live map, so callers change the network's state directly; an unknown
            // kind throws.
            return switch (kind) {
                case "category" -> categoryColors;
                case "item" -> itemColors;
                case "mod" -> modColors;
                case "any" -> overflowColors;
                default -> throw new IllegalArgumentException("Unknown filter kind: " + kind);
            };
        }

        /** Stored color, or the per-kind default. */
        public int color(String kind, String value) {
            // Category and every other kind fall back to 0x55FFFF, but colors still throws for
            // kinds outside the four known ones.
            int fallback = switch (kind) {
                case "item" -> 0x55FF55;
                case "mod" -> 0xFF55FF;
                case "any" -> 0xFFFF55;
                default -> 0x55FFFF;
            };
            return colors(kind).getOrDefault(value, fallback);
        }

        public void setColor(String kind, String value, int rgb) {
            // Keeps only the low 24 bits, dropping any alpha byte: 0x80FF0000 is stored as
            // 0xFF0000.
            colors(kind).put(value, rgb & 0xFFFFFF);
        }

        public void resetColor(String kind, String value) {
            colors(kind).remove(value);
        }

        public int categoryColor(String category) {
            return color("category", category);
        }

        public Network(UUID owner, Direction face) {
            this.owner = owner;
            this.face = face;
        }
    }

    /** One independent matcher inside a panel. */
    public record Rule(String kind, String value) {}

    /** A single filtered destination belonging to a network. */
    public record Target(BlockPos pos, Direction face, List<Rule> filters) {
        /**
         * Freezes the position and drops duplicate rules while keeping first-seen order; the
         * resulting list is unmodifiable.
         */
        public Target {
            pos = pos.immutable();
            filters = List.copyOf(new LinkedHashSet<>(filters));
        }

        public Target(BlockPos pos, Direction face, String kind, String value) {
            // For "any" the value is ignored and one rule with an empty value is made; otherwise
            // the value is split on commas, trimmed and blanks dropped, so "a, ,b,a" yields rules
            // a and b once the compact constructor removes the repeated a.
            this(pos, face, kind.equals("any")
                    ? List.of(new Rule("any", ""))
                    : Arrays.stream(value.split(","))
                    .map(String::trim)
                    .filter(id -> !id.isEmpty())
                    .map(id -> new Rule(kind, id))
                    .toList());
        }

        public String kind() {
            // One distinct kind gives that kind and several give "mixed"; with no filters the
            // count is 0, so the result is also "mixed" and get(0) is never reached.
            return filters.stream().map(Rule::kind).distinct().count() == 1L ? filters.get(0).kind() : "mixed";
        }

        public String value() {
            return String.join(",", values());
        }

        public List<String> values() {
            // Skips empty values, such as the any rule's, and merges equal values coming from
            // different kinds.
            return filters.stream().map(Rule::value).filter(value -> !value.isEmpty()).distinct().toList();
        }

        public List<String> values(String kind) {
            // Unlike values(), this keeps empty values and repeats.
            return filters.stream().filter(rule -> rule.kind().equals(kind)).map(Rule::value).toList();
        }

        public List<String> categories() {
            return values("category");
        }

        public Target forKind(String kind) {
            // Copy holding only the rules of the given kind, possibly none.
            return new Target(pos, face, filters.stream().filter(rule -> rule.kind().equals(kind)).toList());
        }

        /**
         * Choosing any discards earlier rules and yields just the any rule; otherwise the previous
         * target's non-any rules are carried over and the new rule appended. Example: previous
         * [category:food] plus item:apple gives [category:food, item:apple], whose kind is mixed.
         */
        public static Target linked(Target previous, BlockPos pos, Direction face, String kind, String value) {
            if (kind.equals("any")) {
                return new Target(pos, face, kind, "");
            }
            var rules = new ArrayList<Rule>();
            if (previous != null) {
                previous.filters.stream().filter(rule -> !rule.kind().equals("any")).forEach(rules::add);
            }
            rules.add(new Rule(kind, value));
            return new Target(pos, face, rules);
        }
    }

    public static NetworkData get(ServerLevel level) {
        // Stored under the name dalvafen_networks; NetworkData::new supplies an empty instance
        // when nothing is saved, and no data-fix type is given.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(NetworkData::new, NetworkData::load, null), "dalvafen_networks");
    }

    public static NetworkData load(CompoundTag tag, HolderLookup.Provider registries) {
        var data = new NetworkData();
        for (Tag entry : tag.getList("Networks", Tag.TAG_COMPOUND)) {
            CompoundTag n = (CompoundTag) entry;
            // Entries without an owner are dropped entirely.
            if (!n.hasUUID("Owner")) {
                continue;
            }
            Network network = new Network(n.getUUID("Owner"), Direction.from3DDataValue(n.getInt("Face")));
            if (n.hasUUID("Golem")) {
                network.golem = n.getUUID("Golem");
            }
            if (n.contains("LabelSize")) {
                network.setLabelSize(n.getInt("LabelSize"));
            }
            // A missing AutoSort tag reads as true, matching the field default.
            network.autoSort = !n.contains("AutoSort") || n.getBoolean("AutoSort");
            try {
                // An absent tag reads as an empty string, which valueOf rejects, leaving the NAME
                // default.
                network.sortMethod = InventoryOrganizer.Method.valueOf(n.getString("SortMethod"));
            } catch (IllegalArgumentException ignored) {
            }
            // Skip colors for categories that no longer exist.
            CompoundTag colors = n.getCompound("CategoryColors");
            for (String category : colors.getAllKeys()) {
                if (ItemCategories.byId(category).isPresent()) {
                    network.categoryColors.put(category, colors.getInt(category) & 0xFFFFFF);
                }
            }
            // setColor masks each saved color to 24 bits, as the category loop above does.
            for (String kind : List.of("item", "mod", "any")) {
                CompoundTag savedColors = n.getCompound("LabelColors_" + kind);
                for (String value : savedColors.getAllKeys()) {
                    network.setColor(kind, value, savedColors.getInt(value));
                }
            }
            for (Tag saved : n.getList("Appearances", Tag.TAG_COMPOUND)) {
                CompoundTag appearance = (CompoundTag) saved;
                network.appearances.put(BlockPos.of(appearance.getLong("Pos")),
                        ChestAppearance.load(appearance));
            }
            for (Tag t : n.getList("Targets", Tag.TAG_COMPOUND)) {
                CompoundTag target = (CompoundTag) t;
                BlockPos pos = BlockPos.of(target.getLong("Pos"));
                Direction face = Direction.from3DDataValue(target.getInt("Face"));
                // Only mixed targets are saved with a Filters list; other targets go through the
                // Kind/Value constructor, which splits a comma-joined value back into rules.
                if (target.contains("Filters", Tag.TAG_LIST)) {
                    var rules = new ArrayList<Rule>();
                    for (Tag rule : target.getList("Filters", Tag.TAG_COMPOUND)) {
                        CompoundTag saved = (CompoundTag) rule;
                        rules.add(new Rule(saved.getString("Kind"), saved.getString("Value")));
                    }
                    network.targets.add(new Target(pos, face, rules));
                } else {
                    // Single-kind targets are stored as Kind/Value only.
                    network.targets.add(new Target(pos, face,
                            target.getString("Kind"), target.getString("Value")));
                }
            }
            // A later entry with the same position replaces an earlier one.
            data.networks.put(BlockPos.of(n.getLong("Pos")), network);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        networks.forEach((pos, network) -> {
            CompoundTag n = new CompoundTag();
            n.putLong("Pos", pos.asLong());
            n.putUUID("Owner", network.owner);
            n.putInt("Face", network.face.get3DDataValue());
            if (network.golem != null) {
                n.putUUID("Golem", network.golem);
            }
            // Always written, and load clamps it again through setLabelSize.
            n.putInt("LabelSize", network.labelSize());
            n.putBoolean("AutoSort", network.autoSort);
            n.putString("SortMethod", network.sortMethod.name());
            CompoundTag colors = new CompoundTag();
            network.categoryColors.forEach(colors::putInt);
            n.put("CategoryColors", colors);
            for (String kind : List.of("item", "mod", "any")) {
                CompoundTag savedColors = new CompoundTag();
                network.colors(kind).forEach(savedColors::putInt);
                n.put("LabelColors_" + kind, savedColors);
            }
            ListTag appearances = new ListTag();
            network.appearances.forEach((location, appearance) -> {
                CompoundTag saved = appearance.save();
                saved.putLong("Pos", location.asLong());
                appearances.add(saved);
            });
            n.put("Appearances", appearances);
            ListTag targets = new ListTag();
            for (Target target : network.targets) {
                CompoundTag t = new CompoundTag();
                t.putLong("Pos", target.pos.asLong());
                t.putInt("Face", target.face.get3DDataValue());
                // A single-kind target round-trips through this comma-joined value and the
                // splitting constructor, while mixed targets rely on the Filters list written
                // below.
                t.putString("Kind", target.kind());
                t.putString("Value", target.value());
                if (target.kind().equals("mixed")) {
                    ListTag rules = new ListTag();
                    for (Rule rule : target.filters()) {
                        CompoundTag saved = new CompoundTag();
                        saved.putString("Kind", rule.kind());
                        saved.putString("Value", rule.value());
                        rules.add(saved);
                    }
                    t.put("Filters", rules);
                }
                targets.add(t);
            }
            n.put("Targets", targets);
            list.add(n);
        });
        tag.put("Networks", list);
        return tag;
    }
}
