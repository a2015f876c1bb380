/*
 * Defines a wooden fence gate with the same strength and flammability as the fence, taking its
 * open and close sounds from the oak wood type.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public class StrippedPlumWoodFenceGateBlock extends FenceGateBlock {
	public StrippedPlumWoodFenceGateBlock(BlockBehaviour.Properties properties) {
		// WoodType.OAK supplies the sounds played when the gate opens and closes; forceSolidOn
		// makes the state count as solid.
		super(WoodType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// A nonzero value for every face lets fire spread onto the gate.
		return 5;
	}
}
