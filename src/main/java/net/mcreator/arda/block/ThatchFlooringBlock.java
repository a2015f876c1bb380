/*
 * Defines a see-through floor layer that breaks instantly, lets all light and skylight through and
 * draws no visual outline, while its collision and selection shapes stay at the default.
 */
package net.mcreator.arda.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ThatchFlooringBlock extends Block {
	public ThatchFlooringBlock(BlockBehaviour.Properties properties) {
		// Strength 0 breaks it at once; noOcclusion keeps neighbouring faces drawn; the conductor
		// lambda returns false, so redstone power never passes through it.
		super(properties.sound(SoundType.GRASS).strength(0f, 10f).noOcclusion().isRedstoneConductor((bs, br, bp) -> false));
	}

	// Skylight passes through the flooring
	@Override
	public boolean propagatesSkylightDown(BlockState blockstate) {
		return true;
	}

	// Blocks no light
	@Override
	public int getLightBlock(BlockState blockstate) {
		// Returning 0 means light keeps its full level when it passes through, just as skylight
		// does above.
		return 0;
	}

	// No visual shape
	@Override
	public VoxelShape getVisualShape(BlockState blockstate, BlockGetter world, BlockPos pos, CollisionContext context) {
		// Only the visual shape is emptied; getShape and getCollisionShape are not overridden, so
		// entities still stand on a full cube.
		return Shapes.empty();
	}
}
