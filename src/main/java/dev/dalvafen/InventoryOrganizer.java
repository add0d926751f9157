/*
 * Sorts an inventory by merging equal stacks and ordering them by name, tag or count. It writes
 * the result back only through a Slots replace that is given the contents first read. tick runs
 * this for the dock and target inventories of every auto-sorting network in loaded chunks. The
 * static SEEN map skips an inventory whose contents and method match what the last pass left
 * there.
 */
package dev.dalvafen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** Combines and orders the stacks of an inventory, on request or when its contents change. */
public final class InventoryOrganizer {
    public enum Method { NAME, TAGS, COUNT }

    /** One inventory's slots as a snapshot that is written back only if nothing changed meanwhile. */
    public interface Slots {
        List<ItemStack> read();
        /**
         * expected is the list read before sorting, so an implementation can decline the write if
         * the inventory changed since.
         */
        boolean replace(List<ItemStack> expected, List<ItemStack> stacks);
    }

    private record Seen(Method method, List<ItemStack> stacks) {}

    /** The last sorted contents per inventory, so automatic sorting acts only on a change. */
    private static final Map<String, Seen> SEEN = new HashMap<>();

    public static void clear() {
        SEEN.clear();
    }

    public static boolean same(List<ItemStack> a, List<ItemStack> b) {
        // Null on either side counts as different, so a missing snapshot never matches, and
        // ItemStack.matches compares item, count and components slot by slot.
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!ItemStack.matches(a.get(i), b.get(i))) return false;
        return true;
    }

    private static String name(ItemStack stack) {
        return stack.getHoverName().getString();
    }

    // The first alphabetical tag id, or null for an untagged item.
    private static String group(ItemStack stack) {
        // For example, an item tagged both b:x and a:y groups under a:y.
        return stack.getTags().map(tag -> tag.location().toString()).sorted().findFirst().orElse(null);
    }

    private static Comparator<ItemStack> order(Method method) {
        Comparator<ItemStack> byName = Comparator.comparing(InventoryOrganizer::name, String.CASE_INSENSITIVE_ORDER);
        Comparator<ItemStack> largest = Comparator.comparingInt(ItemStack::getCount).reversed();
        return switch (method) {
            case NAME -> byName.thenComparing(largest);
            // Untagged items sort after every tagged one, and within one tag items order by name,
            // then larger stacks first.
            case TAGS -> Comparator.comparing(InventoryOrganizer::group, Comparator.nullsLast(Comparator.<String>naturalOrder()))
                    .thenComparing(byName).thenComparing(largest);
            case COUNT -> largest.thenComparing(byName);
        };
    }

    /** Sorts the inventory; true when it ends sorted, whether or not anything had to move. */
    public static boolean organize(Slots slots, Method method) {
        List<ItemStack> before = slots.read();
        if (before == null) return false;
        List<ItemStack> combined = new ArrayList<>();
        for (ItemStack stack : before) {
            if (stack.isEmpty()) continue;
            // Copying leaves the before snapshot untouched, since same and replace still compare
            // against it.
            ItemStack rest = stack.copy();
            for (ItemStack into : combined) {
                if (rest.isEmpty()) break;
                if (!ItemStack.isSameItemSameComponents(into, rest)) continue;
                // With a limit of 64, two stacks of 40 stone merge as 40 + 24 = 64, leaving a
                // second stack of 16.
                int moved = Math.min(rest.getCount(), into.getMaxStackSize() - into.getCount());
                into.grow(moved);
                rest.shrink(moved);
            }
            if (!rest.isEmpty()) combined.add(rest);
        }
        // Empty slots were dropped above, so once the list is padded back to its original size all
        // empties sit at the end.
        combined.sort(order(method));
        while (combined.size() < before.size()) combined.add(ItemStack.EMPTY);
        // An inventory that is already sorted counts as success without a write.
        return same(before, combined) || slots.replace(before, combined);
    }

    public static void tick(MinecraftServer server, InventoryAccess access) {
        for (ServerLevel level : server.getAllLevels()) {
            for (var entry : NetworkData.get(level).networks.entrySet()) {
                NetworkData.Network network = entry.getValue();
                if (!network.autoSort) continue;
                Map<BlockPos, Direction> inventories = new HashMap<>();
                // The map keeps one entry per position, so a target at the dock's position, or one
                // listed twice, is sorted once.
                inventories.put(entry.getKey(), network.face);
                network.targets.forEach(target -> inventories.put(target.pos(), target.face()));
                inventories.forEach((pos, face) -> {
                    if (!DalvaFen.loaded(level, pos)) return;
                    Slots slots = access.slots(level, pos, face);
                    List<ItemStack> contents = slots == null ? null : slots.read();
                    if (contents == null) return;
                    // The dimension id in the key keeps equal positions in different dimensions
                    // apart.
                    String key = level.dimension().location() + ":" + DalvaFen.canonical(level, pos).asLong();
                    Seen seen = SEEN.get(key);
                    // Only unchanged contents sorted by the same method are skipped, so switching
                    // a network's method resorts at once.
                    if (seen != null && seen.method == network.sortMethod && same(seen.stacks, contents)) return;
                    organize(slots, network.sortMethod);
                    // Reading again after sorting stores what this pass left behind, so the next
                    // tick acts only on a later change.
                    SEEN.put(key, new Seen(network.sortMethod, slots.read()));
                });
            }
        }
    }

    private InventoryOrganizer() {}
}
