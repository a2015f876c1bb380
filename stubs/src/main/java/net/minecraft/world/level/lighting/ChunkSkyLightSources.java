// Stand-in for the game (Minecraft): per column of a chunk, the lowest Y that the sky lights directly.
package net.minecraft.world.level.lighting;

import java.util.Arrays;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkSkyLightSources {
	private final int[] lowestSourceY = new int[256];

	public ChunkSkyLightSources(LevelHeightAccessor level) {
		Arrays.fill(lowestSourceY, level.getMinY());
	}

	/** Each column's source is just above its highest block. */
	public void fillFrom(ChunkAccess chunk) {
		for (int z = 0; z < 16; z++)
			for (int x = 0; x < 16; x++)
				lowestSourceY[z << 4 | x] = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
	}

	public int getLowestSourceY(int x, int z) {
		return lowestSourceY[(z & 15) << 4 | (x & 15)];
	}
}
