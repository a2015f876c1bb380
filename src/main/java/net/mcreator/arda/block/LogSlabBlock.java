/*
 * Defines a slab block whose type is one of nine single or double pieces. Placement first checks
 * whether the clicked position already holds this block and asks VerticalSlabPlacementHelper
 * whether the incoming piece merges with it; canBeReplaced uses the same helper to let the held
 * piece into that block.
 */
package net.mcreator.arda.block;

import java.util.Locale;

import net.mcreator.arda.VerticalSlabPlacementHelper;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Log or beam slab: half a block against the clicked face, lying or standing; a second piece
 * placed against the first merges with it into a double.
 */
public class LogSlabBlock extends Block {
	public static final EnumProperty<Type> TYPE = EnumProperty.create("type", Type.class);

	public LogSlabBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(TYPE, Type.BOTTOM));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(TYPE);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// When canBeReplaced allowed the merge, the clicked position is the existing slab itself.
		BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
		if (existing.is(this)) {
			String merged = VerticalSlabPlacementHelper.mergeString(existing.getValue(TYPE).getSerializedName(), VerticalSlabPlacementHelper.getIncomingTypeForMerge(context));
			// A null merge result means the two pieces do not combine, so placement goes on as a
			// new single piece.
			if (merged != null)
				return existing.setValue(TYPE, Type.byName(merged));
		}
		// The helper's type name, such as "north", picks the new piece's type.
		return super.getStateForPlacement(context).setValue(TYPE, Type.byName(VerticalSlabPlacementHelper.getTypeString(context)));
	}

	// A piece of the same slab in hand goes into this block when the two merge
	@Override
	public boolean canBeReplaced(BlockState blockstate, BlockPlaceContext context) {
		// Any other item in hand keeps the default replacement rule.
		if (context.getItemInHand().getItem() == this.asItem())
			return VerticalSlabPlacementHelper.canMerge(blockstate.getValue(TYPE).getSerializedName(), VerticalSlabPlacementHelper.getIncomingTypeForMerge(context));
		return super.canBeReplaced(blockstate, context);
	}

	public enum Type implements StringRepresentable {
		BOTTOM, TOP, NORTH, SOUTH, EAST, WEST, DOUBLE, NORTH_DOUBLE, SOUTH_DOUBLE;

		public static Type byName(String name) {
			// "north_double" gives NORTH_DOUBLE; a name with no matching constant throws
			// IllegalArgumentException from valueOf.
			return valueOf(name.toUpperCase(Locale.ROOT));
		}

		@Override
		public String getSerializedName() {
			// Lower-case names are the property values stored in block states, e.g. NORTH_DOUBLE
			// becomes "north_double".
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
