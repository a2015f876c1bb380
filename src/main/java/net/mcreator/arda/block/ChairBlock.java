/*
 * Defines a chair block whose single rotation property is set at placement from the placing
 * context by ChairPlacementHelper.
 */
package net.mcreator.arda.block;

import net.mcreator.arda.ChairPlacementHelper;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Chair that turns toward the player's view when placed, in 24 steps of 15 degrees.
 */
public class ChairBlock extends Block {
	/**
	 * 24 values of 15 degrees each cover the full 360 degrees.
	 */
	public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 23);

	public ChairBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(ROTATION, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(ROTATION);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The parent's default state gets the rotation step the helper computes from the context.
		return super.getStateForPlacement(context).setValue(ROTATION, ChairPlacementHelper.getRotationForPlacement(context));
	}
}
