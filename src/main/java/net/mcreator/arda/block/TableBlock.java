/*
 * Table block whose state records which corner legs are shown. On placement, and on each neighbour
 * change, TableConnectionHelper.computeLegs gets the level, the position and the current state and
 * returns a leg name. Legs.byName turns that name into the enum value stored under LEGS. The
 * serialized names are the lowercase constant names, so the helper's string and the stored
 * property value share one spelling.
 */
package net.mcreator.arda.block;

import java.util.Locale;

import net.mcreator.arda.TableConnectionHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Table whose legs stay only at the corners without a neighbouring table of the same kind; tables
 * side by side join into one top.
 */
public class TableBlock extends Block {
	public static final EnumProperty<Legs> LEGS = EnumProperty.create("legs", Legs.class);

	public TableBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// A fresh state starts with all four legs. Placement and neighbour updates replace this
		// value.
		this.registerDefaultState(this.stateDefinition.any().setValue(LEGS, Legs.ALL));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(LEGS);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		// valueOf throws IllegalArgumentException for a name the enum lacks, so the helper must
		// return one of the ten constant names; letter case does not matter.
		return state.setValue(LEGS, Legs.byName(TableConnectionHelper.computeLegs(context.getLevel(), context.getClickedPos(), state)));
	}

	// A table placed or removed next to this one changes its legs
	@Override
	public BlockState updateShape(BlockState blockstate, LevelReader world, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos facingPos, BlockState facingState, RandomSource random) {
		// This runs for a change on any side, including above and below. It recomputes from the
		// whole surroundings and ignores the direction and facingState it is given.
		return blockstate.setValue(LEGS, Legs.byName(TableConnectionHelper.computeLegs(world, pos, blockstate)));
	}

	public enum Legs implements StringRepresentable {
		ALL, NONE, LEG_1, LEG_2, LEG_3, LEG_4, LEGS_12, LEGS_23, LEGS_34, LEGS_41;

		/**
		 * Locale.ROOT keeps locale rules, such as a dotless i, out of the lookup. For example,
		 * "legs_12" becomes LEGS_12.
		 */
		public static Legs byName(String name) {
			return valueOf(name.toUpperCase(Locale.ROOT));
		}

		@Override
		public String getSerializedName() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
