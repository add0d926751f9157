// Stand-in for the host: Forge's event bus, handing on to the real event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.EventPriority;

public interface IEventBus {
    net.neoforged.bus.api.IEventBus bus();

    static IEventBus of(net.neoforged.bus.api.IEventBus bus) { return () -> bus; }
    default <T extends net.neoforged.bus.api.Event> void addListener(Consumer<T> listener) { bus().addListener(listener); }
    default <T extends net.neoforged.bus.api.Event> T post(T event) { return bus().post(event); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    default void register(Class<?> subscriber) {
        // Each listener gets normal priority and skips cancelled events, unlike Forge, which takes
        // both from the annotation.
        for (Method method : subscriber.getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()))
                bus().addListener(EventPriority.NORMAL, false, (Class) method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
    }
}
