package net.mcreator.arda.particle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import example.ArdaExample;
import net.mcreator.arda.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

/** Fireflies as the example shows them: `time T`, then `tick N`. */
class FireflySpawnerTest {
	private final ArdaExample host = TestGame.host();

	/** The firefly packets sent to the player during {@code tick N} at the given day time. */
	private List<ClientboundLevelParticlesPacket> fireflies(long dayTime, int ticks) {
		host.run("time " + dayTime);
		int from = host.player.connection.sentPackets().size();
		host.run("tick " + ticks);
		return host.player.connection.sentPackets().subList(from, host.player.connection.sentPackets().size()).stream()
				.filter(p -> p instanceof ClientboundLevelParticlesPacket particle && particle.particle() instanceof FireflyParticleOptions)
				.map(p -> (ClientboundLevelParticlesPacket) p).toList();
	}

	@Test
	void firefliesAroundThePlayerAtNightOnly() {
		List<ClientboundLevelParticlesPacket> night = fireflies(18000, 80);
		assertFalse(night.isEmpty(), "no fireflies at night");
		for (ClientboundLevelParticlesPacket p : night) {
			assertTrue(Math.hypot(p.x() - host.player.getX(), p.z() - host.player.getZ()) <= 128, "too far: " + p);
			assertEquals(1, p.count());
		}
		// The client made a firefly of each and keeps it (they live 400 ticks at least).
		assertTrue(Minecraft.getInstance().particleEngine.getParticles().stream().filter(p -> p instanceof FireflyParticle).count() >= night.size());
		assertEquals(List.of(), fireflies(6000, 40), "fireflies by day");
	}
}
