/*
 * Defines a chandelier block that hands its position to ChandelierParticleProcedure on each
 * animation tick.
 */
package net.mcreator.arda.block;

import net.mcreator.arda.procedures.ChandelierParticleProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Chandelier whose candles show small flames on the client.
 */
public class ChandelierBlock extends Block {
	public ChandelierBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public void animateTick(BlockState blockstate, Level world, BlockPos pos, RandomSource random) {
		super.animateTick(blockstate, world, pos, random);
		// The game calls animateTick on the client for nearby blocks, so this runs on the client
		// side.
		ChandelierParticleProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}
}
