// Stand-in for the game (Minecraft): numbers values in the order they are added (by identity).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Gaps left by addMapping read as null from byId and are skipped by the iterator.
 */
public class IdMapper<T> implements IdMap<T> {
	private final Map<T, Integer> ids = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();

	public synchronized void add(T value) {
		addMapping(value, byId.size());
	}

	public synchronized void addMapping(T value, int id) {
		ids.put(value, id);
		while (byId.size() <= id) {
			byId.add(null);
		}
		byId.set(id, value);
	}

	@Override
	public int getId(T value) {
		Integer id = ids.get(value);
		return id == null ? DEFAULT : id;
	}

	@Override
	@Nullable
	public T byId(int id) {
		return id >= 0 && id < byId.size() ? byId.get(id) : null;
	}

	@Override
	public int size() {
		return ids.size();
	}

	@Override
	public Iterator<T> iterator() {
		return byId.stream().filter(v -> v != null).iterator();
	}
}
