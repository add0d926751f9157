/*
 * Exercises setup under a NeoForge host that start recreates before each test. Covered are turning
 * chests into golem docks with the golem bed, selecting a golem, cycling the wrench's modes, and
 * linking, relinking and unlinking destinations by wrench and by command. It also covers removing
 * networks and the info, list, help and suggestion commands. Most checks read the player's last
 * chat line and the NetworkData entry keyed by DOCK. Refusals are checked both for their message
 * and for leaving everything unchanged.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Docks, the wrench and the commands under NeoForge. */
class SetupTest {
    static final BlockPos DOCK = new BlockPos(0, 0, 0), A = new BlockPos(4, 0, 0), B = new BlockPos(6, 0, 0);
    /**
     * Replaced before every test, so no world or player state carries over from one test to the
     * next.
     */
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host("neoforge");
    }

    /**
     * Every golem here starts with one full stack of stone, which the removal test later counts
     * among the drops.
     */
    private ChestGolem dock() {
        return host.dock(DOCK, Host.stack("minecraft:stone", 64));
    }

    private NetworkData.Network network() {
        return NetworkData.get(host.level).networks.get(DOCK);
    }

    /**
     * Each sneaking use of the main-hand item in the air advances the wrench mode by one, so the
     * wrench must be in the main hand. Sneaking is released afterwards so later uses act normally.
     */
    private void mode(int cycles) {
        host.player.setShiftKeyDown(true);
        for (int i = 0; i < cycles; i++) host.player.getMainHandItem().getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        host.player.setShiftKeyDown(false);
    }

    @Test
    void bedOnDoubleChestMovesBothHalvesAndTheirDropsIntoTheGolem() {
        host.chest(DOCK, ChestType.RIGHT, Host.stack("minecraft:stone", 64));
        host.chest(DOCK.relative(Direction.EAST), ChestType.LEFT, Host.stack("minecraft:dirt", 32));
        host.hold("dalvafen:golem_bed", null);
        // Using the bed on the east half converts the whole double chest. The dock ends up at
        // DOCK, the other half's position, and the east block becomes air.
        host.useOn(DOCK.relative(Direction.EAST));
        ChestGolem golem = GolemHome.find(host.level, DOCK);
        assertNotNull(golem);
        assertEquals(Direction.SOUTH, host.level.getBlockState(DOCK).getValue(GolemBedBlock.FACING));
        assertTrue(host.level.getBlockState(DOCK.relative(Direction.EAST)).isAir());
        assertEquals(GolemDocking.center(DOCK).y, golem.getY());
        List<String> held = new ArrayList<>();
        for (int i = 0; i < golem.getContainerSize(); i++) if (!golem.getItem(i).isEmpty()) held.add(golem.getItem(i).toString());
        // Sorting the strings makes the check independent of slot order: one chest item for each
        // half, plus the contents of both halves.
        assertEquals(List.of("1 minecraft:chest", "1 minecraft:chest", "32 minecraft:dirt", "64 minecraft:stone"), held.stream().sorted().toList());
        // A successful conversion uses up the bed.
        assertTrue(host.player.getMainHandItem().isEmpty());
    }

    @Test
    void refusedConversionsLeaveChestContentsAndNetworksAsTheyWere() {
        ChestGolem golem = dock();
        host.select(golem);
        Container chest = host.chest(A, ChestType.SINGLE, Host.stack("minecraft:dirt", 3));
        host.lookAt(A);
        host.command("/dalvafen link any");
        host.hold("dalvafen:golem_bed", null);
        host.useOn(A);
        assertEquals("Unlink this destination before converting it.", host.lastMessage());
        host.useOn(DOCK);
        assertEquals("This is already a golem dock.", host.lastMessage());
        // A half in an unloaded chunk, and another owner's older network.
        host.chest(new BlockPos(15, 0, 0), ChestType.RIGHT);
        host.chest(new BlockPos(16, 0, 0), ChestType.LEFT);
        // Marking the east half's chunk as unloaded makes converting the west half fail, because
        // only one half of the pair can be reached.
        host.level.unloadedChunks.add(net.minecraft.world.level.Level.chunk(new BlockPos(16, 0, 0)));
        host.useOn(new BlockPos(15, 0, 0));
        assertEquals("Load both halves before conversion.", host.lastMessage());
        host.chest(B, ChestType.SINGLE);
        // A network at B with a random owner stands for another player's older source.
        NetworkData.get(host.level).networks.put(B, new NetworkData.Network(java.util.UUID.randomUUID(), Direction.UP));
        host.useOn(B);
        assertEquals("Only the network owner can convert this source.", host.lastMessage());
        assertTrue(ItemStack.matches(Host.stack("minecraft:dirt", 3), chest.getItem(0)));
        assertEquals(Blocks.CHEST, host.level.getBlockState(A).getBlock());
        // Only the DOCK and B networks exist, so the count is 2; the refused attempts added none.
        assertEquals(3, NetworkData.get(host.level).networks.size() + 1);
        // None of the refusals consumed the bed.
        assertEquals(1, host.player.getMainHandItem().getCount());
    }

    @Test
    void wrenchInTheAirShowsAndCyclesItsMode() {
        host.hold("dalvafen:sorting_wrench", "minecraft:apple");
        ItemStack wrench = host.player.getMainHandItem();
        wrench.getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        // A plain use in the air only reports the mode, which starts at Mod.
        assertEquals("Wrench mode: Mod", host.player.actionBar.get(0).getString());
        assertTrue(host.lastMessage().startsWith("Sneak-use the wrench on your golem"));
        List<SortingWrenchItem.Mode> modes = new ArrayList<>();
        // Five cycles pass through every mode once and end back at MOD, which fixes the order
        // ITEM, CATEGORY, ANY, REMOVE, MOD.
        for (int i = 0; i < 5; i++) { mode(1); modes.add(SortingWrenchItem.mode(wrench)); }
        assertEquals(List.of(SortingWrenchItem.Mode.ITEM, SortingWrenchItem.Mode.CATEGORY, SortingWrenchItem.Mode.ANY,
                SortingWrenchItem.Mode.REMOVE, SortingWrenchItem.Mode.MOD), modes);
        // Two more cycles from MOD land on CATEGORY, which reports the category of the offhand
        // apple.
        mode(2);
        assertEquals("Offhand sample category: Food", host.lastMessage());
        List<Component> tooltip = new ArrayList<>();
        wrench.getItem().appendHoverText(wrench, null, tooltip, TooltipFlag.NORMAL);
        // The tooltip's first line follows the current mode, CATEGORY after the cycles above.
        assertEquals(List.of("Wrench mode: Category", "Sneak-use on a golem or its dock: select it",
                "Use on a chest: link it with the offhand sample's filter", "Sneak-use in the air: change mode"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void golemIsSelectedByWrenchOnGolemOrDockOrByCommandAndOthersAreRefused() throws Exception {
        ChestGolem golem = dock();
        host.select(golem);
        assertEquals("Dump golem selected at 0, 0, 0. Link destinations with your wrench or /dalvafen link.", host.lastMessage());
        host.player.setShiftKeyDown(true);
        // Sneak-using the wrench on the dock selects the same golem again.
        host.useOn(DOCK);
        assertTrue(host.lastMessage().startsWith("Dump golem selected at 0, 0, 0"));
        host.player.setShiftKeyDown(false);
        host.lookAt(DOCK);
        host.command("/dalvafen select");
        assertEquals("Dump golem selected.", host.lastMessage());
        // mark answers like the wrench selection, with the message that includes the position.
        host.command("/dalvafen mark");
        assertTrue(host.lastMessage().startsWith("Dump golem selected at"));
        // Alex stands south of the dock, facing north at yaw 180 and looking slightly down, so the
        // select command is aimed at the dock.
        ServerPlayer other = host.server.addPlayer("Alex", 0);
        other.setPos(0.5, 0, 3.5);
        other.setYRot(180);
        other.setXRot(10);
        host.server.getCommands().performPrefixedCommand(other.createCommandSourceStack(), "/dalvafen select");
        assertEquals("Only the network owner or an operator can change it.", other.chat.get(0).getString());
        // Permission level 2 is operator level, which lets a player who does not own the network
        // select it.
        other.permissionLevel = 2;
        host.server.getCommands().performPrefixedCommand(other.createCommandSourceStack(), "/dalvafen select");
        assertEquals("Dump golem selected.", other.chat.get(1).getString());
    }

    @Test
    void destinationsAreLinkedByWrenchModeAndCommandWithRelinkRules() {
        host.select(dock());
        host.chest(A, ChestType.SINGLE);
        host.chest(B, ChestType.SINGLE);
        host.player.setItemInHand(InteractionHand.OFF_HAND, Host.stack("minecraft:iron_ingot", 1));
        host.useOn(A);
        // With an iron ingot in the offhand and the mode at Mod, the link takes the ingot's
        // namespace as its filter.
        assertEquals("Linked 4, 0, 0 with filter mod minecraft", host.lastMessage());
        mode(1);
        host.useOn(A);
        // Relinking A in item mode keeps the mod rule and adds the item rule. The kind becomes
        // mixed, and the value joins both rules with a comma.
        assertEquals("mixed", network().targets.get(0).kind());
        assertEquals("minecraft,minecraft:iron_ingot", network().targets.get(0).value());
        mode(1);
        host.useOn(B);
        // Category mode links B by the ingot's category.
        assertEquals("Linked 6, 0, 0 with filter category ingots", host.lastMessage());
        mode(1);
        host.useOn(A);
        // In any mode the relinked target is left with the single any rule.
        assertEquals(List.of(new NetworkData.Rule("any", "")), network().targets.get(1).filters());
        host.lookAt(B);
        host.command("/dalvafen link mod minecraft");
        host.command("/dalvafen link item stone");
        host.command("/dalvafen link category food");
        // Each link command appends a rule after those already there. B keeps the category rule
        // set by the wrench, and the ID "stone" is stored as minecraft:stone.
        assertEquals("category ingots, mod minecraft, item minecraft:stone, category food", network().targets.get(1).filters().stream()
                .map(r -> r.kind() + " " + r.value()).reduce((a, b) -> a + ", " + b).orElse(""));
        host.command("/dalvafen link any");
        // Linking any replaces all the rules, so the kind is plain any again.
        assertEquals("any", network().targets.get(1).kind());
    }

    @Test
    void linkRefusals() {
        host.select(dock());
        host.lookAt(DOCK);
        host.command("/dalvafen link any");
        assertEquals("A golem cannot target its own dock.", host.lastMessage());
        BlockPos far = new BlockPos(70, 0, 0);
        host.chest(far, ChestType.SINGLE);
        host.lookAt(far);
        host.command("/dalvafen link any");
        // The chest 70 blocks east is beyond the 64-block reach.
        assertTrue(host.lastMessage().startsWith("Destinations must be within 64 blocks"));
        host.chest(A, ChestType.SINGLE);
        host.lookAt(A);
        // Each malformed filter gives its own message.
        for (String[] bad : new String[][] {{"item nosuchthing", "Unknown item ID."}, {"mod nosuchmod", "No items are registered with that mod namespace."},
                {"category nosuch", "Unknown category. Use /dalvafen categories."}}) {
            host.command("/dalvafen link " + bad[0]);
            assertEquals(bad[1], host.lastMessage());
        }
        NetworkData.Network other = new NetworkData.Network(java.util.UUID.randomUUID(), Direction.UP);
        other.targets.add(new NetworkData.Target(A, Direction.UP, "any", ""));
        NetworkData.get(host.level).networks.put(B, other);
        host.command("/dalvafen link any");
        // A is already a target of the network at B, so it cannot join this one.
        assertEquals("This inventory already belongs to a network. Unlink it first.", host.lastMessage());
        // Every link above was refused, so these 64 placeholder targets fill the network exactly
        // to its limit, and the next link would be the 65th.
        for (int i = 0; i < 64; i++) network().targets.add(new NetworkData.Target(new BlockPos(i, 5, 10), Direction.UP, "any", ""));
        host.chest(new BlockPos(8, 0, 0), ChestType.SINGLE);
        host.lookAt(new BlockPos(8, 0, 0));
        host.command("/dalvafen link any");
        assertEquals("A dump golem supports up to 64 destinations.", host.lastMessage());
    }

    @Test
    void destinationsAreUnlinkedByWrenchRemoveOrCommand() {
        host.select(dock());
        host.chest(A, ChestType.SINGLE);
        host.chest(B, ChestType.SINGLE);
        for (BlockPos pos : List.of(A, B)) { host.lookAt(pos); host.command("/dalvafen link any"); }
        host.hold("dalvafen:sorting_wrench", null);
        // Four cycles from the starting Mod mode reach REMOVE.
        mode(4);
        host.useOn(A);
        assertEquals("Destination unlinked. Items stay in their inventories.", host.lastMessage());
        host.lookAt(B);
        host.command("/dalvafen unlink");
        assertEquals("Destination unlinked.", host.lastMessage());
        assertTrue(network().targets.isEmpty());
        host.command("/dalvafen unlink");
        assertEquals("This inventory is not linked to the selected dump chest.", host.lastMessage());
    }

    @Test
    void networksAreRemovedByCommandForgetOrWrenchKeepingItems() {
        ChestGolem golem = dock();
        host.select(golem);
        host.lookAt(DOCK);
        host.command("/dalvafen remove");
        // The network entry disappears at once, and the golem dies on the next tick.
        assertNull(network());
        host.tick(1);
        assertFalse(golem.isAlive());
        ChestGolem second = dock();
        host.select(second);
        host.command("/dalvafen forget");
        assertNull(network());
        second = dock();
        host.select(second);
        mode(4);
        host.player.setShiftKeyDown(false);
        // In REMOVE mode, using the wrench on the dock removes the whole source network.
        host.useOn(DOCK);
        assertEquals("Source network removed. Items stay in their inventories.", host.lastMessage());
        host.tick(1);
        long stone = host.level.getAllEntities().stream().filter(e -> e instanceof net.minecraft.world.entity.item.ItemEntity)
                .mapToInt(e -> ((net.minecraft.world.entity.item.ItemEntity) e).getItem().getCount()).sum();
        // Every item entity is counted, not only stone. Each of the three golems is expected to
        // have dropped 65 items, so 3 × 65 = 195.
        assertEquals(3 * (64 + 1), stone);
    }

    @Test
    void infoAndListDescribeTheNetwork() {
        host.select(dock());
        host.chest(A, ChestType.SINGLE);
        host.lookAt(A);
        host.command("/dalvafen link item minecraft:stone");
        host.command("/dalvafen list");
        // The list line gives the position, the facing in brackets and the filter.
        assertEquals("4, 0, 0 [south] item minecraft:stone", host.lastMessage());
        host.command("/dalvafen info");
        assertEquals("This is not a dump chest.", host.lastMessage());
        host.lookAt(DOCK);
        host.command("/dalvafen info");
        // The summary is the second-to-last chat line, because info sends another line after it.
        assertEquals("Dump golem 0, 0, 0: 1 destinations; source face up", host.player.chat.get(host.player.chat.size() - 2).getString());
    }

    @Test
    void helpCategoryAndSuggestions() {
        host.command("/dalvafen");
        assertTrue(host.lastMessage().startsWith("Select your golem with the wrench"));
        host.command("/dalvafen category");
        assertEquals("Hold a sample in your offhand to identify its category.", host.lastMessage());
        host.hold(null, "minecraft:oak_log");
        host.command("/dalvafen category");
        assertEquals("Offhand sample category: Wood", host.lastMessage());
        var source = host.player.createCommandSourceStack();
        // Suggestions are filtered by the typed prefix: categories starting with f, all mod
        // namespaces, and item IDs whose path starts with sto.
        assertEquals(List.of("food", "fuels"), host.server.getCommands().suggestions(source, "dalvafen link category f"));
        assertEquals(List.of("dalvafen", "minecraft"), host.server.getCommands().suggestions(source, "dalvafen link mod "));
        assertEquals(List.of("minecraft:stone"), host.server.getCommands().suggestions(source, "dalvafen link item sto"));
    }
}
