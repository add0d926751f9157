/*
 * Serves as the mod entry point and as the InventoryAccess used by the shared code, backed by
 * NeoForge item handlers. The constructor enables Sophisticated Storage geometry, installs itself
 * as GolemHome.access, registers content and hooks the right-click, command, tick and server-stop
 * events. Inventory lookups go through handler, which prefers a golem at the position over the
 * block's capability. sortable wraps a handler as InventoryOrganizer.Slots, and replace writes
 * only if the slots still match the snapshot taken before. moveHandlers transfers items by
 * simulating first and then executing, and passes anything that cannot be put back to a rescue
 * callback.
 */
package dev.dalvafen.neoforge;

import com.mojang.logging.LogUtils;

import dev.dalvafen.ChestGeometry;
import dev.dalvafen.ChestGolem;
import dev.dalvafen.DalvaFen;
import dev.dalvafen.GolemBedItem;
import dev.dalvafen.GolemConversion;
import dev.dalvafen.GolemHome;
import dev.dalvafen.InventoryAccess;
import dev.dalvafen.InventoryOrganizer;
import dev.dalvafen.SortingWrenchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("dalvafen")
public final class NeoForgeDalvaFen implements InventoryAccess {
    private final DeferredRegister.Items items = DeferredRegister.createItems("dalvafen");
    /**
     * The wrench item receives this instance as its inventory access.
     */
    private final DeferredItem<Item> wrench = items.register("sorting_wrench", () -> new SortingWrenchItem(this));

    public NeoForgeDalvaFen(IEventBus modBus) {
        ChestGeometry.enableSophisticatedStorage();
        GolemHome.access = this;
        GolemRegistration.init(modBus);
        items.register(modBus);
        modBus.addListener(this::creativeTab);
        NeoForge.EVENT_BUS.addListener(this::rightClick);
        NeoForge.EVENT_BUS.addListener(this::commands);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(this::stopped);
    }
    private void creativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) { event.accept(wrench); event.accept(GolemRegistration.BED_ITEM.get()); }
    }
    private void rightClick(PlayerInteractEvent.RightClickBlock event) {
        // With the main hand, a wrench on any block, or a golem bed on a chest or on a position
        // GolemConversion has marked, denies the block's own use and allows the item's use. The
        // chest then does not open and the item's action runs instead.
        if (!event.getEntity().isSpectator() && event.getHand() == InteractionHand.MAIN_HAND
                && (event.getItemStack().getItem() instanceof SortingWrenchItem
                    || event.getItemStack().getItem() instanceof GolemBedItem
                       && (event.getLevel().getBlockState(event.getPos()).getBlock() instanceof ChestBlock
                           || GolemConversion.isMarked(event.getLevel(), event.getPos())))) {
            event.setUseBlock(TriState.FALSE);
            event.setUseItem(TriState.TRUE);
        }
    }
    private void commands(RegisterCommandsEvent event) { DalvaFen.commands(event.getDispatcher(), this); }
    private void tick(ServerTickEvent.Post event) { DalvaFen.tick(event.getServer(), this); }
    private void stopped(ServerStoppedEvent event) { DalvaFen.clear(); }

    private static IItemHandler handler(ServerLevel level, BlockPos pos, Direction face) {
        // A golem at the position takes precedence and is wrapped with InvWrapper. Otherwise the
        // block's item handler capability for the face is used, which may be null.
        ChestGolem golem = GolemHome.find(level, pos);
        return golem != null ? new InvWrapper(golem) : level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
    }
    @Override public boolean exists(ServerLevel level, BlockPos pos, Direction face) {
        return handler(level, pos, face) != null;
    }
    @Override public InventoryOrganizer.Slots slots(ServerLevel level, BlockPos pos, Direction face) {
        IItemHandler handler = handler(level, pos, face);
        // Golem inventories accept up to 32768 slots and others up to 512. A handler that cannot
        // be modified yields null.
        return handler instanceof IItemHandlerModifiable modifiable
            ? sortable(modifiable, GolemHome.find(level, pos) != null ? 32768 : 512, false) : null;
    }
    @Override public List<InventoryOrganizer.Slots> conversionInventories(ServerLevel level, BlockPos pos, Direction face) {
        ArrayList<InventoryOrganizer.Slots> result = new ArrayList<>();
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        // For Sophisticated Storage blocks, the inventory and upgrade handlers are reached by
        // reflection on the storage wrapper of this block and of its conversion partner. The
        // identity set drops a handler that both positions return.
        if (BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getNamespace()
                .equals("sophisticatedstorage")) {
            ArrayList<BlockPos> positions = new ArrayList<>();
            positions.add(pos);
            BlockPos other = ChestGeometry.conversionPartner(level, pos);
            if (other != null) positions.add(other);
            try {
                for (BlockPos position : positions) {
                    BlockEntity entity = level.getBlockEntity(position);
                    if (entity == null) continue;
                    Object wrapper = entity.getClass().getMethod("getStorageWrapper").invoke(entity);
                    for (String method : List.of("getInventoryHandler", "getUpgradeHandler")) {
                        Object raw = wrapper.getClass().getMethod(method).invoke(wrapper);
                        if (raw instanceof IItemHandlerModifiable modifiable && seen.add(raw))
                            result.add(sortable(modifiable, 32768, true));
                    }
                }
                // An empty reflective result falls through to the generic handler below.
                if (!result.isEmpty()) return result;
            } catch (ReflectiveOperationException ignored) {
                // Partial reflective results are discarded, so the fallback does not mix with
                // them.
                result.clear();
            }
        }
        IItemHandler source = handler(level, pos, face);
        if (source instanceof IItemHandlerModifiable modifiable) result.add(sortable(modifiable, 32768, true));
        return result;
    }
    static InventoryOrganizer.Slots sortable(IItemHandlerModifiable handler) {
        return sortable(handler, 512, false);
    }
    /**
     * read refuses (returns null) when the handler has more slots than limit. Migration writes
     * skip the per-slot extraction and insertion checks.
     */
    static InventoryOrganizer.Slots sortable(IItemHandlerModifiable handler, int limit, boolean migration) {
        return new InventoryOrganizer.Slots() {
            public List<ItemStack> read() {
                if (handler.getSlots() > limit) return null;
                List<ItemStack> result = new ArrayList<>();
                for (int i = 0; i < handler.getSlots(); i++) result.add(handler.getStackInSlot(i).copy());
                return result;
            }
            public boolean replace(List<ItemStack> before, List<ItemStack> after) {
                // Writes go ahead only if the current contents still match the snapshot the caller
                // sorted from, and if both lists have the same size.
                if (!InventoryOrganizer.same(before, read()) || before.size() != after.size()) return false;
                // Outside migration, simulate extraction and check insertion limits before writing any slot.
                if (!migration) for (int i = 0; i < after.size(); i++) {
                    ItemStack old = before.get(i), next = after.get(i);
                    // Simulating extraction must return exactly the old stack, otherwise the slot
                    // will not give up its contents.
                    if (!old.isEmpty() && !ItemStack.matches(old, handler.extractItem(i, old.getCount(), true))) return false;
                    // A new stack must be valid for the slot and fit within the smaller of the
                    // slot limit and the item's max stack size. For example, 20 ender pearls fail
                    // against a limit of 64, because their max stack size is 16.
                    if (!next.isEmpty() && (!handler.isItemValid(i, next)
                            || next.getCount() > Math.min(handler.getSlotLimit(i), next.getMaxStackSize()))) return false;
                }
                int applied = 0;
                // applied counts the slot being attempted as well, so if setting slot 3 throws,
                // applied is 4 and slots 0..3 are restored from before.
                try { for (int i = 0; i < after.size(); i++) { applied = i + 1; handler.setStackInSlot(i, after.get(i).copy()); } return true; }
                catch (RuntimeException failure) {
                    for (int i = 0; i < applied; i++) handler.setStackInSlot(i, before.get(i).copy());
                    LogUtils.getLogger().warn("Dump Chest: skipped sorting an inventory that rejected a slot update.", failure);
                    return false;
                }
            }
        };
    }
    @Override public int move(ServerLevel level, BlockPos from, Direction fromFace, BlockPos to, Direction toFace, Predicate<ItemStack> filter, int limit) {
        IItemHandler source = handler(level, from, fromFace), target = handler(level, to, toFace);
        // Items that cannot be put back are dropped as an item entity above the centre of the
        // source block.
        return moveHandlers(source, target, filter, limit, remainder ->
            level.addFreshEntity(new ItemEntity(level, from.getX() + 0.5, from.getY() + 1, from.getZ() + 0.5, remainder)));
    }

    static int moveHandlers(IItemHandler source, IItemHandler target, Predicate<ItemStack> filter, int limit, Consumer<ItemStack> rescue) {
        // Missing handlers, or a source that is the same object as the target, move nothing.
        if (source == null || target == null || source == target) return 0;
        int moved = 0;
        for (int slot = 0; slot < source.getSlots() && moved < limit; slot++) {
            // Extraction is simulated up to the remaining budget, and the filter sees that sample.
            ItemStack sample = source.extractItem(slot, limit - moved, true);
            if (sample.isEmpty() || !filter.test(sample)) continue;
            // Simulated insertion decides how much to take. For example, a 64-item sample with 24
            // left over gives accepted 40.
            int accepted = sample.getCount() - ItemHandlerHelper.insertItemStacked(target, sample, true).getCount();
            if (accepted <= 0) continue;
            ItemStack extracted = source.extractItem(slot, accepted, false);
            if (extracted.isEmpty()) continue;
            // The real insert may take less than the simulation did, so moved counts what actually
            // landed.
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(target, extracted, false);
            moved += extracted.getCount() - remainder.getCount();
            // Leftovers go back into their own slot first, then into any slot of the source, and
            // only what still remains reaches rescue.
            if (!remainder.isEmpty() && (remainder = source.insertItem(slot, remainder, false)).isEmpty()) continue;
            if (!remainder.isEmpty()) remainder = ItemHandlerHelper.insertItemStacked(source, remainder, false);
            if (!remainder.isEmpty()) rescue.accept(remainder);
        }
        // The total never exceeds limit, because each extraction is capped at limit minus moved.
        return moved;
    }
}
