/*
 * Places a gold chandelier two blocks from the player in the overworld and ticks until the
 * client's particle engine holds a Fire2Particle, then removes the block.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.mcreator.arda.client.particle.Fire2Particle;
import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class ChandelierBlockTest {

	@Test
	void aChandelierNearThePlayerShowsItsFlamesOnTheClient() {
		TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		BlockPos pos = new BlockPos(2, 66, 2);
		TestGame.host().server.getLevel(Level.OVERWORLD).setBlock(pos, ArdaModBlocks.GOLD_CHANDELIER.get().defaultBlockState(), 3);
		try {
			boolean flames = false;
			// Checks after each of up to 200 ticks and stops as soon as one flame particle is
			// seen.
			for (int i = 0; i < 200 && !flames; i++) {
				TestGame.host().run("tick");
				flames = Minecraft.getInstance().particleEngine.getParticles().stream().anyMatch(p -> p instanceof Fire2Particle);
			}
			assertTrue(flames);
		} finally {
			// Air goes back even when the assertion fails, so the shared world holds no stray
			// chandelier for later tests.
			TestGame.host().server.getLevel(Level.OVERWORLD).setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		}
	}
}
