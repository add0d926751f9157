package dev.dalvafen;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.UseOnContext;

/** Used on a chest or a marked source, it turns that source into a golem dock. */
public final class GolemBedItem extends BlockItem {
    public GolemBedItem(GolemBedBlock bed) {
        super(bed, new Properties());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel() instanceof ServerLevel level && context.getPlayer() instanceof ServerPlayer player) {
            String error = GolemConversion.upgrade(level, context.getClickedPos(), player, GolemHome.access);
            // Errors show in red on the action bar, as the wrench shows its own.
            if (error != null) player.displayClientMessage(Component.literal(error).withStyle(ChatFormatting.RED), true);
            else if (!player.isCreative()) context.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}
