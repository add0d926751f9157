// Stand-in for the host: shared helpers.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    public static String makeDescriptionId(String type, ResourceLocation id) {
        // Minecraft appends .unregistered_sadface for null ids.
        return id == null ? type + ".unregistered" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
