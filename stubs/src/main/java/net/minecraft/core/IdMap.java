// Stand-in for the game (Minecraft): values numbered from 0.
package net.minecraft.core;

import javax.annotation.Nullable;

public interface IdMap<T> extends Iterable<T> {
	int DEFAULT = -1;

	/** The number of the value, or -1. */
	int getId(T value);

	@Nullable
	T byId(int id);

	default T byIdOrThrow(int id) {
		T value = byId(id);
		if (value == null) {
			throw new IllegalArgumentException("No value with id " + id);
		}
		return value;
	}

	int size();
}
