// Stand-in for the game (Minecraft): natural mob spawning, run by the level's tick for its loaded
// chunks. The stand-in spawns no mobs: it counts the chunks whose spawning ran.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.chunk.LevelChunk;

public final class NaturalSpawner {
	private NaturalSpawner() {
	}

	/** One tick's spawning state of a level. */
	public static class SpawnState {
		private int chunksSpawnedIn;

		public int getChunksSpawnedIn() {
			return chunksSpawnedIn;
		}
	}

	public static SpawnState createState() {
		return new SpawnState();
	}

	public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState spawnState, List<MobCategory> categories) {
		spawnState.chunksSpawnedIn++;
	}
}
