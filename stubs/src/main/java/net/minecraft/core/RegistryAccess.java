// Stand-in for the game (Minecraft): access to a set of registries by their keys.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	@Override
	<E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey);

	@Override
	default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
		return this.<E>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
	}

	Stream<Registry<?>> registries();

	/** All built-in registries, looked up in the root registry. */
	static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
		return new Frozen() {
			@Override
			@SuppressWarnings("unchecked")
			public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey) {
				return Optional.ofNullable((Registry<E>) root.getValue(registryKey.location()));
			}

			@Override
			public Stream<Registry<?>> registries() {
				return root.stream().map(r -> (Registry<?>) r);
			}
		};
	}

	static Frozen builtIn() {
		return fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
	}

	interface Frozen extends RegistryAccess {
	}

	/** A fixed set of registries; the world adds its data-driven ones (biomes, dimensions) this way. */
	class ImmutableRegistryAccess implements Frozen {
		private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

		public ImmutableRegistryAccess(List<? extends Registry<?>> list) {
			for (Registry<?> r : list) {
				registries.put(r.key(), r);
			}
		}

		/**
		 * Unlike the game's constructors, this one starts from every registry of another access. A
		 * registry in the list with the same key replaces the fallback's, but keeps the fallback's
		 * place in iteration order, because LinkedHashMap keeps a key's first insertion position.
		 */
		public ImmutableRegistryAccess(List<? extends Registry<?>> list, RegistryAccess fallback) {
			fallback.registries().forEach(r -> registries.put(r.key(), r));
			for (Registry<?> r : list) {
				registries.put(r.key(), r);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey) {
			return Optional.ofNullable((Registry<E>) registries.get(registryKey));
		}

		@Override
		public Stream<Registry<?>> registries() {
			return registries.values().stream();
		}
	}
}
