// Stand-in for the host: Forge's item handler, the same as NeoForge's.
package net.minecraftforge.items;

public interface IItemHandler extends net.neoforged.neoforge.items.IItemHandler {
}
