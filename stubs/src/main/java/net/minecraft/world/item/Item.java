// Stand-in for the game (Minecraft): an item type.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	/** Block to its block item; filled when a BlockItem is registered. */
	public static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();

	private final int maxStackSize;

	public Item(Item.Properties properties) {
		this.maxStackSize = properties.maxStackSize;
	}

	/** The block item of the block, or air when it has none. */
	public static Item byBlock(Block block) {
		Item item = BY_BLOCK.get(block);
		return item != null ? item : Items.AIR;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	/** Used in the air (right click without a block). */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** Used on a block. */
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	@Override
	public String toString() {
		return BuiltInRegistries.ITEM.getResourceKey(this).map(k -> k.location().toString()).orElse("unregistered_item");
	}

	public static class Properties {
		int maxStackSize = 64;
		@Nullable
		ResourceKey<Item> id;

		public Properties stacksTo(int size) {
			this.maxStackSize = size;
			return this;
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}
	}
}
