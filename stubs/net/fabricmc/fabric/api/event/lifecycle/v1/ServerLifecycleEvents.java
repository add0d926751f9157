// Stand-in for the host: Fabric's server stop hook.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>();

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
