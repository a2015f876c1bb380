package example;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.FuelValues;

/** The host's verbs on the registries: `tabs` lists the creative tabs, `burn ITEM` asks a fuel's burn time. */
final class RegistryVerbs {
	private RegistryVerbs() {
	}

	static void register(Map<String, ArdaExample.Verb> verbs) {
		verbs.put("tabs", (host, words) -> tabs());
		verbs.put("burn", (host, words) -> burn(words[1]));
	}

	/** Each tab with its number of entries; for the game's tabs (empty in the stand-in) also the entries the mods added. */
	static void tabs() {
		for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
			List<ItemStack> entries = tab.getValue().getDisplayItems();
			ResourceLocation id = tab.getKey().location();
			System.out.println("tab " + id + ": " + entries.size() + " entries" + (id.getNamespace().equals("arda") ? "" : " " + entries.stream().map(e -> e.getItem().toString()).toList()));
		}
	}

	/** The burn time of one item as a furnace asks it (after FurnaceFuelBurnTimeEvent). */
	static void burn(String item) {
		ResourceLocation id = ResourceLocation.parse(item);
		if (!BuiltInRegistries.ITEM.containsKey(id))
			System.out.println("no item " + id);
		else
			System.out.println("burn " + id + ": " + FuelValues.burnDuration(new ItemStack(BuiltInRegistries.ITEM.getValue(id))) + " ticks");
	}
}
