/*
 * Block that runs one procedure when placed and another on each client animation tick. onPlace
 * lets the base block finish its own placement handling before StandShireBlockAddedProcedure runs
 * with no arguments. animateTick passes the world and the block's whole-number coordinates to
 * WeedParticleProcedure.
 */
package net.mcreator.arda.block;

import net.mcreator.arda.procedures.StandShireBlockAddedProcedure;
import net.mcreator.arda.procedures.WeedParticleProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shire pipe stand; its pipe-weed smokes on the client.
 */
public class StandShireBlock extends Block {
	public StandShireBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		StandShireBlockAddedProcedure.execute();
	}

	@Override
	public void animateTick(BlockState blockstate, Level world, BlockPos pos, RandomSource random) {
		super.animateTick(blockstate, world, pos, random);
		// The coordinates are the block's minimum corner, not its centre, so any offset toward the
		// middle of the block has to come from the procedure.
		WeedParticleProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}
}
