// Stand-in for the game (Minecraft): a registry of values by id (blocks, items, sounds, ...).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
	@Override
	ResourceKey<? extends Registry<T>> key();

	@Nullable
	ResourceLocation getKey(T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	int getId(@Nullable T value);

	@Nullable
	T byId(int id);

	int size();

	@Nullable
	T getValue(@Nullable ResourceLocation id);

	Optional<Holder.Reference<T>> get(ResourceLocation id);

	@Override
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);

	boolean containsKey(ResourceLocation id);

	Set<ResourceLocation> keySet();

	Set<Map.Entry<ResourceKey<T>, T>> entrySet();

	Holder<T> wrapAsHolder(T value);

	default Stream<T> stream() {
		return listElements().map(Holder.Reference::value);
	}

	/** The registry's values as holders, numbered as the values are (for containers of holders, such as biomes). */
	default IdMap<Holder<T>> asHolderIdMap() {
		return new IdMap<>() {
			@Override
			public int getId(Holder<T> holder) {
				return Registry.this.getId(holder.value());
			}

			@Override
			public Holder<T> byId(int id) {
				T value = Registry.this.byId(id);
				return value == null ? null : wrapAsHolder(value);
			}

			@Override
			public int size() {
				return Registry.this.size();
			}

			@Override
			public java.util.Iterator<Holder<T>> iterator() {
				return stream().map(Registry.this::wrapAsHolder).iterator();
			}
		};
	}

	static <T> T register(Registry<? super T> registry, String id, T value) {
		return register(registry, ResourceLocation.parse(id), value);
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		return register(registry, ResourceKey.create(registry.key(), id), value);
	}

	/**
	 * Only a MappedRegistry can be written through here: any other Registry class fails with
	 * ClassCastException, while the game casts to its writable registry interface.
	 */
	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((MappedRegistry<V>) registry).register(key, value);
		return value;
	}
}
