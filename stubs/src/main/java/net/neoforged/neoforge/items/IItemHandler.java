// Stand-in for the loader (NeoForge): item slots that pipes and hoppers reach through a capability.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
	int getSlots();

	ItemStack getStackInSlot(int slot);
}
