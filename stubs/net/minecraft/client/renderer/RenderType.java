// Stand-in for the host: a named render pass with its texture.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType item() { return new RenderType("item", BLOCK_ATLAS); }
    public String name() { return name; }
    public ResourceLocation texture() { return texture; }
    /**
     * Equality here is by name and texture, so separate calls give equal keys; the game caches one
     * instance per texture instead.
     */
    @Override public boolean equals(Object o) { return o instanceof RenderType t && t.name.equals(name) && t.texture.equals(texture); }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public String toString() { return name + "(" + texture + ")"; }
}
