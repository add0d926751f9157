/*
 * Starts one Host per loader name and checks that the golem sounds, the golem bed block and item,
 * the sorting wrench, the golem entity type and the tools-tab entries are registered. It then
 * drives a single session through its hooks. The same host and level serve every step, so state
 * carries forward: the golem made at the origin by the bed is the one the wrench later selects
 * before the server stops. Assertions read the registries, the host's creative tab lists, the last
 * chat message and container slots directly, so a failure points at the step that broke.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each loader's start, as the host creates it, registers the content and its hooks act. */
class StartTest {
    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void startRegistersContentAndHooksAct(String loader) throws Exception {
        Host host = new Host(loader);
        for (String id : List.of("dalvafen:golem_voice", "dalvafen:golem_creak"))
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(ResourceLocation.parse(id)));
        assertTrue(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("dalvafen:golem_bed")) instanceof GolemBedBlock);
        assertTrue(Host.item("dalvafen:golem_bed") instanceof GolemBedItem);
        assertTrue(Host.item("dalvafen:sorting_wrench") instanceof SortingWrenchItem);
        assertNotNull(GolemHome.TYPE.get().create(host.level));
        // Item ids are sorted before comparing, so the tab must hold exactly these two in any
        // order; a third item fails the check.
        assertEquals(List.of("dalvafen:golem_bed", "dalvafen:sorting_wrench"), host.server.creativeTabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).sorted().toList());
        host.command("/dalvafen categories");
        assertTrue(host.lastMessage().startsWith("ores, food, tools"));

        // Right click: the bed on a chest converts it instead of opening the chest.
        BlockPos source = new BlockPos(0, 0, 0);
        host.chest(source, ChestType.SINGLE, Host.stack("minecraft:stone", 10));
        host.hold("dalvafen:golem_bed", null);
        host.useOn(source);
        ChestGolem golem = GolemHome.find(host.level, source);
        assertNotNull(golem);
        // The player's open menu is still its own inventory menu, which is how the test knows the
        // chest did not open.
        assertEquals(host.player.inventoryMenu, host.player.containerMenu);

        // Tick: an older golem-less network routes its source chest into its destination.
        BlockPos oldSource = new BlockPos(10, 0, 0), destination = new BlockPos(12, 0, 0);
        host.chest(oldSource, ChestType.SINGLE, Host.stack("minecraft:dirt", 5));
        Container target = host.chest(destination, ChestType.SINGLE);
        // The network is written straight into NetworkData under its source position, with one
        // target at the destination and no golem created for it, so only the ticks can move the
        // dirt.
        NetworkData.Network legacy = new NetworkData.Network(host.player.getUUID(), Direction.UP);
        legacy.targets.add(new NetworkData.Target(destination, Direction.UP, "any", ""));
        NetworkData.get(host.level).networks.put(oldSource, legacy);
        host.tick(10);
        assertTrue(ItemStack.matches(Host.stack("minecraft:dirt", 5), target.getItem(0)));

        // Server stop: selections are forgotten.
        host.hold("dalvafen:sorting_wrench", null);
        host.player.setShiftKeyDown(true);
        host.useOn(source);
        host.command("/dalvafen list");
        assertTrue(host.lastMessage().startsWith("Dump golem 0, 0, 0"));
        host.server.stopServer();
        host.command("/dalvafen list");
        assertTrue(host.lastMessage().startsWith("Sneak-use your wrench"));
    }
}
