package net.mcreator.arda.client.particle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.mcreator.arda.init.ArdaModParticleTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

class ArdaParticlesTest {

	/** How far the particle made by the registered provider rose (negative: fell) until it died; fails if it lives past maxTicks. */
	@SuppressWarnings("unchecked")
	private static double riseOverLife(SimpleParticleType type, int maxTicks) {
		ParticleProvider<SimpleParticleType> provider = (ParticleProvider<SimpleParticleType>) Minecraft.getInstance().particleEngine.getProviders().get(type);
		assertNotNull(provider, "ArdaModParticles registers a provider");
		Particle particle = provider.createParticle(type, new ClientLevel(Level.OVERWORLD), 0.5, 64, 0.5, 0, 0, 0);
		double y = particle.getPos().y;
		for (int tick = 0; particle.isAlive(); tick++) {
			assertTrue(tick <= maxTicks, "still alive after " + maxTicks + " ticks");
			particle.tick();
		}
		return particle.getPos().y - y;
	}

	@Test
	void flamesRiseAndBurnOutAndLeavesFall() {
		TestGame.host();
		assertTrue(riseOverLife(ArdaModParticleTypes.FIRE.get(), 16) > 0);
		assertTrue(riseOverLife(ArdaModParticleTypes.FIRE_2.get(), 10) > 0);
		assertTrue(riseOverLife(ArdaModParticleTypes.MAPLE_LEAF.get(), 160) < -0.3);
	}
}
