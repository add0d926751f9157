// Stand-in for the host: Forge's modifiable item handler, the same as NeoForge's.
package net.minecraftforge.items;

public interface IItemHandlerModifiable extends IItemHandler, net.neoforged.neoforge.items.IItemHandlerModifiable {
}
