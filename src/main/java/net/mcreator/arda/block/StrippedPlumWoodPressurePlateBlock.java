/*
 * Defines a wooden pressure plate whose trigger rule and click sounds come from the oak block set,
 * with wood sounds and a flammability for fire.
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

public class StrippedPlumWoodPressurePlateBlock extends PressurePlateBlock {
	public StrippedPlumWoodPressurePlateBlock(BlockBehaviour.Properties properties) {
		// BlockSetType.OAK gives the wooden sensitivity, so any entity, not only players or mobs,
		// presses the plate, plus the oak click sounds.
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Fixed flammability of 5 on every face, so fire can catch on the plate.
		return 5;
	}
}
