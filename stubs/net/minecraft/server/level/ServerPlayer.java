// Stand-in for the host: a player on the server, with a permission level and the host's right-click handling.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    public int permissionLevel;
    public boolean creative;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); this.level = level; }
    public ServerLevel serverLevel() { return level; }
    /**
     * Creative mode is a plain public field here, while Minecraft derives it from the player's
     * game mode.
     */
    @Override public boolean isCreative() { return creative; }
    @Override public boolean hasPermissions(int required) { return permissionLevel >= required; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    public InteractionResult use() {
        Vec3 eye = getEyePosition(), end = eye.add(getLookAngle().scale(5));
        HitResult block = pick(5, 0, false);
        double nearest = block.getType() == HitResult.Type.MISS ? 25 : eye.distanceToSqr(block.getLocation());
        Entity target = null;
        for (Entity e : level.getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(end.subtract(eye)).inflate(1))) {
            if (e == this || e instanceof Display || e instanceof ItemEntity) continue;
            var hit = e.getBoundingBox().clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) { nearest = eye.distanceToSqr(hit.get()); target = e; }
        }
        if (target != null) return target.interact(this, InteractionHand.MAIN_HAND);
        if (block instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) return useItemOn(hit);
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResultHolder<ItemStack> result = getItemInHand(hand).getItem().use(level, this, hand);
            setItemInHand(hand, result.getObject());
            if (result.getResult().consumesAction()) return result.getResult();
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useItemOn(BlockHitResult hit) {
        for (InteractionHand hand : InteractionHand.values()) {
            for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners()) {
                InteractionResult result = callback.interact(this, level, hand, hit);
                if (result != InteractionResult.PASS) return result;
            }
            PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, hit.getBlockPos(), hit));
            var forge = MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(this, hand, hit.getBlockPos(), hit));
            if (event.isCanceled() || forge.isCanceled()) return InteractionResult.PASS;
            ItemStack stack = getItemInHand(hand);
            boolean bypass = isShiftKeyDown() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty());
            BlockState state = level.getBlockState(hit.getBlockPos());
            if (event.getUseBlock() == TriState.TRUE || forge.getUseBlock() == Event.Result.ALLOW
                    || event.getUseBlock() == TriState.DEFAULT && forge.getUseBlock() == Event.Result.DEFAULT && !bypass) {
                // Only useWithoutItem is asked of the block, for either hand. Minecraft first
                // passes the held item to the block state's useItemOn and falls back to
                // useWithoutItem only for the main hand when the block defers, so blocks that
                // react to a held item behave differently here.
                InteractionResult result = state.getBlock().useWithoutItem(state, level, hit.getBlockPos(), this, hit);
                if (result.consumesAction()) return result;
            }
            if (event.getUseItem() != TriState.FALSE && forge.getUseItem() != Event.Result.DENY && !stack.isEmpty()) {
                InteractionResult result = stack.getItem().useOn(new UseOnContext(this, hand, hit));
                if (result.consumesAction()) return result;
            }
        }
        return InteractionResult.PASS;
    }
}
