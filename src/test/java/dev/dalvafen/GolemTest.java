/*
 * Runs a golem on a NeoForge host. Each test starts with a dock at the origin holding 64 stone and
 * 32 dirt, plus two single chests: one routed by an item filter for stone and one that accepts
 * anything. The tests tick the server, then check where items end up, the golem's pose, phase and
 * position, and what its menu shows. The reservation test checks routing priority directly, and
 * the reload test checks that the golem comes back from saved data.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The golem at work by day and night, its menu, idling and release, and its reload, under NeoForge. */
class GolemTest {
    static final BlockPos DOCK = new BlockPos(0, 0, 0), STONE = new BlockPos(5, 0, 4), ANY = new BlockPos(-4, 0, 5);
    Host host;
    ChestGolem golem;
    Container stoneChest, anyChest;

    @BeforeEach
    void start() throws Exception {
        // Each test gets a fresh host, so world and golem state never carry over between tests.
        host = new Host("neoforge");
        golem = host.dock(DOCK, Host.stack("minecraft:stone", 64), Host.stack("minecraft:dirt", 32));
        stoneChest = host.chest(STONE, ChestType.SINGLE);
        anyChest = host.chest(ANY, ChestType.SINGLE);
        NetworkData.Network network = NetworkData.get(host.level).networks.get(DOCK);
        // The reservation test reads targets by index, so this stone target must stay first.
        network.targets.add(new NetworkData.Target(STONE, Direction.UP, "item", "minecraft:stone"));
        network.targets.add(new NetworkData.Target(ANY, Direction.UP, "any", ""));
        // This puts the player about 42 blocks from the dock, far outside its 10-block idle ring,
        // after dock() left them three blocks south of it.
        host.player.setPos(30, 0, 30);
    }

    private int count(Container container, String id) {
        int total = 0;
        // Sums the sizes of every stack of the item across all slots, since one item may occupy
        // several slots.
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).is(Host.item(id))) total += container.getItem(i).getCount();
        return total;
    }

    /**
     * The first 600 ticks cover the day's deliveries, and the next 400 give the golem time to
     * wander out into the ring.
     */
    @Test
    void byDayItCarriesEachStackToItsDestinationThenIdlesInTheRing() {
        host.tick(600);
        assertEquals(64, count(stoneChest, "minecraft:stone"));
        assertEquals(32, count(anyChest, "minecraft:dirt"));
        assertTrue(golem.isEmpty());
        assertEquals(GolemDelivery.Phase.IDLE, golem.deliveryPhase());
        host.tick(400);
        assertTrue(GolemHome.idleArea(DOCK, golem.getX(), golem.getZ()));
    }

    @Test
    void reservationsGiveAStackToTheFirstKindThatWantsItOnly() {
        NetworkData.Network network = NetworkData.get(host.level).networks.get(DOCK);
        GolemRouting.Reservations reservations = new GolemRouting.Reservations(network);
        ItemStack stone = Host.stack("minecraft:stone", 1), dirt = Host.stack("minecraft:dirt", 1);
        assertTrue(reservations.allows(network.targets.get(0), stone));
        // The any target is refused stone because the higher-ranked item target wants it; dirt,
        // which no higher-ranked target filters for, still goes to it.
        assertFalse(reservations.allows(network.targets.get(1), stone));
        assertTrue(reservations.allows(network.targets.get(1), dirt));
        // An unknown kind would rank 4, after any.
        assertEquals(List.of(0, 1, 2, 3), List.of("mod", "item", "category", "any").stream().map(GolemRouting::tier).toList());
    }

    @Test
    void anUnreachableDestinationIsBlockedWhileOthersAreServed() {
        // Walls two high leave no spot beside the chest to stand on.
        for (Direction side : Direction.Plane.HORIZONTAL) for (BlockPos wall : List.of(ANY.relative(side), ANY.relative(side).above()))
            host.level.setBlock(wall, Blocks.GLASS.defaultBlockState(), 3);
        // Stone still reaches its own chest, so one blocked destination does not stall the others.
        host.tick(600);
        assertEquals(64, count(stoneChest, "minecraft:stone"));
        // What no reachable destination took is handed over from the dock once home.
        assertEquals(32, count(anyChest, "minecraft:dirt"));
    }

    @Test
    void atNightItSitsOnTheDockAndHandsOverKeepingWhatAnUnloadedDestinationWants() {
        // Twenty blocks east, this chest replaces the stone target, and its chunk is listed as
        // unloaded.
        BlockPos far = new BlockPos(20, 0, 4);
        host.chest(far, ChestType.SINGLE);
        NetworkData.get(host.level).networks.get(DOCK).targets.set(0, new NetworkData.Target(far, Direction.UP, "item", "minecraft:stone"));
        host.level.unloadedChunks.add(Level.chunk(far));
        // Day time 14000 falls at night, when the golem docks instead of carrying.
        host.level.setDayTime(14000);
        host.tick(200);
        assertEquals(Pose.SITTING, golem.getPose());
        // Sitting puts its x exactly on the dock centre, so the check uses no tolerance.
        assertEquals(GolemDocking.center(DOCK).x, golem.getX());
        assertEquals(32, count(anyChest, "minecraft:dirt"));
        // The stone stays aboard because its only destination is unloaded.
        assertEquals(64, count(golem, "minecraft:stone"));
    }

    @Test
    void theOwnerOpensItsInventoryAndTheGolemStandsStillWhileOthersAreRefused() {
        host.player.setPos(0.5, 0, 2);
        // Gives the golem a pending path, which opening its inventory must cancel.
        golem.getNavigation().moveTo(5, 0, 5, 1);
        assertEquals(InteractionResult.CONSUME, golem.interact(host.player, InteractionHand.MAIN_HAND));
        ChestMenu menu = (ChestMenu) host.player.containerMenu;
        assertSame(golem, menu.getContainer());
        // With 54 slots the golem itself backs a plain six-row chest menu, with no paging.
        assertEquals(6, menu.getRowCount());
        assertTrue(golem.inventoryOpen());
        assertTrue(golem.getNavigation().isDone());
        host.tick(20);
        // After 20 ticks z still equals the dock centre, so the golem stayed put while open.
        assertEquals(GolemDocking.center(DOCK).z, golem.getZ());
        ServerPlayer other = host.server.addPlayer("Alex", 0);
        // A second player is refused and keeps its own inventory menu.
        assertEquals(InteractionResult.FAIL, golem.interact(other, InteractionHand.MAIN_HAND));
        assertSame(other.inventoryMenu, other.containerMenu);
        host.player.closeContainer();
        assertFalse(golem.inventoryOpen());
    }

    @Test
    void aLargeInventoryOpensPagedAndItemsMoveOnTheShownPage() {
        // Sixty filled slots produce a paged menu of two pages, as the next asserts show.
        golem.migrationContents(java.util.Collections.nCopies(60, Host.stack("minecraft:dirt", 1)));
        golem.setItem(50, Host.stack("minecraft:apple", 3));
        host.player.setPos(0.5, 0, 2);
        golem.interact(host.player, InteractionHand.MAIN_HAND);
        GolemMenu menu = (GolemMenu) host.player.containerMenu;
        assertEquals("Page 1 of 2", menu.getSlot(48).getItem().getHoverName().getString());
        menu.clicked(53, 0, ClickType.PICKUP, host.player);
        assertEquals("Page 2 of 2", menu.getSlot(48).getItem().getHoverName().getString());
        // On page two, view slot 5 is golem slot 45 + 5 = 50, while view slot 20 would be 65, past
        // the 60 slots, so it is empty padding.
        assertTrue(menu.getSlot(5).getItem().is(Host.item("minecraft:apple")));
        assertTrue(menu.getSlot(20).getItem().isEmpty());
        menu.clicked(5, 0, ClickType.PICKUP, host.player);
        // Menu slot 54 is the first slot of the player's inventory, so the carried apples land
        // there.
        menu.clicked(54, 0, ClickType.PICKUP, host.player);
        assertTrue(golem.getItem(50).isEmpty());
        assertEquals(3, count(host.player.getInventory(), "minecraft:apple"));
        menu.clicked(20, 0, ClickType.PICKUP, host.player);
        // Clicking padding picks nothing up, so the hand stays empty.
        assertTrue(host.player.containerMenu.getCarried().isEmpty());
        menu.clicked(45, 0, ClickType.PICKUP, host.player);
        assertEquals("Page 1 of 2", menu.getSlot(48).getItem().getHoverName().getString());
        // Turning pages leaves the menu open.
        assertTrue(golem.inventoryOpen());
    }

    /**
     * Runs once by day, before the golem has moved, and once at night while it sits on the dock.
     */
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void itIsReleasedWithItsItemsWhenItsDockIsBroken(boolean night) {
        if (night) {
            // No destinations, so it keeps its items while sitting on the dock.
            NetworkData.get(host.level).networks.get(DOCK).targets.clear();
            host.level.setDayTime(14000);
            host.tick(100);
            assertEquals(Pose.SITTING, golem.getPose());
        }
        host.level.setBlock(DOCK, Blocks.AIR.defaultBlockState(), 3);
        host.tick(1);
        assertFalse(golem.isAlive());
        // The 96 are the 64 stone and 32 dirt it held, and one more dropped item is counted with
        // them.
        assertEquals(96 + 1, host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    @Test
    void itSurvivesSaveAndReloadWithItsItemsAndHeadsHome() {
        // This places the golem three blocks from the dock on each axis, so after loading it is
        // away from home.
        golem.setPos(3.5, 0, 3.5);
        host.server.saveAndReload();
        ChestGolem loaded = GolemHome.find(host.level, DOCK);
        assertNotNull(loaded);
        // find returns a new entity instance, located again through the dock's network entry.
        assertFalse(loaded == golem);
        assertEquals(64, count(loaded, "minecraft:stone"));
        assertEquals(GolemDelivery.Phase.RETURNING, loaded.deliveryPhase());
        assertEquals(DOCK, loaded.home());
    }
}
