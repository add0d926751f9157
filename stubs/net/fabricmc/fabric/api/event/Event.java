// Stand-in for the host: a Fabric event's listeners, cleared when a new host starts.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();

    public Event() { ALL.add(this); }
    public void register(T listener) { listeners.add(listener); }
    public List<T> listeners() { return listeners; }
    public static void clearAll() { ALL.forEach(e -> e.listeners.clear()); }
}
