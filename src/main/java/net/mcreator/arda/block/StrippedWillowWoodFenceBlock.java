/*
 * Defines a wooden fence with wood sounds, a destroy time of 2 and an explosion resistance of 3,
 * and gives it a flammability for fire.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StrippedWillowWoodFenceBlock extends FenceBlock {
	public StrippedWillowWoodFenceBlock(BlockBehaviour.Properties properties) {
		// forceSolidOn makes the state report as solid even though the fence shape is thin.
		super(properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Fixed flammability of 5 on every face and position, so fire can catch.
		return 5;
	}
}
