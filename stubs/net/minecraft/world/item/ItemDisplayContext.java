// Stand-in for the host: how an item is being displayed.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GROUND }
