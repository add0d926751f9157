/*
 * Follows the labels spawned at a linked chest as links and appearance change: the coloured filter
 * line and its position, the name line and item icon added by the chest's appearance, hiding the
 * filter line, and removal of every label on unlink.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;
import org.junit.jupiter.api.Test;

/** Labels on the source and destinations follow the links and appearances. */
class LabelsTest {
    @Test
    void labelsShowFiltersInTheirColoursAndFollowLinkChanges() throws Exception {
        Network net = new Network("item minecraft:stone");
        Host host = net.host;
        host.tick(20);
        Display.TextDisplay text = (Display.TextDisplay) net.labels(Network.A).get(0);
        Component shown = text.getText();
        assertEquals("Stone", shown.getString());
        assertEquals(0x55FF55, shown.getSiblings().get(0).getStyle().getColor().getValue());
        assertEquals(Network.A.getX() + 0.5, text.getX());
        // The text is centred on the chest's x and placed 1.005 past its z corner; the tolerance
        // absorbs floating-point error.
        assertEquals(Network.A.getZ() + 1.005, text.getZ(), 1e-9);
        // Only destinations get labels; the dock holding the golem gets none.
        assertTrue(net.labels(Network.DOCK).isEmpty());
        host.command("/dalvafen link mod minecraft");
        host.tick(20);
        assertEquals("Stone, Minecraft", net.label(Network.A));

        // The chest's own name over its filter line, and an icon below.
        ChestAppearance appearance = net.network().appearance(Network.A);
        appearance.setName("ore box");
        appearance.setIcon("minecraft:iron_ingot");
        host.tick(20);
        // The name typed as "ore box" is shown capitalised above the filter line.
        assertEquals("Ore Box\nStone, Minecraft", net.label(Network.A));
        assertEquals(2, net.labels(Network.A).size());
        assertTrue(net.labels(Network.A).stream().anyMatch(d -> d instanceof Display.ItemDisplay icon && icon.getItemStack().is(Host.item("minecraft:iron_ingot"))));
        appearance.setShowFilters(false);
        host.tick(20);
        assertEquals("Ore Box", net.label(Network.A));

        host.command("/dalvafen unlink");
        host.tick(20);
        assertTrue(net.labels(Network.A).isEmpty());
    }
}
