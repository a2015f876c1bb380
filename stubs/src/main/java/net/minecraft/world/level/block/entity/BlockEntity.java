// Stand-in for the game (Minecraft): the data a block keeps at its position (inventories, tanks).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	/** The block entity of the state's block at the position; the saved data itself is not read by the stand-in. */
	@Nullable
	public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
		return state.getBlock() instanceof EntityBlock block ? block.newBlockEntity(pos, state) : null;
	}

	/** Marks the data as changed so the level saves it. */
	public void setChanged() {
	}
}
