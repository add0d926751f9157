// Stand-in for the host: Forge's item handler over a container, the same as NeoForge's.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraftforge.items.IItemHandlerModifiable;

public class InvWrapper extends net.neoforged.neoforge.items.wrapper.InvWrapper implements IItemHandlerModifiable {
    public InvWrapper(Container container) { super(container); }
}
