// Stand-in for the host: Forge's client setup step, the same as NeoForge's.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends net.neoforged.fml.event.lifecycle.FMLClientSetupEvent {
}
