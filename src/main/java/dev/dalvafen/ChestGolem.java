/*
 * Implements a persistent, invulnerable mob that works as a walking chest bound to a home bed and
 * an owner. It exposes its GolemInventory as a Container, tracks viewers by UUID, and syncs an
 * open flag and a delivery display item to clients, which ease sleep and lid values for rendering.
 * Each server tick it checks its home against NetworkData, prunes stale viewers, runs
 * GolemDelivery while closed, and docks and sits on the bed at night. Its goals split movement
 * between delivery or an open lid, the nightly return home, and wandering near home.
 */
package dev.dalvafen;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public final class ChestGolem extends PathfinderMob implements Container {
  /**
   * Both values are synced to clients: the item shown while delivering and whether the lid is
   * open.
   */
  private static final EntityDataAccessor<ItemStack> DELIVERY_ITEM =
      SynchedEntityData.defineId(ChestGolem.class, EntityDataSerializers.ITEM_STACK);
  private static final EntityDataAccessor<Boolean> OPEN =
      SynchedEntityData.defineId(ChestGolem.class, EntityDataSerializers.BOOLEAN);

  /**
   * The first add opens the lid and removing the last viewer closes it. tick also prunes this set
   * every 10 ticks, which covers stopOpen calls that never arrive.
   */
  private final Set<UUID> viewers = new HashSet<>();
  /**
   * These values are used only on the client and move toward 0 or 1. The Old copies keep the
   * previous tick's value so sleepAmount and lidAmount can interpolate.
   */
  private float sleepBlend;
  private float sleepBlendOld;
  private float lidBlend;
  private float lidBlendOld;
  /**
   * Counts ticks until the next creak and is reset to a value from 300 to 700.
   */
  private int creakDelay = 300;
  private final GolemDelivery delivery = new GolemDelivery();
  /**
   * migrationContents and readAdditionalSaveData replace this object rather than fill it, so its
   * size follows the incoming data.
   */
  private GolemInventory inventory = new GolemInventory();
  private BlockPos home = BlockPos.ZERO;
  /**
   * Stays null until bind is called. While it is null, tick skips all server work, the idle goals
   * don't run, and interaction fails.
   */
  private UUID owner;

  public ChestGolem(EntityType<? extends ChestGolem> type, Level level) {
    super(type, level);
    setPersistenceRequired();
    setInvulnerable(true);
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
    super.defineSynchedData(builder);
    builder.define(DELIVERY_ITEM, ItemStack.EMPTY);
    builder.define(OPEN, false);
  }

  public boolean inventoryOpen() {
    return entityData.get(OPEN);
  }

  public float sleepAmount(float partial) {
    return Mth.lerp(partial, sleepBlendOld, sleepBlend);
  }

  public float lidAmount(float partial) {
    return Mth.lerp(partial, lidBlendOld, lidBlend);
  }

  @Override
  public void startOpen(Player player) {
    // Only the server tracks viewers, and spectators are never added.
    if (level().isClientSide || player.isSpectator()) return;
    // A repeat open is ignored, so the open sound and the navigation stop happen only when the
    // count goes from 0 to 1.
    if (!viewers.add(player.getUUID())) return;
    if (viewers.size() == 1) {
      entityData.set(OPEN, true);
      getNavigation().stop();
      playSound(SoundEvents.CHEST_OPEN, 0.55F, 1.12F);
      if (GolemSounds.VOICE != null) {
        playSound(GolemSounds.VOICE.get(), 0.38F, 0.95F + random.nextFloat() * 0.12F);
      }
    }
  }

  @Override
  public void stopOpen(Player player) {
    if (level().isClientSide) return;
    if (!viewers.remove(player.getUUID())) return;
    if (viewers.isEmpty()) closeLid();
  }

  /**
   * The guard stops a second close sound from playing. The method then resumes the delivery path
   * that startOpen stopped.
   */
  private void closeLid() {
    if (!inventoryOpen()) return;
    entityData.set(OPEN, false);
    playSound(SoundEvents.CHEST_CLOSE, 0.45F, 1.08F);
    delivery.resumeNavigation(this);
  }

  @Override
  protected void playStepSound(BlockPos pos, BlockState state) {
    playSound(SoundEvents.WOOD_STEP, 0.14F, 0.95F + random.nextFloat() * 0.15F);
  }

  public GolemDelivery.Phase deliveryPhase() {
    return delivery.phase();
  }

  public ItemStack deliveryDisplay() {
    return entityData.get(DELIVERY_ITEM);
  }

  public void deliveryDisplay(ItemStack stack) {
    // Only the item type is synced, so count and components are dropped. The value is set only
    // when it changes, so it is not resent every tick.
    ItemStack display = stack.isEmpty() ? ItemStack.EMPTY : new ItemStack(stack.getItem());
    if (!ItemStack.matches(display, deliveryDisplay())) entityData.set(DELIVERY_ITEM, display);
  }

  /**
   * Fails unless the golem is in capture range and its box fits at 8 even samples on each leg;
   * i=4, for example, checks a leg's midpoint. On success it snaps to the dock through
   * alignToDock.
   */
  public boolean settleAtDock(ServerLevel server) {
    if (!GolemDocking.inCaptureRange(home, position())) return false;
    Vec3 center = GolemDocking.center(home);
    Vec3 across = new Vec3(center.x, Math.max(getY(), center.y), center.z);
    Vec3 from = position();
    // Sample the way to the dock in steps: first across at the higher height, then down onto it.
    for (Vec3 to : List.of(across, center)) {
      for (int i = 1; i <= 8; i++) {
        Vec3 point = from.lerp(to, i / 8.0);
        if (!server.noCollision(this, getBoundingBox().move(point.subtract(position())))) return false;
      }
      from = to;
    }
    return alignToDock(server);
  }

  /**
   * Copies the bed's FACING into every rotation field, old values included, so clients show no
   * turning interpolation.
   */
  public boolean alignToDock(ServerLevel server) {
    // A broken dock is left to tick(), which releases the golem.
    BlockState dock = server.getBlockState(home);
    if (!dock.is(GolemHome.BED.get())) return false;
    Vec3 center = GolemDocking.center(home);
    if (!server.noCollision(this, getBoundingBox().move(center.subtract(position())))) return false;
    getNavigation().stop();
    setPos(center.x, center.y, center.z);
    setDeltaMovement(Vec3.ZERO);
    float facing = dock.getValue(GolemBedBlock.FACING).toYRot();
    setYRot(facing);
    setYHeadRot(facing);
    yBodyRot = facing;
    yBodyRotO = facing;
    yRotO = facing;
    return true;
  }

  public static AttributeSupplier.Builder attributes() {
    return Mob.createMobAttributes()
        .add(Attributes.MAX_HEALTH, 30.0)
        .add(Attributes.MOVEMENT_SPEED, 0.2)
        .add(Attributes.FOLLOW_RANGE, 80.0);
  }

  /**
   * The inventory size equals the list size, and each stack is copied into its slot.
   */
  public void migrationContents(List<ItemStack> stacks) {
    inventory = new GolemInventory(stacks.size());
    for (int i = 0; i < stacks.size(); i++) inventory.setItem(i, stacks.get(i).copy());
  }

  public BlockPos home() {
    return home;
  }

  /**
   * Movement is kept within radius 10 of home.
   */
  public void bind(BlockPos pos, UUID player) {
    home = pos.immutable();
    owner = player;
    restrictTo(home, 10);
  }

  /**
   * The golem counts as idle when it is owned, closed, not delivering and it is daytime. This
   * gates the wandering goal.
   */
  private boolean idle() {
    return owner != null && !inventoryOpen() && !delivery.active() && !level().isNight();
  }

  @Override
  protected void registerGoals() {
    goalSelector.addGoal(0, new FloatGoal(this));
    // This priority-1 goal holds MOVE while the golem delivers or is open, which blocks the lower
    // goals. Its start resumes the delivery path only when the lid is closed.
    goalSelector.addGoal(1, new Goal() {
      { setFlags(EnumSet.of(Flag.MOVE)); }
      @Override public boolean canUse() { return delivery.active() || inventoryOpen(); }
      @Override public void start() { if (!inventoryOpen()) delivery.resumeNavigation(ChestGolem.this); }
    });
    // At night each tick first tries to dock. If that fails, the golem paths to the bed's center
    // at GolemDocking.FLOOR_HEIGHT.
    goalSelector.addGoal(2, new Goal() {
      { setFlags(EnumSet.of(Flag.MOVE)); }
      @Override public boolean canUse() {
        return owner != null && !inventoryOpen() && !delivery.active() && level().isNight();
      }
      @Override public void tick() {
        if (level() instanceof ServerLevel server && !settleAtDock(server)) getNavigation().moveTo(
            home.getX() + 0.5, home.getY() + GolemDocking.FLOOR_HEIGHT, home.getZ() + 0.5, 1);
      }
    });
    goalSelector.addGoal(3, new Goal() {
      private Path path;
      { setFlags(EnumSet.of(Flag.MOVE)); }
      // Runs at most once every 20 ticks. Inside the idle area it moves on only 1 time in 5.
      @Override public boolean canUse() {
        if (!idle() || tickCount % 20 != 0) return false;
        if (GolemHome.idleArea(home, getX(), getZ()) && random.nextInt(5) != 0) return false;
        for (int attempt = 0; attempt < 8; attempt++) {
          Vec3 point;
          // More than 10 blocks away (100 squared), the target is 8 blocks from home's center
          // along the golem's bearing. The angle swings +0.18, -0.18, +0.36, -0.36 radians for
          // attempts 0 to 3.
          if (GolemHome.horizontalDistanceSquared(home, getX(), getZ()) > 100.0) {
            double angle = Math.atan2(getZ() - home.getZ() - 0.5, getX() - home.getX() - 0.5)
                + (attempt / 2 + 1) * 0.18 * (attempt % 2 == 0 ? 1 : -1);
            point = new Vec3(home.getX() + 0.5 + Math.cos(angle) * 8,
                home.getY(), home.getZ() + 0.5 + Math.sin(angle) * 8);
          } else {
            point = DefaultRandomPos.getPos(ChestGolem.this, 10, 2);
          }
          // Targets outside the idle area, and paths that cannot reach their end, are skipped.
          if (point == null || !GolemHome.idleArea(home, point.x, point.z)) continue;
          Path candidate = getNavigation().createPath(BlockPos.containing(point), 0);
          if (candidate == null || !candidate.canReach()) continue;
          // Rejects a path that re-enters radius 3 (squared 9) of home after leaving it, and a
          // start outside that radius already counts as having left. Node 0 is skipped.
          boolean leftInner = GolemHome.horizontalDistanceSquared(home, getX(), getZ()) >= 9;
          boolean safe = true;
          for (int i = 1; i < candidate.getNodeCount(); i++) {
            Node node = candidate.getNode(i);
            double distance = GolemHome.horizontalDistanceSquared(home, node.x + 0.5, node.z + 0.5);
            if (leftInner && distance < 9) { safe = false; break; }
            if (distance >= 9) leftInner = true;
          }
          if (safe) { path = candidate; return true; }
        }
        return false;
      }
      @Override public void start() { getNavigation().moveTo(path, 0.8); }
      // Wandering ends as soon as the golem stops being idle or navigation finishes.
      @Override public boolean canContinueToUse() { return idle() && !getNavigation().isDone(); }
      @Override public void stop() { getNavigation().stop(); }
    });
    goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 5));
    goalSelector.addGoal(5, new RandomLookAroundGoal(this));
  }

  @Override
  public void tick() {
    super.tick();
    // The client saves the previous values, then eases them. Sleep reaches full only when the
    // golem is sitting and closed and takes about 19 ticks at 0.055 per tick. The lid takes about
    // 9 ticks at 0.12 per tick.
    if (level().isClientSide) {
      sleepBlendOld = sleepBlend;
      lidBlendOld = lidBlend;
      sleepBlend = Mth.approach(sleepBlend,
          getPose() == Pose.SITTING && !inventoryOpen() ? 1 : 0, 0.055F);
      lidBlend = Mth.approach(lidBlend, inventoryOpen() ? 1 : 0, 0.12F);
    }
    if (!(level() instanceof ServerLevel server) || owner == null) return;
    // When the home chunk is unloaded, everything stops, including the release check below, so an
    // unloaded bed does not discard the golem.
    if (!server.hasChunkAt(home)) {
      getNavigation().stop();
      return;
    }
    NetworkData.Network homeNetwork = NetworkData.get(server).networks.get(home);
    // The golem drops its contents and is discarded if the bed is gone, no network exists at home,
    // or the network names another golem.
    if (!server.getBlockState(home).is(GolemHome.BED.get()) || homeNetwork == null
        || !getUUID().equals(homeNetwork.golem)) {
      release();
      return;
    }
    // While delivering too far from home, the golem teleports to the dock if the spot is free. If
    // it is not free, this is tried again next tick.
    if (delivery.active() && !GolemHome.within(home, getX(), getY(), getZ(), 72)) {
      Vec3 destination = GolemDocking.center(home);
      if (server.noCollision(this, getBoundingBox().move(destination.subtract(position())))) {
        teleportTo(destination.x, destination.y, destination.z);
        getNavigation().stop();
      }
    }
    // Drops viewers who are offline or whose open menu is neither a ChestMenu on this golem nor a
    // GolemMenu for it.
    if (tickCount % 10 == 0 && !viewers.isEmpty()) {
      viewers.removeIf(id -> {
        Player player = server.getPlayerByUUID(id);
        return player == null || !(player.containerMenu instanceof ChestMenu menu)
            || menu.getContainer() != this && !(menu instanceof GolemMenu paged && paged.golem() == this);
      });
      if (viewers.isEmpty()) closeLid();
    }
    // Navigation is held stopped while the lid is open. Delivery ticks only when the lid is closed
    // and GolemHome.access is set.
    if (inventoryOpen()) {
      getNavigation().stop();
    } else if (GolemHome.access != null) {
      delivery.tick(this, homeNetwork, GolemHome.access);
    }
    if (--creakDelay <= 0) {
      // Picks a new delay from 300 to 700 ticks, and the creak is quieter while sitting.
      creakDelay = 300 + random.nextInt(401);
      if (GolemSounds.CREAK != null) playSound(GolemSounds.CREAK.get(),
          getPose() == Pose.SITTING ? 0.10F : 0.23F, 0.88F + random.nextFloat() * 0.24F);
    }
    // Docking is retried every night tick while closed. The SITTING pose drives the client's sleep
    // blend.
    boolean docked = !inventoryOpen() && server.isNight() && settleAtDock(server);
    setPose(docked ? Pose.SITTING : Pose.STANDING);
    // Keeps the name tag hidden even if something turns it on.
    if (isCustomNameVisible()) setCustomNameVisible(false);
  }

  @Override
  protected InteractionResult mobInteract(Player player, InteractionHand hand) {
    if (player.isSpectator()) return InteractionResult.PASS;
    if (level().isClientSide) return InteractionResult.SUCCESS;
    // Only the owner or a player with permission level 2 may use the golem, and an unowned golem
    // always fails.
    if (!(player instanceof ServerPlayer serverPlayer) || owner == null
        || !(owner.equals(player.getUUID()) || serverPlayer.hasPermissions(2))) return InteractionResult.FAIL;
    ItemStack held = player.getItemInHand(hand);
    // A held sorting wrench acts on the home position instead of opening the inventory.
    if (held.getItem() instanceof SortingWrenchItem wrench) {
      wrench.useGolem(serverPlayer, home, held);
      return InteractionResult.CONSUME;
    }
    NetworkData.Network network = NetworkData.get(serverPlayer.serverLevel()).networks.get(home);
    // The title comes from the network's appearance name, cleaned and capitalized, and falls back
    // to the display name when blank.
    String title = network == null ? "" : network.appearanceOrDefault(home).name();
    Component inventoryTitle = title.isBlank() ? getDisplayName()
        : ChestLabels.capitalized(Component.literal(ChestAppearance.cleanName(title)));
    // More than 54 slots opens the paged GolemMenu; otherwise a six-row chest menu opens.
    serverPlayer.openMenu(new SimpleMenuProvider((id, inv, p) -> getContainerSize() > 54
        ? new GolemMenu(id, inv, this) : ChestMenu.sixRows(id, inv, this), inventoryTitle));
    return InteractionResult.CONSUME;
  }

  public void release() {
    if (level().isClientSide) return;
    // The contents are dropped at the golem's block, then cleared, so later drops don't repeat
    // them.
    Containers.dropContents(level(), blockPosition(), inventory);
    inventory.clearContent();
    discard();
  }

  @Override
  protected void dropEquipment() {
    super.dropEquipment();
    // Death drops the chest contents as well as the equipment.
    Containers.dropContents(level(), blockPosition(), inventory);
    inventory.clearContent();
  }

  @Override
  public boolean canUsePortal(boolean allowVehicles) {
    return false;
  }

  @Override
  public boolean removeWhenFarAway(double distance) {
    return false;
  }

  @Override
  public void addAdditionalSaveData(CompoundTag tag) {
    super.addAdditionalSaveData(tag);
    // Home is always written, but load binds only when DumpOwner is present.
    tag.putLong("DumpHome", home.asLong());
    if (owner != null) tag.putUUID("DumpOwner", owner);
    tag.putInt("DumpInventorySize", inventory.getContainerSize());
    tag.put("DumpInventory", inventory.saveItems(registryAccess()));
  }

  @Override
  public void readAdditionalSaveData(CompoundTag tag) {
    super.readAdditionalSaveData(tag);
    if (tag.hasUUID("DumpOwner")) bind(BlockPos.of(tag.getLong("DumpHome")), tag.getUUID("DumpOwner"));
    // The size is clamped to 54 to 32768, so a missing or zero size loads as 54.
    inventory = new GolemInventory(Math.min(32768, Math.max(
        54, tag.getInt("DumpInventorySize"))));
    inventory.loadItems(tag.getList("DumpInventory", Tag.TAG_COMPOUND), registryAccess());
    // A non-empty inventory tells delivery to pick up again after loading.
    if (!inventory.isEmpty()) delivery.afterReload();
  }

  /**
   * Each Container call goes to the current inventory object.
   */
  @Override public int getContainerSize() { return inventory.getContainerSize(); }
  @Override public boolean isEmpty() { return inventory.isEmpty(); }
  @Override public ItemStack getItem(int slot) { return inventory.getItem(slot); }
  @Override public ItemStack removeItem(int slot, int count) { return inventory.removeItem(slot, count); }
  @Override public ItemStack removeItemNoUpdate(int slot) { return inventory.removeItemNoUpdate(slot); }
  @Override public void setItem(int slot, ItemStack stack) { inventory.setItem(slot, stack); }
  @Override public void setChanged() { inventory.setChanged(); }
  @Override public void clearContent() { inventory.clearContent(); }

  @Override
  public boolean stillValid(Player player) {
    // Uses the same access rule as mobInteract and also requires the player to be within 8 blocks
    // (64 squared).
    return isAlive() && owner != null && (owner.equals(player.getUUID())
        || player instanceof ServerPlayer op && op.hasPermissions(2))
        && distanceToSqr(player) <= 64;
  }
}
