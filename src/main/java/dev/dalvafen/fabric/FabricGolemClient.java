/*
 * Registers the golem's client renderer; GolemHome.TYPE is only set in
 * FabricDalvaFen.onInitialize, which must therefore run first.
 */
package dev.dalvafen.fabric;

import dev.dalvafen.GolemHome;
import dev.dalvafen.client.GolemRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class FabricGolemClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(GolemHome.TYPE.get(), GolemRenderer::new);
    }
}
