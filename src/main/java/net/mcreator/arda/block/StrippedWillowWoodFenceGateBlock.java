/*
 * Defines a wooden fence gate that opens and closes with oak wood sounds, with the same strength
 * and flammability as the matching fence.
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

public class StrippedWillowWoodFenceGateBlock extends FenceGateBlock {
	public StrippedWillowWoodFenceGateBlock(BlockBehaviour.Properties properties) {
		// WoodType.OAK decides the open and close sounds; strength 2 and 3 are the destroy time
		// and the explosion resistance.
		super(WoodType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Returns 5 for every face, so fire can catch on the gate.
		return 5;
	}
}
