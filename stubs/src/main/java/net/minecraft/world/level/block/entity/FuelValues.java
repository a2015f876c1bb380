// Stand-in for the game (Minecraft) with the loader's hook: how long an item burns in a furnace.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

public final class FuelValues {
	private FuelValues() {
	}

	/** What FurnaceFuelBurnTimeEvent makes of the item's burn time; the stand-in knows none of the game's own fuels, so it starts at 0. */
	public static int burnDuration(ItemStack stack) {
		return NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(stack, 0)).getBurnTime();
	}
}
