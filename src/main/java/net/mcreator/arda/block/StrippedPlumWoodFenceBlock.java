/*
 * Defines a wooden fence with wood sounds, a destroy time of 2 and an explosion resistance of 3,
 * and reports a flammability to the fire logic.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StrippedPlumWoodFenceBlock extends FenceBlock {
	public StrippedPlumWoodFenceBlock(BlockBehaviour.Properties properties) {
		// forceSolidOn makes the state report itself as solid, whatever its thin shape would
		// suggest.
		super(properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Returns a fixed 5 for every face and position, so fire can catch on the fence.
		return 5;
	}
}
