/*
 * Registers the mod's items: a ring that stacks to one, a spawn egg for the hobbit, and a plain
 * block item for each mod block except three named ids.
 */
package net.mcreator.arda.init;

import java.util.List;

import net.mcreator.arda.item.RingItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ArdaModItems {
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("arda");
	/**
	 * RingItem::new receives these properties, so the ring's stack limit of one is set here.
	 */
	public static final DeferredItem<Item> RING = REGISTRY.registerItem("ring", RingItem::new, new Item.Properties().stacksTo(1));
	/**
	 * The lambda defers HOBBIT.get() until the egg item is actually constructed.
	 */
	public static final DeferredItem<Item> HOBBIT_SPAWN_EGG = REGISTRY.registerItem("hobbit_spawn_egg", properties -> new SpawnEggItem(ArdaModEntities.HOBBIT.get(), properties));

	static {
		// A block item for every block that a creative tab lists; these three are only placed by the mod's code.
		for (DeferredHolder<Block, ? extends Block> block : ArdaModBlocks.REGISTRY.getEntries())
			if (!List.of("structure_air", "structure_entrance", "iron_ore").contains(block.getId().getPath()))
				REGISTRY.registerSimpleBlockItem(block);
	}
}
