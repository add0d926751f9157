// Stand-in for the host: Forge's game event bus, made anew for each host start.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

public final class MinecraftForge {
    public static IEventBus EVENT_BUS = IEventBus.of(BusBuilder.builder().build());
}
