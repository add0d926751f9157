// Stand-in for the host: the creative tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * Only three of the game's many creative tab keys exist here.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks"), TOOLS_AND_UTILITIES = key("tools_and_utilities"), INGREDIENTS = key("ingredients");

    private static ResourceKey<CreativeModeTab> key(String id) { return new ResourceKey<>(ResourceLocation.withDefaultNamespace("creative_mode_tab"), ResourceLocation.withDefaultNamespace(id)); }
    public static List<ResourceKey<CreativeModeTab>> tabs() { return List.of(BUILDING_BLOCKS, TOOLS_AND_UTILITIES, INGREDIENTS); }
}
