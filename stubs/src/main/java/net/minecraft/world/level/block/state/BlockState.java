// Stand-in for the game (Minecraft): one state of a block; states are shared, so == compares them.
package net.minecraft.world.level.block.state;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState extends StateHolder<Block, BlockState> {
	public BlockState(Block owner, StateDefinition<Block, ?> definition, Comparable<?>[] values) {
		super(owner, definition, values);
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return BuiltInRegistries.BLOCK.getResourceKey(owner).map(key -> TagLoader.contains(tag, key.location())).orElse(false);
	}

	public boolean is(Holder<Block> holder) {
		return holder.isBound() && holder.value() == owner;
	}

	public boolean hasBlockEntity() {
		return owner instanceof EntityBlock;
	}

	public boolean isAir() {
		return owner.properties().isAir();
	}

	/** Whether placing a block here may overwrite this one (air, water, grass, ...). */
	public boolean canBeReplaced() {
		return owner.properties().isReplaceable();
	}

	public boolean canBeReplaced(BlockPlaceContext context) {
		return owner.canBeReplaced(this, context);
	}

	public BlockState rotate(Rotation rotation) {
		return owner.rotate(this, rotation);
	}

	public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) {
		return owner.rotate(this, level, pos, rotation);
	}

	public MapColor getMapColor(BlockGetter level, BlockPos pos) {
		return owner.properties().mapColorOf(this);
	}

	public boolean requiresCorrectToolForDrops() {
		return owner.properties().needsCorrectToolForDrops();
	}

	public boolean blocksMotion() {
		// The game decides this from the state's solidity, worked out from its shape and the
		// forceSolid flags; here any non-air block with collision blocks motion.
		return owner.properties().hasCollision() && !isAir();
	}

	public boolean liquid() {
		return owner.properties().isLiquid();
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return owner.canSurvive(this, level, pos);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	public List<ItemStack> getDrops(LootParams.Builder builder) {
		return owner.getDrops(this, builder);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		owner.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		owner.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return owner.updateShape(this, level, tickAccess, pos, direction, neighborPos, neighborState, random);
	}
}
