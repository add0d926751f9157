// Stand-in for the host: Forge's event base, on the real event bus.
package net.minecraftforge.eventbus.api;

public class Event extends net.neoforged.bus.api.Event {
    public enum Result { DENY, DEFAULT, ALLOW }
}
