// Stand-in for the host: Forge's interaction events, with allow/deny results.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }

    public static class RightClickBlock extends PlayerInteractEvent implements net.neoforged.bus.api.ICancellableEvent {
        private Event.Result useBlock = Event.Result.DEFAULT, useItem = Event.Result.DEFAULT;

        /**
         * The hit is dropped here; Forge keeps it and returns it from getHitVec().
         */
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) { super(player, hand, pos); }
        public Event.Result getUseBlock() { return useBlock; }
        public Event.Result getUseItem() { return useItem; }
        public void setUseBlock(Event.Result value) { useBlock = value; }
        public void setUseItem(Event.Result value) { useItem = value; }
    }
}
