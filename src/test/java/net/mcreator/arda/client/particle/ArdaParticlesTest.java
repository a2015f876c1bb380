/*
 * Creates one particle from each registered Arda provider in a bare client level and ticks it
 * until it dies, bounding the flame lifetimes and requiring maple leaves to outlive the longest
 * flame bound.
 */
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

	/** How many ticks the particle made by the registered provider lives; fails if it lives past maxTicks. */
	@SuppressWarnings("unchecked")
	private static int lifetime(SimpleParticleType type, int maxTicks) {
		ParticleProvider<SimpleParticleType> provider = (ParticleProvider<SimpleParticleType>) Minecraft.getInstance().particleEngine.getProviders().get(type);
		assertNotNull(provider, "ArdaModParticles registers a provider");
		Particle particle = provider.createParticle(type, new ClientLevel(Level.OVERWORLD), 0.5, 64, 0.5, 0, 0, 0);
		int tick = 0;
		// tick counts the ticks run before the particle reports dead, so one that dies on its
		// first tick returns 1; the assertion fails once a particle is still alive with tick past
		// maxTicks.
		for (; particle.isAlive(); tick++) {
			assertTrue(tick <= maxTicks, "still alive after " + maxTicks + " ticks");
			particle.tick();
		}
		return tick;
	}

	@Test
	void flamesBurnOutQuicklyAndLeavesLastLonger() {
		TestGame.host();
		lifetime(ArdaModParticleTypes.FIRE.get(), 16);
		lifetime(ArdaModParticleTypes.FIRE_2.get(), 10);
		assertTrue(lifetime(ArdaModParticleTypes.MAPLE_LEAF.get(), 160) > 16);
	}
}
