// Stand-in for the host: text and item displays, keeping the data they show.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private Transformation transformation = Transformation.identity();
    private CompoundTag settings = new CompoundTag();

    protected Display(EntityType<?> type, Level level) { super(type, level); }
    public Transformation transformation() { return transformation; }
    public CompoundTag settings() { return settings; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.merge(settings);
        tag.put("transformation", Transformation.EXTENDED_CODEC.encodeStart(NbtOps.INSTANCE, transformation).getOrThrow());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Every loaded key except the five removed below is kept and written back by
        // addAdditionalSaveData, while Minecraft's displays read and write only the fields they
        // define.
        settings = tag.copy();
        for (String key : new String[] {"Pos", "Rotation", "Tags", "UUID", "transformation"}) settings.remove(key);
        if (tag.contains("transformation")) Transformation.EXTENDED_CODEC.parse(NbtOps.INSTANCE, tag.get("transformation")).result().ifPresent(t -> transformation = t);
    }

    public static class TextDisplay extends Display {
        public TextDisplay(EntityType<?> type, Level level) { super(type, level); }
        public Component getText() { return Component.Serializer.fromJson(settings().contains("text") ? settings().getString("text") : "\"\"", registryAccess()); }
    }

    public static class ItemDisplay extends Display {
        public ItemDisplay(EntityType<?> type, Level level) { super(type, level); }
        public ItemStack getItemStack() { return ItemStack.parseOptional(registryAccess(), settings().getCompound("item")); }
    }
}
