// Stand-in for the host: the server with its levels, commands, recipes and tick, firing the loaders' hooks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final RecipeManager recipes = new RecipeManager();
    private final Commands commands = new Commands();
    private int tickCount;
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();

    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld is returned here, while Minecraft's server returns every loaded level, so
     * code that loops over levels sees just one.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public int getTickCount() { return tickCount; }
    public RecipeManager getRecipeManager() { return recipes; }
    public Commands getCommands() { return commands; }

    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.permissionLevel = permissionLevel;
        overworld.addFreshEntity(player);
        return player;
    }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : getAllLevels()) level.tick();
        // Fabric and NeoForge get only their end-of-tick hooks here; the start-of-tick events
        // those loaders also define (START_SERVER_TICK and ServerTickEvent.Pre) are never posted.
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPED.listeners().forEach(l -> l.onServerStopped(this));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppedEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public void saveAndReload() {
        for (ServerLevel level : getAllLevels()) {
            level.getDataStorage().save();
            List<CompoundTag> saved = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) if (!(entity instanceof Player)) {
                CompoundTag tag = entity.saveWithoutId(new CompoundTag());
                tag.putString("id", net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
                saved.add(tag);
                entity.discard();
            }
            for (Map.Entry<BlockPos, BlockEntity> entry : level.blockEntities().entrySet()) {
                BlockEntity old = entry.getValue();
                level.setBlockEntity(BlockEntity.loadStatic(entry.getKey(), old.getBlockState(), old.saveWithFullMetadata(level.registryAccess()), level.registryAccess()));
            }
            level.tick();
            level.getDataStorage().unload();
            saved.forEach(tag -> EntityType.create(tag, level).ifPresent(level::addFreshEntity));
        }
    }
}
