// Stand-in for the game (Minecraft): a half block that can be doubled.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
	public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public SlabBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM).setValue(WATERLOGGED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TYPE, WATERLOGGED);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return switch (state.getValue(TYPE)) {
			case DOUBLE -> Shapes.block();
			case TOP -> Shapes.box(0, 0.5, 0, 1, 1, 1);
			case BOTTOM -> Shapes.box(0, 0, 0, 1, 0.5, 1);
		};
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		BlockState existing = context.getLevel().getBlockState(pos);
		if (existing.is(this)) {
			return existing.setValue(TYPE, SlabType.DOUBLE).setValue(WATERLOGGED, false);
		}
		Direction face = context.getClickedFace();
		boolean top = face == Direction.DOWN || (face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5);
		// Unlike the game, which sets WATERLOGGED from water at the spot, this stub always leaves
		// a new single slab unwaterlogged.
		return defaultBlockState().setValue(TYPE, top ? SlabType.TOP : SlabType.BOTTOM);
	}

	/** A single slab can take a second one of the same kind on its open half. */
	@Override
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		ItemStack held = context.getItemInHand();
		SlabType type = state.getValue(TYPE);
		if (type == SlabType.DOUBLE || held.getItem() != asItem()) {
			return false;
		}
		if (!context.replacingClickedOnBlock()) {
			return true;
		}
		boolean upperHalf = context.getClickLocation().y - context.getClickedPos().getY() > 0.5;
		Direction face = context.getClickedFace();
		return type == SlabType.BOTTOM ? face == Direction.UP || (upperHalf && face.getAxis().isHorizontal())
				: face == Direction.DOWN || (!upperHalf && face.getAxis().isHorizontal());
	}
}
