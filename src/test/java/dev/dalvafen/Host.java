package dev.dalvafen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The stand-in host started with the mod under one loader, and a player acting in it. */
final class Host {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    Host(String loader) throws Exception {
        server = Main.start(loader, false);
        level = server.overworld();
        player = server.addPlayer("Steve", 0);
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    /** A chest facing south; LEFT at x has its RIGHT half at x - 1. */
    Container chest(BlockPos pos, ChestType type, ItemStack... items) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)
                .setValue(BlockStateProperties.CHEST_TYPE, type), 3);
        Container chest = (Container) level.getBlockEntity(pos);
        for (int i = 0; i < items.length; i++) chest.setItem(i, items[i]);
        return chest;
    }

    /** Turns a chest there into a golem dock by the player's right click with the bed. */
    ChestGolem dock(BlockPos pos, ItemStack... items) {
        chest(pos, ChestType.SINGLE, items);
        hold("dalvafen:golem_bed", null);
        useOn(pos);
        return GolemHome.find(level, pos);
    }

    /** Sneak-uses the wrench on the golem, which selects it. */
    void select(ChestGolem golem) {
        hold("dalvafen:sorting_wrench", null);
        player.setShiftKeyDown(true);
        golem.interact(player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
    }

    void hold(String id, String offhand) {
        player.setItemInHand(InteractionHand.MAIN_HAND, id == null ? ItemStack.EMPTY : stack(id, 1));
        player.setItemInHand(InteractionHand.OFF_HAND, offhand == null ? ItemStack.EMPTY : stack(offhand, 1));
    }

    /** Stands three blocks south of the block and looks at its centre. */
    void lookAt(BlockPos pos) {
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5);
        player.lookAt(Vec3.atCenterOf(pos));
    }

    /** A right click on the block's south face with what the player holds. */
    void useOn(BlockPos pos) {
        lookAt(pos);
        player.useItemOn(new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0, 0.5), Direction.SOUTH, pos, false));
    }

    void command(String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    String lastMessage() {
        List<Component> all = player.messages;
        return all.isEmpty() ? "" : all.get(all.size() - 1).getString();
    }
}
