/*
 * Checks three behaviours through a Host: the warning on stderr when another recipe matches the
 * sorting wrench, and how often it repeats; network data that comes back unchanged after the
 * server saves and reloads; and labels that get rewritten once the server stops. Helper logged
 * captures what ticking writes to stderr so the warning can be asserted as text.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Display;
import org.junit.jupiter.api.Test;

/** The recipe conflict warning, save and reload, and server stop. */
class HousekeepingTest {
    /**
     * Swaps System.err for an auto-flushing buffer while the ticks run, then returns everything
     * written to it. The finally restores the real stream even when tick throws, so later output
     * does not go into a buffer nobody reads.
     */
    private static String logged(Host host, int ticks) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            host.tick(ticks);
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void anotherRecipeMatchingTheWrenchIsLoggedOncePerChange() throws Exception {
        Host host = new Host("neoforge");
        var reported = RecipeSafety.class.getDeclaredField("reported");
        reported.setAccessible(true);
        // The reported set is static, so an earlier run in the same JVM could already hold this
        // conflict and keep it quiet; a fresh set makes the first report happen here.
        reported.set(null, new HashSet<String>());
        String first = logged(host, 100);
        assertTrue(first.contains("another installed recipe matches the sorting wrench: [testpack:copy_wrench]"), first);
        // The wrench's own recipe id must not be listed among the conflicting recipes.
        assertTrue(!first.contains("dalvafen:sorting_wrench"));
        // 1100 more ticks with the same recipes must log nothing, since the conflict has not
        // changed and was already reported.
        assertEquals("", logged(host, 1100).trim());
    }

    @Test
    void networksWithTheirSettingsSurviveSaveAndReload() throws Exception {
        Network net = new Network("item minecraft:stone");
        NetworkData.Network before = net.network();
        before.appearance(Network.A).setName("Ore Box");
        before.appearance(Network.A).setIcon("minecraft:diamond");
        before.setColor("item", "minecraft:stone", 0x123456);
        before.categoryColors.put("food", 0xFF8800);
        before.setLabelSize(150);
        before.autoSort = false;
        before.sortMethod = InventoryOrganizer.Method.COUNT;
        net.host.command("/dalvafen link category food");
        // Snapshot taken before the reload, to compare with what the reloaded data writes.
        CompoundTag saved = NetworkData.get(net.host.level).save(new CompoundTag(), null);
        net.host.server.saveAndReload();
        NetworkData.Network after = net.network();
        // A different object shows the network was rebuilt from saved data and not kept in memory.
        assertNotSame(before, after);
        assertEquals(saved.getAsString(), NetworkData.get(net.host.level).save(new CompoundTag(), null).getAsString());
        assertEquals("Ore Box", after.appearance(Network.A).name());
        assertEquals(0x123456, after.color("item", "minecraft:stone"));
        assertEquals(150, after.labelSize());
        assertEquals(InventoryOrganizer.Method.COUNT, after.sortMethod);
        // The category link added on top of the item filter makes the target's kind mixed.
        assertEquals("mixed", after.targets.get(0).kind());
        assertEquals(net.golem.getUUID(), after.golem);
    }

    @Test
    void serverStopForgetsLabelSignaturesSoLabelsAreRewritten() throws Exception {
        Network net = new Network("any");
        net.host.tick(20);
        Display.TextDisplay label = (Display.TextDisplay) net.labels(Network.A).get(0);
        // Edits the label's entity data directly, outside the mod, to see whether ticking puts the
        // text back.
        label.load(ChestLabels.displaySettings(label.saveWithoutId(new CompoundTag()), "\"changed\""));
        net.host.tick(20);
        // The edit survives ticking while the mod still holds this label's signature, so the label
        // is not rewritten.
        assertEquals("changed", label.getText().getString());
        net.host.server.stopServer();
        net.host.tick(20);
        // After the stop clears those signatures, the next ticks rewrite the label from the any
        // filter.
        assertEquals("Any Item", label.getText().getString());
    }
}
