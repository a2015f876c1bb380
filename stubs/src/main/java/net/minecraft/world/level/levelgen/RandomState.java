// Stand-in for the game (Minecraft): a level's seeded noise for vanilla terrain; the mod's generator has its own.
package net.minecraft.world.level.levelgen;

public class RandomState {
	private final long seed;

	public RandomState(long seed) {
		this.seed = seed;
	}
}
