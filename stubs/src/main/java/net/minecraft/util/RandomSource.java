// Stand-in for the game (Minecraft): the game's source of random numbers.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
	static RandomSource create() {
		// Seeded straight from System.nanoTime here, where the game mixes a changing seed
		// uniquifier into the time.
		return new LegacyRandomSource(System.nanoTime());
	}

	static RandomSource create(long seed) {
		return new LegacyRandomSource(seed);
	}

	void setSeed(long seed);

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	default int nextIntBetweenInclusive(int min, int max) {
		return min + nextInt(max - min + 1);
	}
}
