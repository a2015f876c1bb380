/*
 * Binds each registered particle type to its provider on the client, using the sprite sets the
 * game loads for the same particle ids. The types from ArdaModParticleTypes must be registered
 * before this event reads them with get().
 */
package net.mcreator.arda.init;

import net.mcreator.arda.client.particle.Fire2Particle;
import net.mcreator.arda.client.particle.FireParticle;
import net.mcreator.arda.client.particle.MapleLeafParticle;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class ArdaModParticles {
	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		event.registerSpriteSet(ArdaModParticleTypes.FIRE.get(), FireParticle::provider);
		event.registerSpriteSet(ArdaModParticleTypes.FIRE_2.get(), Fire2Particle::provider);
		event.registerSpriteSet(ArdaModParticleTypes.MAPLE_LEAF.get(), MapleLeafParticle::provider);
	}
}
