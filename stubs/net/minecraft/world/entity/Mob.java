// Stand-in for the host: an entity with goals and navigation.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    protected final PathNavigation navigation;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private int restrictRadius = -1;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this, level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16); }
    protected void registerGoals() {}
    public PathNavigation getNavigation() { return navigation; }
    /**
     * Stores nothing, so the mob is never marked persistent as it would be in Minecraft.
     */
    public void setPersistenceRequired() {}
    public boolean removeWhenFarAway(double distance) { return true; }
    public boolean isNoAi() { return noAi; }
    public void restrictTo(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public void clearRestriction() { restrictRadius = -1; }
    public boolean isWithinRestriction(BlockPos pos) { return restrictRadius < 0 || restrictCenter.distSqr(pos) < (double) restrictRadius * restrictRadius; }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public final InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }

    @Override
    public void tick() {
        super.tick();
        // This stub has no setNoAi, so noAi stays false, while Minecraft lets it be set.
        if (level().isClientSide || noAi) return;
        goalSelector.tick();
        navigation.tick();
    }
}
