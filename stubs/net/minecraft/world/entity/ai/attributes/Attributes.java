// Stand-in for the host: the attributes the mod and the host read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Attribute("max_health", 20), MOVEMENT_SPEED = new Attribute("movement_speed", 0.7), FOLLOW_RANGE = new Attribute("follow_range", 32);
}
