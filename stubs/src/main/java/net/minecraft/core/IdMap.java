// Stand-in for the game (Minecraft): values numbered from 0.
package net.minecraft.core;

import javax.annotation.Nullable;

public interface IdMap<T> extends Iterable<T> {
	int DEFAULT = -1;

	/** The number of the value, or -1. */
	int getId(T value);

	@Nullable
	T byId(int id);

	int size();
}
