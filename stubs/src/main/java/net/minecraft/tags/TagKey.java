// Stand-in for the game (Minecraft): the id of a tag (a named set of registry entries); instances are shared, so == works.
package net.minecraft.tags;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
	private static final ConcurrentHashMap<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();

	private final ResourceKey<? extends Registry<T>> registry;
	private final ResourceLocation location;

	private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		// Each key is kept for the life of the program, where the game interns keys weakly, and
		// equality is by identity here, not by value as in the game's record.
		return (TagKey<T>) INTERNED.computeIfAbsent(registry.location() + " / " + location, k -> new TagKey<>(registry, location));
	}

	public ResourceKey<? extends Registry<T>> registry() {
		return registry;
	}

	public ResourceLocation location() {
		return location;
	}

	@Override
	public String toString() {
		return "TagKey[" + registry.location() + " / " + location + "]";
	}
}
