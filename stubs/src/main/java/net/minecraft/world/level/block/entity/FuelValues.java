// Stand-in for the game (Minecraft) with the loader's hook: how long an item burns in a furnace.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

public final class FuelValues {
	private FuelValues() {
	}

	/** The game's own burn time of the item (0 when it is no fuel), then whatever FurnaceFuelBurnTimeEvent makes of it. */
	public static int burnDuration(ItemStack stack) {
		Map<Item, Integer> vanilla = Map.of(Blocks.OAK_LOG.asItem(), 300, Blocks.OAK_PLANKS.asItem(), 300, Blocks.OAK_SLAB.asItem(), 150);
		int burnTime = stack.isEmpty() ? 0 : vanilla.getOrDefault(stack.getItem(), 0);
		return NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(stack, burnTime)).getBurnTime();
	}
}
