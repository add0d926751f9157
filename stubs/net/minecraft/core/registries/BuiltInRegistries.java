// Stand-in for the host: the built-in registries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, "air");
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, "air");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE, null);

    /**
     * Only these five registries exist here, so byKey throws for any other key; the game has many
     * more.
     */
    public static List<Registry<?>> all() {
        return List.of(SOUND_EVENT, BLOCK, ITEM, ENTITY_TYPE, BLOCK_ENTITY_TYPE);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(Object key) {
        return (Registry<T>) all().stream().filter(r -> r.key().equals(key)).findFirst().orElseThrow();
    }
}
