// Stand-in for the game (Minecraft): maps a container's small ids to values.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.IdMap;

public interface Palette<T> {
	/** The id of the value, adding it (or asking the container to grow) when it is new. */
	int idFor(T value);

	T valueFor(int id);

	int getSize();

	interface Factory {
		<A> Palette<A> create(int bits, IdMap<A> registry, PaletteResize<A> resize, List<A> values);
	}
}
