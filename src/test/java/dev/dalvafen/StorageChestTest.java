/*
 * Builds a south-facing two-half storage chest from the sophisticatedstorage classes, puts stone
 * and a hopper in the right half and dirt and a diamond in the left, then sneak-uses the golem bed
 * on the left half. The golem is then looked up at the right half's position, and the test checks
 * its slots, the removed left block and both halves' old block entities.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import sophisticatedstorage.StorageChestBlock;
import sophisticatedstorage.StorageChestBlockEntity;

/** A golem bed under Forge and NeoForge on a storage chest from another mod, with its upgrades. */
class StorageChestTest {
    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge"})
    void theBedOnADoubleStorageChestMovesBothHalvesAndTheirUpgrades(String loader) throws Exception {
        Host host = new Host(loader);
        BlockPos right = new BlockPos(0, 0, 0), left = new BlockPos(1, 0, 0);
        List<StorageChestBlockEntity> halves = new ArrayList<>();
        for (BlockPos pos : List.of(right, left)) {
            // pos == right compares references, which works because the loop walks the same two
            // objects named above.
            host.level.setBlock(pos, StorageChestBlock.CHEST.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)
                    .setValue(BlockStateProperties.CHEST_TYPE, pos == right ? ChestType.RIGHT : ChestType.LEFT), 3);
            halves.add((StorageChestBlockEntity) host.level.getBlockEntity(pos));
        }
        halves.get(0).inventory.setItem(0, Host.stack("minecraft:stone", 20));
        halves.get(0).upgrades.setItem(0, Host.stack("minecraft:hopper", 1));
        halves.get(1).inventory.setItem(5, Host.stack("minecraft:dirt", 7));
        halves.get(1).upgrades.setItem(0, Host.stack("minecraft:diamond", 1));
        host.hold("dalvafen:golem_bed", null);
        host.player.setShiftKeyDown(true);
        host.useOn(left);
        ChestGolem golem = GolemHome.find(host.level, right);
        List<String> held = new ArrayList<>();
        // Each non-empty golem slot is recorded as its stack text; sorting the list removes any
        // dependence on the order the slots were filled.
        for (int i = 0; i < golem.getContainerSize(); i++) if (!golem.getItem(i).isEmpty()) held.add(golem.getItem(i).toString());
        assertEquals(List.of("1 minecraft:diamond", "1 minecraft:hopper", "20 minecraft:stone", "7 minecraft:dirt"), held.stream().sorted().toList());
        assertTrue(host.level.getBlockState(left).isAir());
        // halves.get(1) is the left block entity fetched before its block became air, so this
        // reads its upgrades after the move.
        assertTrue(halves.get(0).inventory.isEmpty() && halves.get(1).upgrades.isEmpty());
    }
}
