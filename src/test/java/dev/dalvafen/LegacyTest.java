/*
 * Covers networks stored without a golem. One whose source chest is loaded gets a golem that takes
 * over the chest. One that cannot be upgraded keeps routing its source on a timer and is labelled
 * as a golem source. Helper older writes such a network straight into NetworkData, with one target
 * at TARGET, without going through the commands.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.api.Test;

/** Older golem-less dump-chest networks. */
class LegacyTest {
    static final BlockPos SOURCE = new BlockPos(3, 0, 3), TARGET = new BlockPos(8, 0, 3);

    /**
     * The network is keyed by its source position and owned by the test player, so only the
     * missing golem sets it apart from a current network.
     */
    private static NetworkData.Network older(Host host, BlockPos source, String kind, String value) {
        NetworkData.Network network = new NetworkData.Network(host.player.getUUID(), Direction.UP);
        network.targets.add(new NetworkData.Target(TARGET, Direction.UP, kind, value));
        NetworkData.get(host.level).networks.put(source, network);
        return network;
    }

    @Test
    void anOlderNetworkIsUpgradedToAGolemWhenItsSourceIsLoaded() throws Exception {
        Host host = new Host("neoforge");
        host.chest(SOURCE, ChestType.SINGLE, Host.stack("minecraft:dirt", 5));
        host.chest(TARGET, ChestType.SINGLE);
        NetworkData.Network network = older(host, SOURCE, "item", "minecraft:stone");
        host.tick(20);
        ChestGolem golem = GolemHome.find(host.level, SOURCE);
        assertNotNull(golem);
        assertEquals(golem.getUUID(), network.golem);
        // The golem holds the chest itself in slot 0 and the chest's five dirt in slot 1.
        assertEquals("[1 minecraft:chest, 5 minecraft:dirt]", java.util.List.of(golem.getItem(0), golem.getItem(1)).toString());
    }

    @Test
    void anOlderNetworkThatCannotUpgradeRoutesItsSourceEveryTenTicks() throws Exception {
        Host host = new Host("neoforge");
        Container source = host.chest(SOURCE, ChestType.RIGHT, Host.stack("minecraft:dirt", 64), Host.stack("minecraft:dirt", 36));
        host.chest(SOURCE.relative(Direction.EAST), ChestType.LEFT);
        Container target = host.chest(TARGET, ChestType.SINGLE);
        older(host, SOURCE, "any", "");
        // The other half holds a network of its own, which refuses the upgrade.
        NetworkData.get(host.level).networks.put(SOURCE.relative(Direction.EAST), new NetworkData.Network(UUID.randomUUID(), Direction.UP));
        // A new link routes at once, then every 10 ticks, 64 items a pass.
        host.tick(1);
        assertEquals(64, target.getItem(0).getCount());
        host.tick(8);
        assertEquals(36, source.getItem(0).getCount());
        host.tick(1);
        assertEquals(36, target.getItem(1).getCount());
        host.tick(10);
        // Ten more ticks still find no golem, so the refusal holds over time and is not retried
        // successfully.
        assertNull(GolemHome.find(host.level, SOURCE));
        Display.TextDisplay label = (Display.TextDisplay) Network.labels(host, SOURCE).get(0);
        assertEquals("Golem Source", label.getText().getString());
        // The source label is drawn in the standard gold chat colour.
        assertEquals(ChatFormatting.GOLD.getColor(), label.getText().getStyle().getColor().getValue());
    }
}
