/*
 * Connects the shared DalvaFen logic to Forge by registering the sorting wrench, hooking
 * creative-tab, right-click, command, tick and server-stop events, and acting as the
 * InventoryAccess that GolemHome and DalvaFen use to reach inventories. Every inventory lookup
 * goes through handler, which prefers a chest golem at the position over the block entity's
 * item-handler capability. Slots views built by sortable let InventoryOrganizer read copies of a
 * handler's stacks and write a reordered list back, restoring the slots already written if a write
 * throws. The move method transfers filtered items between two handlers by simulating each extract
 * and insert before doing it.
 */
package dev.dalvafen.forge;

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
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("dalvafen")
public final class ForgeDalvaFen implements InventoryAccess {
    private final DeferredRegister<Item> items =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dalvafen");
    /**
     * The wrench item is built with this instance, so it reaches inventories through the same
     * InventoryAccess methods below.
     */
    private final RegistryObject<Item> wrench =
            items.register("sorting_wrench", () -> new SortingWrenchItem(this));

    /**
     * Sets GolemHome.access to this instance and hands the mod bus to GolemRegistration before
     * this class's own item register is attached; the remaining listeners go on the game-wide
     * Forge bus.
     */
    public ForgeDalvaFen() {
        ChestGeometry.enableSophisticatedStorage();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        GolemHome.access = this;
        GolemRegistration.init(modBus);
        items.register(modBus);
        modBus.addListener(this::creativeTab);
        MinecraftForge.EVENT_BUS.addListener(this::rightClick);
        MinecraftForge.EVENT_BUS.addListener(this::commands);
        MinecraftForge.EVENT_BUS.addListener(this::tick);
        MinecraftForge.EVENT_BUS.addListener(this::stopped);
    }

    private void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The wrench and the golem bed item are added only to the tools and utilities tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(wrench);
            event.accept(GolemRegistration.BED_ITEM.get());
        }
    }

    /** Holding the wrench, or a golem bed on a chest, uses the item instead of the clicked block. */
    private void rightClick(PlayerInteractEvent.RightClickBlock event) {
        // Spectators and off-hand clicks are ignored. The bed counts only when the clicked block
        // is a ChestBlock or a position GolemConversion has marked, while the wrench counts on any
        // block.
        if (!event.getEntity().isSpectator() && event.getHand() == InteractionHand.MAIN_HAND
                && (event.getItemStack().getItem() instanceof SortingWrenchItem
                || event.getItemStack().getItem() instanceof GolemBedItem
                        && (event.getLevel().getBlockState(event.getPos()).getBlock() instanceof ChestBlock
                                || GolemConversion.isMarked(event.getLevel(), event.getPos())))) {
            // Denying block use keeps the clicked block's own interaction, such as opening a
            // chest, from running, and allowing item use lets the held item's click handling run
            // instead.
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.ALLOW);
        }
    }

    private void commands(RegisterCommandsEvent event) {
        DalvaFen.commands(event.getDispatcher(), this);
    }

    private void tick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires at both the start and end phases, so checking for END makes
        // DalvaFen.tick run once per server tick.
        if (event.phase == TickEvent.Phase.END) DalvaFen.tick(event.getServer(), this);
    }

    private void stopped(ServerStoppedEvent event) {
        // Called after the server stops, so whatever DalvaFen.clear drops is not carried into
        // another server started in the same process.
        DalvaFen.clear();
    }

    /**
     * A golem at the position is wrapped with InvWrapper and wins over any block entity there.
     * Otherwise the result is the block entity's item-handler capability for the given face, or
     * null when there is no block entity or no such capability.
     */
    private static IItemHandler handler(ServerLevel level, BlockPos pos, Direction face) {
        ChestGolem golem = GolemHome.find(level, pos);
        if (golem != null) return new InvWrapper(golem);
        BlockEntity entity = level.getBlockEntity(pos);
        return entity == null ? null
                : entity.getCapability(ForgeCapabilities.ITEM_HANDLER, face).orElse(null);
    }

    @Override
    public boolean exists(ServerLevel level, BlockPos pos, Direction face) {
        return handler(level, pos, face) != null;
    }

    @Override
    public InventoryOrganizer.Slots slots(ServerLevel level, BlockPos pos, Direction face) {
        IItemHandler handler = handler(level, pos, face);
        // Handlers that cannot be written slot by slot yield null. Golem inventories get the
        // 32768-slot read limit and others 512, both with per-slot validation kept on.
        return handler instanceof IItemHandlerModifiable modifiable
                ? sortable(modifiable, GolemHome.find(level, pos) != null ? 32768 : 512, false)
                : null;
    }

    @Override
    public List<InventoryOrganizer.Slots> conversionInventories(
            ServerLevel level, BlockPos pos, Direction face) {
        // Collects every handler that a conversion has to empty. For Sophisticated Storage blocks
        // this is reached by reflection, and for anything else, or when that path fails, it is the
        // single handler at the position. The list can come back empty.
        ArrayList<InventoryOrganizer.Slots> result = new ArrayList<>();
        // Compared by identity, so a handler object returned again for the partner position is
        // added only once.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        if (BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getNamespace()
                .equals("sophisticatedstorage")) {
            ArrayList<BlockPos> positions = new ArrayList<>();
            positions.add(pos);
            // The partner position from ChestGeometry is searched too, so both halves' inventory
            // and upgrade handlers are collected.
            BlockPos other = ChestGeometry.conversionPartner(level, pos);
            if (other != null) positions.add(other);
            // Sophisticated Storage keeps its inventory and upgrade handlers behind a storage wrapper.
            try {
                for (BlockPos position : positions) {
                    BlockEntity entity = level.getBlockEntity(position);
                    if (entity == null) continue;
                    Object wrapper = entity.getClass().getMethod("getStorageWrapper")
                            .invoke(entity);
                    for (String method : List.of("getInventoryHandler", "getUpgradeHandler")) {
                        Object raw = wrapper.getClass().getMethod(method).invoke(wrapper);
                        if (raw instanceof IItemHandlerModifiable modifiable && seen.add(raw))
                            result.add(sortable(modifiable, 32768, true));
                    }
                }
                // If the reflective path found no modifiable handlers, control falls through to
                // the plain capability lookup below.
                if (!result.isEmpty()) return result;
            } catch (ReflectiveOperationException error) {
                // Any partial result is discarded on a reflection failure, so the fallback handler
                // is the only entry returned.
                result.clear();
            }
        }

        IItemHandler source = handler(level, pos, face);
        if (source instanceof IItemHandlerModifiable modifiable)
            result.add(sortable(modifiable, 32768, true));
        return result;
    }

    static InventoryOrganizer.Slots sortable(IItemHandlerModifiable handler) {
        // Uses the 512-slot limit with validation on.
        return sortable(handler, 512, false);
    }

    static InventoryOrganizer.Slots sortable(
            IItemHandlerModifiable handler, int limit, boolean migration) {
        return new InventoryOrganizer.Slots() {
            @Override public List<ItemStack> read() {
                // Inventories larger than the limit are reported as unreadable with null; for
                // example, a 600-slot handler under a 512 limit is never read or sorted.
                if (handler.getSlots() > limit) return null;
                List<ItemStack> result = new ArrayList<>();
                for (int i = 0; i < handler.getSlots(); i++)
                    result.add(handler.getStackInSlot(i).copy());
                return result;
            }

            @Override public boolean replace(List<ItemStack> before, List<ItemStack> after) {
                // Refuses to write unless the caller's before list still equals the live contents
                // and the new list has the same length.
                if (!InventoryOrganizer.same(before, read()) || before.size() != after.size())
                    return false;
                // Outside migration, each old stack must come out whole in a simulated extract,
                // and each new stack must be accepted by the slot and fit within the smaller of
                // the slot limit and the item's max stack size; for example, a limit of 64 and a
                // max stack of 16 rejects a count of 20.
                if (!migration) for (int i = 0; i < after.size(); i++) {
                    ItemStack old = before.get(i);
                    ItemStack next = after.get(i);
                    if (!old.isEmpty() && !ItemStack.matches(
                            old, handler.extractItem(i, old.getCount(), true))) return false;
                    if (!next.isEmpty() && (!handler.isItemValid(i, next)
                            || next.getCount() > Math.min(handler.getSlotLimit(i),
                                    next.getMaxStackSize()))) return false;
                }

                int applied = 0;
                try {
                    for (int i = 0; i < after.size(); i++) {
                        // The count is raised before the write, so a slot whose write throws is
                        // also restored; a failure at index 3 sets applied to 4 and rolls back
                        // slots 0 to 3.
                        applied = i + 1;
                        handler.setStackInSlot(i, after.get(i).copy());
                    }
                    return true;
                } catch (RuntimeException failure) {
                    for (int i = 0; i < applied; i++)
                        handler.setStackInSlot(i, before.get(i).copy());
                    LogUtils.getLogger().warn(
                            "Dump Chest: skipped sorting an inventory that rejected a slot update.",
                            failure);
                    return false;
                }
            }
        };
    }

    @Override
    public int move(ServerLevel level, BlockPos from, Direction fromFace,
            BlockPos to, Direction toFace, Predicate<ItemStack> filter, int limit) {
        IItemHandler source = handler(level, from, fromFace);
        IItemHandler target = handler(level, to, toFace);
        // Items that fit back into neither the source slot nor the rest of the source are dropped
        // as an item entity centred one block above the source position.
        return moveHandlers(source, target, filter, limit,
                remainder -> level.addFreshEntity(new ItemEntity(level, from.getX() + 0.5,
                        from.getY() + 1, from.getZ() + 0.5, remainder)));
    }

    static int moveHandlers(IItemHandler source, IItemHandler target,
            Predicate<ItemStack> filter, int limit, Consumer<ItemStack> rescue) {
        // Returns 0 when either side is missing or both are the same handler object.
        if (source == null || target == null || source == target) return 0;
        int moved = 0;
        for (int slot = 0; slot < source.getSlots() && moved < limit; slot++) {
            // The simulated extract is capped at the remaining budget, so with a limit of 10 and 6
            // already moved at most 4 are taken from this slot.
            ItemStack sample = source.extractItem(slot, limit - moved, true);
            if (sample.isEmpty() || !filter.test(sample)) continue;
            // Accepted is what a simulated insert would take; only that many are then really
            // extracted, so the target normally absorbs the whole extracted stack.
            int accepted = sample.getCount() - ItemHandlerHelper.insertItemStacked(
                    target, sample, true).getCount();
            if (accepted <= 0) continue;
            ItemStack extracted = source.extractItem(slot, accepted, false);
            if (extracted.isEmpty()) continue;
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(target, extracted, false);
            // Counts what the target really took, which can fall short of the simulation.
            moved += extracted.getCount() - remainder.getCount();
            if (!remainder.isEmpty()) {
                // Leftovers go back to their own slot first, then anywhere in the source, and only
                // then to the rescue consumer, so no items are lost.
                remainder = source.insertItem(slot, remainder, false);
                if (!remainder.isEmpty())
                    remainder = ItemHandlerHelper.insertItemStacked(source, remainder, false);
                if (!remainder.isEmpty()) rescue.accept(remainder);
            }
        }
        return moved;
    }
}
