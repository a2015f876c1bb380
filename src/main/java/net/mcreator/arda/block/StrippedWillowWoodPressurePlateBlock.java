/*
 * Defines a wooden pressure plate that uses the oak block set for its trigger rule and click
 * sounds, with wood sounds, strength and a flammability.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class StrippedWillowWoodPressurePlateBlock extends PressurePlateBlock {
	public StrippedWillowWoodPressurePlateBlock(BlockBehaviour.Properties properties) {
		// With BlockSetType.OAK, any entity on the plate presses it; forceSolidOn makes the thin
		// plate report as solid.
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// A fixed flammability of 5 on every face lets fire spread onto it.
		return 5;
	}
}
