/*
 * Spawns FIRE_2 particles with zero velocity, in up to four pairs of points at height y + 0.72
 * near the corners of a block, each pair decided by its own random roll.
 */
package net.mcreator.arda.procedures;

import net.mcreator.arda.init.ArdaModParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

public class ChandelierParticleProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// X is passed as the velocity on all three axes, so the particles start motionless.
		double X = 0;
		// Mth.nextDouble(1, 10) is uniform over 1..10, so this outer gate passes about 7/9 of
		// calls and each inner gate about 1.5/9 = 1/6, which gives each pair an overall chance
		// near 13% per call.
		if (3 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.25, y + 0.72, z + 0.25, (X), (X), (X));
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.74, y + 0.72, z + 0.24, (X), (X), (X));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.75, y + 0.72, z + 0.25, (X), (X), (X));
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.24, y + 0.72, z + 0.74, (X), (X), (X));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.25, y + 0.72, z + 0.75, (X), (X), (X));
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.74, y + 0.72, z + 0.74, (X), (X), (X));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.75, y + 0.72, z + 0.75, (X), (X), (X));
				world.addParticle(ArdaModParticleTypes.FIRE_2.get(), x + 0.24, y + 0.72, z + 0.24, (X), (X), (X));
			}
		}
	}
}
