// Stand-in for the loader (NeoForge): the slots of a WorldlyContainer that one face reaches, as an IItemHandler.
package net.neoforged.neoforge.items.wrapper;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class SidedInvWrapper implements IItemHandler {
	protected final WorldlyContainer inv;
	@Nullable
	protected final Direction side;

	public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
		this.inv = inv;
		this.side = side;
	}

	private int slot(int index) {
		return inv.getSlotsForFace(side)[index];
	}

	@Override
	public int getSlots() {
		return inv.getSlotsForFace(side).length;
	}

	@Override
	public ItemStack getStackInSlot(int index) {
		return inv.getItem(slot(index));
	}

	@Override
	public ItemStack insertItem(int index, ItemStack stack, boolean simulate) {
		int slot = slot(index);
		ItemStack there = inv.getItem(slot);
		if (stack.isEmpty() || !isItemValid(index, stack) || (!there.isEmpty() && !ItemStack.isSameItem(there, stack)))
			return stack;
		int moved = Math.min(Math.min(getSlotLimit(index), stack.getMaxStackSize()) - there.getCount(), stack.getCount());
		if (moved <= 0)
			return stack;
		if (!simulate) {
			inv.setItem(slot, stack.copyWithCount(there.getCount() + moved));
			inv.setChanged();
		}
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int index, int amount, boolean simulate) {
		int slot = slot(index);
		ItemStack there = inv.getItem(slot);
		if (amount <= 0 || there.isEmpty() || !inv.canTakeItemThroughFace(slot, there, side))
			return ItemStack.EMPTY;
		if (simulate)
			return there.copyWithCount(Math.min(amount, there.getCount()));
		ItemStack taken = inv.removeItem(slot, amount);
		inv.setChanged();
		return taken;
	}

	@Override
	public int getSlotLimit(int index) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int index, ItemStack stack) {
		int slot = slot(index);
		return inv.canPlaceItemThroughFace(slot, stack, side) && inv.canPlaceItem(slot, stack);
	}
}
