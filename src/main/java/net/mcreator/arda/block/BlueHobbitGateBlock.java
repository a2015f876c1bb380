/*
 * Defines a gate panel block whose state holds a horizontal facing, an open flag and a piece
 * number. Placement only sets the facing; onPlace and neighborChanged both hand the position to
 * GateGlobalPlaceProcedure, so the panel is worked out again whenever it is placed or a
 * neighbouring block changes, and an empty-hand click passes the position to
 * BlueHobbitGateOnBlockRightclickedProcedure.
 */
package net.mcreator.arda.block;

import javax.annotation.Nullable;

import net.mcreator.arda.procedures.BlueHobbitGateOnBlockRightclickedProcedure;
import net.mcreator.arda.procedures.GateGlobalPlaceProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One panel of a blue hobbit gate built from several blocks. "type" (1..16) is the panel's piece,
 * chosen by GateGlobalPlaceProcedure from which neighbours are gate blocks; a right-click opens or
 * closes the whole connected gate.
 */
public class BlueHobbitGateBlock extends Block {
	public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
	public static final BooleanProperty OPEN = BooleanProperty.create("open");
	/**
	 * Setting a value outside 1 to 16 on a state throws IllegalArgumentException.
	 */
	public static final IntegerProperty TYPE = IntegerProperty.create("type", 1, 16);

	public BlueHobbitGateBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// 9 is the piece without gate neighbours
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(TYPE, 9));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING, OPEN, TYPE);
	}

	// Faces the player who places it
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The parent gives the default state (closed, type 9), and only the facing changes: a
		// player looking north places a panel facing south.
		return super.getStateForPlacement(context).setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public void onPlace(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.onPlace(blockstate, world, pos, oldState, moving);
		GateGlobalPlaceProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}

	@Override
	public void neighborChanged(BlockState blockstate, Level world, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean moving) {
		super.neighborChanged(blockstate, world, pos, neighborBlock, orientation, moving);
		// Runs on every neighbour update, so a change anywhere beside the panel re-runs the
		// procedure.
		GateGlobalPlaceProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		super.useWithoutItem(blockstate, world, pos, entity, hit);
		BlueHobbitGateOnBlockRightclickedProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
		// SUCCESS is returned after the procedure, whatever it did, so the click counts as
		// handled.
		return InteractionResult.SUCCESS;
	}
}
