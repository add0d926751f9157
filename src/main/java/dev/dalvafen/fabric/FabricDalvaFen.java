/*
 * Registers the mod's sounds, blocks, items, entity and event hooks with Fabric, and also acts as
 * the InventoryAccess that shared code uses to read, rewrite and move item storages. onInitialize
 * puts suppliers for the sounds, bed and entity type into static fields on GolemSounds and
 * GolemHome, along with this instance, so other code can reach them later. Every storage lookup
 * goes through storage, which uses a golem found at the position before falling back to the
 * block's sided storage. sortable wraps a slotted storage as snapshot-and-replace Slots, and
 * moveStorages transfers items one stack at a time, each in its own transaction.
 */
package dev.dalvafen.fabric;

import dev.dalvafen.ChestGolem;
import dev.dalvafen.DalvaFen;
import dev.dalvafen.GolemBedBlock;
import dev.dalvafen.GolemBedItem;
import dev.dalvafen.GolemConversion;
import dev.dalvafen.GolemHome;
import dev.dalvafen.GolemSounds;
import dev.dalvafen.InventoryAccess;
import dev.dalvafen.InventoryOrganizer;
import dev.dalvafen.SortingWrenchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.ChestBlock;

// Fabric entry point: registers the mod's sounds, bed, golem entity type and wrench,
// hooks block use, commands and ticking, and provides inventory access through
// Fabric's transfer API.
public final class FabricDalvaFen implements ModInitializer, InventoryAccess {
    @Override
    public void onInitialize() {
        for (String id : List.of("golem_voice", "golem_creak")) {
            var loc = ResourceLocation.fromNamespaceAndPath("dalvafen", id);
            var sound = Registry.register(BuiltInRegistries.SOUND_EVENT, loc, SoundEvent.createVariableRangeEvent(loc));
            // The loop has exactly two ids, so every id that is not golem_voice goes to CREAK.
            if (id.equals("golem_voice")) GolemSounds.VOICE = () -> sound;
            else GolemSounds.CREAK = () -> sound;
        }
        // GolemHome keeps this instance in a static field, so the golem-side code uses these same
        // storage lookups.
        GolemHome.access = this;

        var bed = Registry.register(BuiltInRegistries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("dalvafen", "golem_bed"), new GolemBedBlock());
        GolemHome.BED = () -> bed;
        var bedItem = Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("dalvafen", "golem_bed"), new GolemBedItem(bed));
        var golem = Registry.register(BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("dalvafen", "chest_golem"),
                EntityType.Builder.of(ChestGolem::new, MobCategory.CREATURE)
                        .sized(0.8f, 1.15f).clientTrackingRange(8).build("dalvafen:chest_golem"));
        GolemHome.TYPE = () -> golem;
        // Living entity types need default attributes before they can spawn; ChestGolem.attributes
        // supplies them.
        FabricDefaultAttributeRegistry.register(golem, ChestGolem.attributes());

        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> entries.accept(bedItem));

        var wrench = Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("dalvafen", "sorting_wrench"), new SortingWrenchItem(this));
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> entries.accept(wrench));
        // Let the bed (on a chest or marked block) and the wrench act on the clicked
        // block before the block's own interaction runs.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // The bed is handled first and only on a chest or a marked block; on any other block
            // the bed falls through to PASS, so its normal item use still runs.
            if (!player.isSpectator() && hand == InteractionHand.MAIN_HAND
                    && player.getItemInHand(hand).getItem() instanceof GolemBedItem bedTool
                    && (level.getBlockState(hit.getBlockPos()).getBlock() instanceof ChestBlock
                    || GolemConversion.isMarked(level, hit.getBlockPos()))) {
                return bedTool.useOn(new UseOnContext(player, hand, hit));
            }
            // The wrench takes over clicks on any block, but only in the main hand; off-hand use
            // and spectators always get PASS.
            if (!player.isSpectator() && hand == InteractionHand.MAIN_HAND
                    && player.getItemInHand(hand).getItem() instanceof SortingWrenchItem w) {
                return w.useOn(new UseOnContext(player, hand, hit));
            }
            return InteractionResult.PASS;
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                DalvaFen.commands(dispatcher, this));
        // Shared per-tick work runs at the end of each server tick with this instance as the
        // storage access.
        ServerTickEvents.END_SERVER_TICK.register(server -> DalvaFen.tick(server, this));
        // Shared state is cleared when the server stops, so it does not carry over into the next
        // world loaded in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> DalvaFen.clear());
    }

    // A golem at the position exposes its own inventory; otherwise the block's
    // sided item storage is used.
    private static Storage<ItemVariant> storage(ServerLevel level, BlockPos pos, Direction side) {
        var golem = GolemHome.find(level, pos);
        // A golem at the position takes priority even if a block storage also exists there.
        return golem != null ? InventoryStorage.of(golem, side) : ItemStorage.SIDED.find(level, pos, side);
    }

    @Override
    public boolean exists(ServerLevel level, BlockPos pos, Direction side) {
        return storage(level, pos, side) != null;
    }

    @Override
    public InventoryOrganizer.Slots slots(ServerLevel level, BlockPos pos, Direction side) {
        var s = storage(level, pos, side);
        // Golem inventories allow up to 32768 slots and block storages up to 512; a storage
        // without slots gives null, so it cannot be sorted.
        return s instanceof SlottedStorage<ItemVariant> slotted
                ? sortable(slotted, GolemHome.find(level, pos) != null ? 32768 : 512) : null;
    }

    @Override
    public List<InventoryOrganizer.Slots> conversionInventories(ServerLevel level, BlockPos pos, Direction side) {
        var source = storage(level, pos, side);
        // Conversion always uses the 32768-slot cap and returns an empty list, not null, when the
        // storage is missing or has no slots.
        return source instanceof SlottedStorage<ItemVariant> slotted ? List.of(sortable(slotted, 32768)) : List.of();
    }

    // Snapshot the storage, then replace its contents only if nothing changed meanwhile.
    static InventoryOrganizer.Slots sortable(SlottedStorage<ItemVariant> slotted) {
        return sortable(slotted, 512);
    }

    static InventoryOrganizer.Slots sortable(SlottedStorage<ItemVariant> slotted, int maxSlots) {
        return new InventoryOrganizer.Slots() {
            @Override public List<ItemStack> read() {
                // Null means the snapshot cannot be taken: there are too many slots, or one amount
                // does not fit in an int stack count.
                if (slotted.getSlotCount() > maxSlots) return null;
                var out = new ArrayList<ItemStack>();
                for (var view : slotted.getSlots()) {
                    if (view.getAmount() > Integer.MAX_VALUE) return null;
                    // Blank slots become EMPTY, so list index i is always slot i, which replace
                    // depends on.
                    out.add(view.isResourceBlank() ? ItemStack.EMPTY
                            : view.getResource().toStack((int) view.getAmount()));
                }
                return out;
            }

            @Override public boolean replace(List<ItemStack> expected, List<ItemStack> stacks) {
                // The write is refused if the storage changed since expected was read, or if the
                // new layout has a different length.
                if (!InventoryOrganizer.same(expected, read()) || expected.size() != stacks.size()) return false;
                // An early return closes the transaction without committing it, which aborts it,
                // so a half-finished swap leaves the storage as it was.
                try (var transaction = Transaction.openOuter()) {
                    for (int index = 0; index < expected.size(); index++) {
                        var stack = expected.get(index);
                        // The first pass removes exactly the expected contents from every slot,
                        // and the second pass refills the slots by index. For example, with
                        // expected [4 dirt, empty] and stacks [empty, 4 dirt], the code takes 4
                        // out of slot 0 and then puts 4 into slot 1.
                        if (!stack.isEmpty() && slotted.getSlot(index).extract(ItemVariant.of(stack), stack.getCount(), transaction)
                                != stack.getCount()) return false;
                    }
                    for (int index = 0; index < stacks.size(); index++) {
                        var stack = stacks.get(index);
                        if (!stack.isEmpty() && slotted.getSlot(index).insert(ItemVariant.of(stack), stack.getCount(), transaction)
                                != stack.getCount()) return false;
                    }
                    transaction.commit();
                    return true;
                }
            }
        };
    }

    @Override
    @SuppressWarnings("UnstableApiUsage")
    public int move(ServerLevel level, BlockPos fromPos, Direction fromSide, BlockPos toPos,
                    Direction toSide, Predicate<ItemStack> filter, int limit) {
        return moveStorages(storage(level, fromPos, fromSide), storage(level, toPos, toSide), filter, limit);
    }

    // Moves up to limit items passing the filter between two Fabric storages, returning
    // the count moved. Each stack transfers in its own transaction; if the target takes
    // only part of it, the transaction is rolled back and just the accepted amount is
    // moved instead. Null or identical storages move nothing.
    static int moveStorages(Storage<ItemVariant> source, Storage<ItemVariant> target,
                            Predicate<ItemStack> filter, int limit) {
        // Moving from a storage into itself would only shuffle items, so it counts as zero.
        if (source == null || target == null || source == target) return 0;
        int moved = 0;
        for (var view : source) {
            if (moved >= limit) break;
            var variant = view.getResource();
            if (variant.isBlank() || !filter.test(variant.toStack())) continue;

            try (var transaction = Transaction.openOuter()) {
                // With limit 64, moved 60 and 32 in the view, wanted is 4.
                long wanted = Math.min(limit - moved, view.getAmount());
                long extracted = view.extract(variant, wanted, transaction);
                // Continuing here closes the transaction uncommitted, so nothing is changed.
                if (extracted <= 0) continue;
                long inserted = target.insert(variant, extracted, transaction);
                if (inserted == extracted) {
                    transaction.commit();
                    // The cast is safe because inserted is at most limit minus moved, which is an
                    // int.
                    moved += (int) inserted;
                } else {
                    // Target took only part: roll back, then move just what it accepted.
                    transaction.abort();
                    // Committing now would destroy the extracted items that the target did not
                    // take. For example, if 16 are extracted and 10 are accepted, the code rolls
                    // back and then moves just 10.
                    if (inserted <= 0) continue;
                    try (var retry = Transaction.openOuter()) {
                        long back = view.extract(variant, inserted, retry);
                        // The retry commits only if both the extraction and the insertion are
                        // complete; otherwise it closes uncommitted and this stack moves nothing.
                        if (back == inserted && target.insert(variant, back, retry) == back) {
                            retry.commit();
                            moved += (int) back;
                        }
                    }
                }
            }
        }
        return moved;
    }
}
