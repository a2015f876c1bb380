// Stand-in for the game (Minecraft): a player's 36 item slots; the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int SIZE = 36;
	private final ItemStack[] items = new ItemStack[SIZE];
	public int selected;

	public Inventory() {
		java.util.Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return SIZE;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	public ItemStack getSelected() {
		return items[selected];
	}

	/** Puts the stack into the first empty slot; false when the inventory is full. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < SIZE; i++)
			if (items[i].isEmpty()) {
				items[i] = stack;
				return true;
			}
		return false;
	}
}
