/*
 * Defines a wooden button that stays pressed for 30 ticks, uses oak click sounds and rules, and
 * reports a flammability for fire.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class StrippedWillowWoodButtonBlock extends ButtonBlock {
	public StrippedWillowWoodButtonBlock(BlockBehaviour.Properties properties) {
		// 30 is the pressed time in ticks, so 1.5 seconds at 20 ticks per second; the oak block
		// set also lets arrows press it.
		super(BlockSetType.OAK, 30, properties.sound(SoundType.WOOD).strength(2f, 3f));
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// A fixed 5 for every face lets fire catch on the button.
		return 5;
	}
}
