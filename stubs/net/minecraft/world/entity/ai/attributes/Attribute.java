// Stand-in for the host: a mob attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public record Attribute(String name, double defaultValue) implements Holder<Attribute> {
    @Override public Attribute value() { return this; }
}
