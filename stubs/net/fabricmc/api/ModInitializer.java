// Stand-in for the host: a Fabric mod's main entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
