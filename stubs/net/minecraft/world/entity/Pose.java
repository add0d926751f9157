// Stand-in for the host: an entity's pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, SITTING, CROUCHING }
