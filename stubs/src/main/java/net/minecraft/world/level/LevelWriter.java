// Stand-in for the game (Minecraft): write access to the blocks of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
	/** Flags: 1 updates neighbours, 2 sends the change to clients (3 = both); true when the block changed. */
	boolean setBlock(BlockPos pos, BlockState state, int flags);
}
