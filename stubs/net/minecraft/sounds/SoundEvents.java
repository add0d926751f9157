// Stand-in for the host: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent CHEST_OPEN = register("block.chest.open"), CHEST_CLOSE = register("block.chest.close"), WOOD_STEP = register("block.wood.step");

    private static SoundEvent register(String id) {
        ResourceLocation key = ResourceLocation.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, key, SoundEvent.createVariableRangeEvent(key));
    }
}
