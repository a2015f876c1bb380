/*
 * Creates one firefly particle from its registered provider in a bare client level and ticks it
 * until it dies, checking that the tick count falls in the expected lifetime window.
 */
package net.mcreator.arda.particle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.world.level.Level;

class FireflyParticleTest {

	@Test
	@SuppressWarnings("unchecked")
	void aFireflyLivesFourHundredToEightHundredTicks() {
		TestGame.host();
		ParticleProvider<FireflyParticleOptions> provider = (ParticleProvider<FireflyParticleOptions>) Minecraft.getInstance().particleEngine
				.getProviders().get(ParticleRegistry.FIREFLY_PARTICLE);
		assertNotNull(provider, "ClientParticleHandler registers the firefly's provider");
		Particle firefly = provider.createParticle(new FireflyParticleOptions(0.9F, 1.0F, 0.3F), new ClientLevel(Level.OVERWORLD), 0.5, 70, 0.5, 0, 0, 0);
		int ticks = 0;
		// The 2000-tick cap ends the loop for a particle that never dies, and the assertion then
		// fails with that count.
		while (firefly.isAlive() && ticks < 2000) {
			firefly.tick();
			ticks++;
		}
		// Lifetime 400..799 ticks; it is removed on the tick after.
		assertTrue(ticks >= 401 && ticks <= 800, "lived " + ticks + " ticks");
	}
}
