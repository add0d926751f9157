// Stand-in for the host: a Forge registry entry filled in when its registry opens.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Supplier<T> holder;

    RegistryObject(Supplier<T> holder) { this.holder = holder; }
    @Override public T get() { return holder.get(); }
}
