// Stand-in for the host: Forge's deferred register, handing on to the NeoForge one.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final net.neoforged.neoforge.registries.DeferredRegister<T> register;

    private DeferredRegister(IForgeRegistry<T> registry, String namespace) { register = net.neoforged.neoforge.registries.DeferredRegister.create(registry.getRegistryKey(), namespace); }
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) { return new RegistryObject<>(register.register(name, supplier)); }
    public void register(IEventBus bus) { register.register(bus.bus()); }
}
