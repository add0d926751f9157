// Stand-in for the host: the client's setup step; queued work runs after the event is posted.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public void enqueueWork(Runnable work) { queued.add(work); }

    public void runQueued() {
        List<Runnable> work = List.copyOf(queued);
        queued.clear();
        work.forEach(Runnable::run);
    }
}
