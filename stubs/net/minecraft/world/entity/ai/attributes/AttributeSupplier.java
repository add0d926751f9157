// Stand-in for the host: a mob type's attribute defaults.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }

    /**
     * Each call builds new instances that hold only a base value, without the modifiers
     * Minecraft's instances support.
     */
    public Map<Holder<Attribute>, AttributeInstance> instances() {
        Map<Holder<Attribute>, AttributeInstance> result = new HashMap<>();
        values.forEach((k, v) -> result.put(k, new AttributeInstance(v)));
        return result;
    }

    public static final class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();
        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().defaultValue()); }
        public Builder add(Holder<Attribute> attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(new HashMap<>(values)); }
    }
}
