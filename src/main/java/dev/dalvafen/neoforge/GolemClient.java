/*
 * On client setup, queues registration of GolemRenderer for the golem entity type with
 * enqueueWork, so it runs on the main thread rather than in the parallel setup phase.
 */
package dev.dalvafen.neoforge;

import dev.dalvafen.GolemHome;
import dev.dalvafen.client.GolemRenderer;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "dalvafen", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GolemClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> EntityRenderers.register(GolemHome.TYPE.get(), GolemRenderer::new));
    }
}
