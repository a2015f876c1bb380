// Stand-in for the game (Minecraft): a mapped registry that falls back to its default entry for unknown ids and values.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
	private final ResourceLocation defaultKey;

	public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
		super(key);
		this.defaultKey = ResourceLocation.parse(defaultKey);
	}

	@Override
	@Nullable
	public ResourceLocation getKey(T value) {
		ResourceLocation id = super.getKey(value);
		return id != null ? id : defaultKey;
	}

	@Override
	@Nullable
	public T getValue(@Nullable ResourceLocation id) {
		T value = super.getValue(id);
		return value != null ? value : super.getValue(defaultKey);
	}
}
