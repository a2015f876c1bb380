/*
 * On the client only, registers the firefly particle provider with its sprite set, so that
 * received firefly particle options become FireflyParticle instances. Registration is skipped
 * while ParticleRegistry.FIREFLY_PARTICLE is null.
 */
package net.mcreator.arda.particle;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "arda", value = Dist.CLIENT)
public class ClientParticleHandler {

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        if (ParticleRegistry.FIREFLY_PARTICLE != null) {
            event.registerSpriteSet(ParticleRegistry.FIREFLY_PARTICLE, FireflyParticle.Factory::new);
        }
    }

}
