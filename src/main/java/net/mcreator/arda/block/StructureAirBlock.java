/*
 * Defines an air block that any block placement may overwrite, whatever the placement context.
 */
package net.mcreator.arda.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StructureAirBlock extends AirBlock {
	public StructureAirBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public boolean canBeReplaced(BlockState blockstate, BlockPlaceContext context) {
		// Returns true without looking at the context, so placing any item or block here replaces
		// it.
		return true;
	}
}
