// Stand-in for the loader (NeoForge): a handle to a registry entry that exists once its registry's RegisterEvent has run.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Looks its value up in the registry by key on first use and keeps it; before the entry is registered
 * get() and value() throw IllegalStateException and isBound() is false.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;
	@Nullable
	private volatile Holder.Reference<R> holder;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
		return create(ResourceKey.create(registryKey, id));
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
		return new DeferredHolder<>(key);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	private Registry<R> registry() {
		return (Registry<R>) BuiltInRegistries.REGISTRY.getValue(key.registry());
	}

	private void bind(boolean throwIfMissing) {
		if (holder != null) {
			return;
		}
		Registry<R> registry = registry();
		if (registry != null) {
			holder = registry.get(key).orElse(null);
		}
		if (holder == null && throwIfMissing) {
			throw new IllegalStateException(registry == null ? "Registry not present for " + this : "Trying to access unbound value: " + key);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public T value() {
		bind(true);
		return (T) holder.value();
	}

	@Override
	public T get() {
		return value();
	}

	public ResourceLocation getId() {
		return key.location();
	}

	@Override
	public boolean isBound() {
		bind(false);
		return holder != null && holder.isBound();
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public boolean is(ResourceLocation id) {
		return key.location().equals(id);
	}

	@Override
	public boolean is(ResourceKey<R> other) {
		return key == other;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof DeferredHolder<?, ?> other && other.key == key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
