/*
 * Block entity holding nine item stacks that automation may insert into and extract from on any
 * face. Slots are read and written directly by index into one array. Each change calls setChanged
 * so the level knows the entity must be saved.
 */
package net.mcreator.arda.block.entity;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.mcreator.arda.init.ArdaModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Nine item slots, reachable from every side.
 */
public class IronOreBlockEntity extends BlockEntity implements WorldlyContainer {
	/**
	 * The constructor fills this with EMPTY, so an unused slot reads as an empty stack rather than
	 * null.
	 */
	private final ItemStack[] stacks = new ItemStack[9];

	public IronOreBlockEntity(BlockPos position, BlockState state) {
		super(ArdaModBlockEntities.IRON_ORE.get(), position, state);
		Arrays.fill(stacks, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return stacks.length;
	}

	@Override
	public ItemStack getItem(int slot) {
		return stacks[slot];
	}

	@Override
	public ItemStack removeItem(int slot, int count) {
		// split removes up to count items and returns them, leaving the rest in the slot. For
		// example, taking 5 from a stack of 3 returns all 3 and leaves the stack empty.
		ItemStack taken = stacks[slot].split(count);
		setChanged();
		return taken;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		stacks[slot] = stack;
		setChanged();
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Every face sees all slots, 0 through 8.
		return IntStream.range(0, this.getContainerSize()).toArray();
	}

	@Override
	public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
		// Insertion through any face follows the container's general canPlaceItem rule, whatever
		// the side.
		return this.canPlaceItem(index, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
		// Extraction is allowed from every slot on every side.
		return true;
	}
}
