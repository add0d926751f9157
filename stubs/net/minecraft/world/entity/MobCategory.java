// Stand-in for the host: a spawn category.
package net.minecraft.world.entity;

public enum MobCategory { CREATURE, MISC }
