/*
 * Registers GolemRenderer for the golem entity type during client setup, through enqueueWork so it
 * runs on the main client thread after the entity type from GolemHome.TYPE has been registered.
 */
package dev.dalvafen.forge;

import dev.dalvafen.GolemHome;
import dev.dalvafen.client.GolemRenderer;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "dalvafen", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GolemClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> EntityRenderers.register(GolemHome.TYPE.get(), GolemRenderer::new));
    }
}
