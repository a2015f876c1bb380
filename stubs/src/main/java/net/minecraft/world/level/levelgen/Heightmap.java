// Stand-in for the game (Minecraft): the highest block of each column of a chunk that counts for a type.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
	private final ChunkAccess chunk;
	private final Predicate<BlockState> isOpaque;
	/** For each column, the Y above its highest counted block, less the chunk's min Y (0: none). */
	private final int[] heights = new int[256];

	public Heightmap(ChunkAccess chunk, Types type) {
		this.chunk = chunk;
		this.isOpaque = type.isOpaque;
	}

	/** Raises the column when the state at (x, y, z) counts and stands above it; true when it changed. */
	public boolean update(int x, int y, int z, BlockState state) {
		int first = getFirstAvailable(x, z);
		if (y <= first - 2)
			return false;
		if (isOpaque.test(state)) {
			if (y >= first) {
				heights[x + z * 16] = y + 1 - chunk.getMinY();
				return true;
			}
		} else if (first - 1 == y) {
			for (int below = y - 1; below >= chunk.getMinY(); below--) {
				if (isOpaque.test(chunk.getBlockState(x, below, z))) {
					heights[x + z * 16] = below + 1 - chunk.getMinY();
					return true;
				}
			}
			heights[x + z * 16] = 0;
			return true;
		}
		return false;
	}

	/** The Y just above the highest counted block of the column (min Y for an empty column). */
	public int getFirstAvailable(int x, int z) {
		return heights[x + z * 16] + chunk.getMinY();
	}

	public enum Types {
		WORLD_SURFACE(state -> !state.isAir()),
		OCEAN_FLOOR(state -> state.blocksMotion()),
		MOTION_BLOCKING(state -> state.blocksMotion() || state.liquid()),
		MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || state.liquid()) && !(state.getBlock() instanceof LeavesBlock));

		private final Predicate<BlockState> isOpaque;

		Types(Predicate<BlockState> isOpaque) {
			this.isOpaque = isOpaque;
		}
	}
}
