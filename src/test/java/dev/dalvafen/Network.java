/*
 * Builds the fixture shared by the label, settings and save tests: a NeoForge host, a golem docked
 * at DOCK and selected, and one chest at A linked by command with the given filter. Helpers read
 * the live network at DOCK, open settings, click slots and find label entities by their position
 * tag.
 */
package dev.dalvafen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.properties.ChestType;

/** A host with a golem docked at DOCK, selected by its owner, and a chest A linked to it. */
class Network {
    static final BlockPos DOCK = new BlockPos(0, 0, 0), A = new BlockPos(4, 0, 0);
    final Host host;
    final ChestGolem golem;

    /**
     * The golem must be selected and the chest looked at before the link command runs, since the
     * command links the looked-at chest to the selected golem.
     */
    Network(String filter) throws Exception {
        host = new Host("neoforge");
        golem = host.dock(DOCK);
        host.select(golem);
        host.chest(A, ChestType.SINGLE);
        host.lookAt(A);
        host.command("/dalvafen link " + filter);
    }

    NetworkData.Network network() {
        return NetworkData.get(host.level).networks.get(DOCK);
    }

    SettingsMenu settings() {
        host.player.setPos(0.5, 0, 3);
        host.command("/dalvafen settings");
        return (SettingsMenu) host.player.containerMenu;
    }

    /**
     * Clicks go in order to whatever menu is open at that moment, so a click that opens another
     * menu sends the later slots to that menu.
     */
    void click(int... slots) {
        for (int slot : slots) host.player.containerMenu.clicked(slot, 0, net.minecraft.world.inventory.ClickType.PICKUP, host.player);
    }

    /** The labels standing at a chest, text and icons. */
    List<Display> labels(BlockPos pos) {
        return labels(host, pos);
    }

    /**
     * A display counts when it carries the tag holding the chest's packed BlockPos, whether it
     * shows text or an item.
     */
    static List<Display> labels(Host host, BlockPos pos) {
        return host.level.getAllEntities().stream().filter(e -> e instanceof Display)
                .filter(e -> e.getTags().contains("dalvafen_pos_" + pos.asLong())).map(e -> (Display) e).toList();
    }

    /**
     * Returns null when the chest has no text display.
     */
    String label(BlockPos pos) {
        return labels(pos).stream().filter(d -> d instanceof Display.TextDisplay).map(d -> ((Display.TextDisplay) d).getText().getString()).findFirst().orElse(null);
    }
}
