// Stand-in for the game (Minecraft): anything that stands for an item (items, blocks, holders of either).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
	Item asItem();
}
