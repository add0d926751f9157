// Stand-in for the host: Forge's server stopped event.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends net.neoforged.neoforge.event.server.ServerStoppedEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
