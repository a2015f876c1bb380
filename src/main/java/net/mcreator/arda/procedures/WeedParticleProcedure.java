/*
 * Randomly emits smoke particles just above a block position. One outer roll gates everything,
 * then four independent rolls each may add a pair of motionless smoke particles near the block's
 * corners, 0.72 above its base.
 */
package net.mcreator.arda.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

public class WeedParticleProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Mth.nextDouble gives a value in [1, 10), so this passes about 7 times in 9; every roll
		// here builds a fresh RandomSource.
		if (3 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
			// Passes only for values above 8.5, about one time in six; the four pair rolls are
			// independent, so any number of pairs may appear in one call.
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ParticleTypes.SMOKE, (x + 0.25), (y + 0.72), (z + 0.25), (0), (0), (0));
				world.addParticle(ParticleTypes.SMOKE, (x + 0.74), (y + 0.72), (z + 0.24), (0), (0), (0));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ParticleTypes.SMOKE, (x + 0.75), (y + 0.72), (z + 0.25), (0), (0), (0));
				world.addParticle(ParticleTypes.SMOKE, (x + 0.24), (y + 0.72), (z + 0.74), (0), (0), (0));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ParticleTypes.SMOKE, (x + 0.25), (y + 0.72), (z + 0.75), (0), (0), (0));
				world.addParticle(ParticleTypes.SMOKE, (x + 0.74), (y + 0.72), (z + 0.74), (0), (0), (0));
			}
			if (8.5 < Mth.nextDouble(RandomSource.create(), 1, 10)) {
				world.addParticle(ParticleTypes.SMOKE, (x + 0.75), (y + 0.72), (z + 0.75), (0), (0), (0));
				world.addParticle(ParticleTypes.SMOKE, (x + 0.24), (y + 0.72), (z + 0.24), (0), (0), (0));
			}
		}
	}
}
