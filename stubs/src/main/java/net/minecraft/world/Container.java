// Stand-in for the game (Minecraft): a block or entity with numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	ItemStack getItem(int slot);

	/** Takes up to count items out of the slot. */
	ItemStack removeItem(int slot, int count);

	void setItem(int slot, ItemStack stack);

	void setChanged();

	default boolean canPlaceItem(int slot, ItemStack stack) {
		return true;
	}
}
