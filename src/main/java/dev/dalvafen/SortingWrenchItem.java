/*
 * Wrench item that keeps a sorting mode in its stack's custom data. Block clicks, and golem clicks
 * through useGolem, go to DalvaFen.wrenchUse along with that mode. Using the wrench in the air
 * shows the mode; sneaking while doing so first advances the mode along a fixed cycle. The tooltip
 * shows the mode and three help lines.
 */
package dev.dalvafen;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Sorting wrench whose mode is cycled by sneak-using it. */
public final class SortingWrenchItem extends Item {
    /**
     * Passed to every wrench use so it can reach the inventories involved.
     */
    private final InventoryAccess access;
    /**
     * Custom data key that holds the mode as its ordinal.
     */
    private static final String MODE_KEY = "dalvafen_mode";

    /**
     * Stacks store the ordinal, so reordering these constants changes the mode that existing
     * wrenches report.
     */
    public enum Mode {
        MOD, ITEM, ANY, REMOVE, CATEGORY;

        /**
         * Built from the lowercase constant name, for example CATEGORY gives ...mode.category;
         * Locale.ROOT keeps the result independent of the server locale.
         */
        public String translationKey() { return "item.dalvafen.sorting_wrench.mode." + name().toLowerCase(Locale.ROOT); }
    }

    public SortingWrenchItem(InventoryAccess access) {
        super(new Properties().stacksTo(1));
        this.access = access;
    }

    public static Mode mode(ItemStack stack) {
        // A stack with no custom data, or without the key, reads 0, which is MOD.
        int value = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(MODE_KEY);
        // floorMod wraps any stored value into range: with five modes, 7 gives ANY and -1 gives
        // CATEGORY.
        return Mode.values()[Math.floorMod(value, Mode.values().length)];
    }

    public static Mode cycle(ItemStack stack) {
        // The cycle order differs from the declaration order and puts CATEGORY right after ITEM.
        Mode next = switch (mode(stack)) {
            case MOD -> Mode.ITEM;
            case ITEM -> Mode.CATEGORY;
            case CATEGORY -> Mode.ANY;
            case ANY -> Mode.REMOVE;
            case REMOVE -> Mode.MOD;
        };
        // Writes the new ordinal into the stack's custom data, where mode() reads it back.
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putInt(MODE_KEY, next.ordinal()));
        return next;
    }

    /** Applies the wrench to a golem's home inventory through its top face. */
    public void useGolem(ServerPlayer player, BlockPos home, ItemStack stack) {
        // The wrench logic reports failures as CommandSyntaxException; its message is shown in red
        // on the action bar.
        try {
            DalvaFen.wrenchUse(player, home, Direction.UP, access, mode(stack));
        } catch (CommandSyntaxException error) {
            player.displayClientMessage(Component.literal(error.getRawMessage().getString())
                    .withStyle(ChatFormatting.RED), true);
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Off-hand use passes, so only the main hand acts.
        if (context.getHand() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The wrench logic runs only for the server player.
        if (context.getPlayer() instanceof ServerPlayer player) {
            try {
                DalvaFen.wrenchUse(player, context.getClickedPos(), context.getClickedFace(),
                        access, mode(context.getItemInHand()));
            } catch (CommandSyntaxException error) {
                player.displayClientMessage(Component.literal(error.getRawMessage().getString())
                        .withStyle(ChatFormatting.RED), true);
            }
        }
        // Reports success on both sides whether or not wrenchUse threw.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.pass(stack);
        if (!level.isClientSide) {
            // Sneaking advances and saves the mode before it is announced; otherwise the current
            // mode is only shown and a help line follows.
            Mode current = player.isShiftKeyDown() ? cycle(stack) : mode(stack);
            player.displayClientMessage(Component.translatable(
                    "item.dalvafen.sorting_wrench.mode",
                    Component.translatable(current.translationKey())), true);
            // In category mode with an item in the off hand, the category label that item
            // classifies to is also shown in chat.
            if (current == Mode.CATEGORY && !player.getOffhandItem().isEmpty()) {
                player.displayClientMessage(Component.translatable(
                        "item.dalvafen.sorting_wrench.sample_category",
                        ItemCategories.classify(player.getOffhandItem()).label()), false);
            }
            if (!player.isShiftKeyDown())
                player.displayClientMessage(Component.translatable("item.dalvafen.sorting_wrench.help"), false);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The first line shows the current mode in gold, and the gray help lines follow.
        tooltip.add(Component.translatable("item.dalvafen.sorting_wrench.mode",
                Component.translatable(mode(stack).translationKey())).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.dalvafen.sorting_wrench.tooltip.select").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.dalvafen.sorting_wrench.tooltip.link").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.dalvafen.sorting_wrench.tooltip.cycle").withStyle(ChatFormatting.GRAY));
    }
}
