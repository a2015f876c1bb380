// Stand-in for the game (Minecraft): the writable registry behind every Registry: entries in registration order.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final List<BiConsumer<ResourceKey<T>, T>> addListeners = new ArrayList<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/** Stand-in hook: called for every entry added from now on (used to map block items to their blocks). */
	public void onAdd(BiConsumer<ResourceKey<T>, T> listener) {
		addListeners.add(listener);
	}

	/**
	 * No frozen state is kept, so registering succeeds at any time; the game's registry throws
	 * once it has been frozen.
	 */
	public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
		if (value == null) {
			throw new NullPointerException("Registering null for " + entryKey);
		}
		if (!entryKey.isFor(key)) {
			throw new IllegalArgumentException("Key " + entryKey + " does not belong to registry " + key.location());
		}
		if (byLocation.containsKey(entryKey.location())) {
			throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
		}
		if (byValue.containsKey(value)) {
			throw new IllegalStateException("Adding duplicate value '" + value + "' to registry as " + entryKey);
		}
		Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
		byLocation.put(entryKey.location(), ref);
		byValue.put(value, ref);
		byId.add(ref);
		for (BiConsumer<ResourceKey<T>, T> listener : addListeners) {
			listener.accept(entryKey, value);
		}
		return ref;
	}

	/** Reads first let the game's own entries in (see BuiltInRegistries.bootstrap). */
	private static void reading() {
		// Unlike the game, which fills its built-in registries in an explicit bootstrap before
		// use, here any read starts that filling; get(ResourceKey) does so through
		// get(ResourceLocation). A read made from inside the bootstrap itself returns at once and
		// sees only the entries registered so far.
		BuiltInRegistries.bootstrap();
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	@Nullable
	public ResourceLocation getKey(T value) {
		reading();
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? null : ref.key().location();
	}

	@Override
	public Optional<ResourceKey<T>> getResourceKey(T value) {
		reading();
		return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
	}

	@Override
	public int getId(@Nullable T value) {
		reading();
		Holder.Reference<T> ref = value == null ? null : byValue.get(value);
		return ref == null ? -1 : byId.indexOf(ref);
	}

	@Override
	@Nullable
	public T byId(int id) {
		reading();
		return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
	}

	@Override
	public int size() {
		reading();
		return byId.size();
	}

	@Override
	@Nullable
	public T getValue(@Nullable ResourceLocation id) {
		reading();
		Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
		return ref == null ? null : ref.value();
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceLocation id) {
		reading();
		return Optional.ofNullable(byLocation.get(id));
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
		return entryKey.isFor(key) ? get(entryKey.location()) : Optional.empty();
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		reading();
		return byLocation.containsKey(id);
	}

	@Override
	public Set<ResourceLocation> keySet() {
		reading();
		return Collections.unmodifiableSet(new LinkedHashSet<>(byLocation.keySet()));
	}

	@Override
	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		reading();
		Set<Map.Entry<ResourceKey<T>, T>> set = new LinkedHashSet<>();
		for (Holder.Reference<T> ref : byId) {
			set.add(new AbstractMap.SimpleImmutableEntry<>(ref.key(), ref.value()));
		}
		return Collections.unmodifiableSet(set);
	}

	@Override
	public Holder<T> wrapAsHolder(T value) {
		reading();
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.direct(value);
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		reading();
		return new ArrayList<>(byId).stream();
	}

	@Override
	public Iterator<T> iterator() {
		reading();
		return byId.stream().map(Holder.Reference::value).toList().iterator();
	}

	@Override
	public String toString() {
		return "Registry[" + key.location() + " (" + byId.size() + " entries)]";
	}
}
