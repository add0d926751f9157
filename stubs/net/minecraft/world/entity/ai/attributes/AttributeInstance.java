// Stand-in for the host: one attribute's value on a mob.
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
    private double base;

    AttributeInstance(double base) { this.base = base; }
    public void setBaseValue(double value) { base = value; }
    public double getValue() { return base; }
}
