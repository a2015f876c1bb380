package net.mcreator.arda.particle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.mcreator.arda.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

class FireflyParticleTest {

	@Test
	@SuppressWarnings("unchecked")
	void aFireflyLivesMovesSlowlyAndPulses() {
		TestGame.host();
		ParticleProvider<FireflyParticleOptions> provider = (ParticleProvider<FireflyParticleOptions>) Minecraft.getInstance().particleEngine
				.getProviders().get(ParticleRegistry.FIREFLY_PARTICLE);
		assertNotNull(provider, "ClientParticleHandler registers the firefly's provider");
		float[] start = { 0.9F, 1.0F, 0.3F };
		Particle firefly = provider.createParticle(new FireflyParticleOptions(start[0], start[1], start[2]), new ClientLevel(Level.OVERWORLD), 0.5, 70, 0.5, 0, 0, 0);
		assertEquals(0.2F, firefly.getAlpha());

		int ticks = 0;
		double path = 0, maxStep = 0;
		float minAlpha = 1, maxAlpha = 0;
		Vec3 pos = firefly.getPos();
		while (firefly.isAlive() && ticks < 2000) {
			firefly.tick();
			ticks++;
			if (ticks == 1)
				for (int i = 0; i < 3; i++) {
					// The first colour is the sent one, dimmed to 80..100% by the pulse.
					float ratio = firefly.getColor()[i] / start[i];
					assertTrue(ratio > 0.78F && ratio < 1.02F, "colour " + i + " ratio " + ratio);
				}
			if (!firefly.isAlive())
				break;
			double step = firefly.getPos().distanceTo(pos);
			pos = firefly.getPos();
			path += step;
			maxStep = Math.max(maxStep, step);
			minAlpha = Math.min(minAlpha, firefly.getAlpha());
			maxAlpha = Math.max(maxAlpha, firefly.getAlpha());
		}
		// Lifetime 400..799 ticks; it is removed on the tick after.
		assertTrue(ticks >= 401 && ticks <= 800, "lived " + ticks + " ticks");
		assertTrue(maxStep < 0.05, "fastest step " + maxStep);
		assertTrue(path > 2, "wandered " + path + " blocks");
		assertTrue(minAlpha >= 0.2F && minAlpha < 0.25F, "lowest alpha " + minAlpha);
		assertTrue(maxAlpha <= 1.0F && maxAlpha > 0.95F, "highest alpha " + maxAlpha);
	}

	@Test
	void optionsSurviveBothCodecs() {
		FireflyParticleOptions sent = new FireflyParticleOptions(0.4F, 0.9F, 0.25F);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.builtIn());
		FireflyParticleOptions.STREAM_CODEC.encode(buffer, sent);
		FireflyParticleOptions streamed = FireflyParticleOptions.STREAM_CODEC.decode(buffer);
		FireflyParticleOptions stored = FireflyParticleOptions.CODEC.codec().decode(FireflyParticleOptions.CODEC.codec().encode(sent));
		for (FireflyParticleOptions got : new FireflyParticleOptions[] { streamed, stored }) {
			assertEquals(sent.r, got.r);
			assertEquals(sent.g, got.g);
			assertEquals(sent.b, got.b);
		}
	}
}
