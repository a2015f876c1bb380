// Stand-in for the game (Minecraft): a larger palette with a lookup map.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.IdMap;

public class HashMapPalette<T> implements Palette<T> {
	private final List<T> values = new ArrayList<>();
	private final Map<T, Integer> ids = new IdentityHashMap<>();
	private final PaletteResize<T> resize;
	private final int bits;

	public HashMapPalette(int bits, PaletteResize<T> resize, List<T> initial) {
		this.bits = bits;
		this.resize = resize;
		for (T v : initial)
			idFor(v);
	}

	public static <A> Palette<A> create(int bits, IdMap<A> registry, PaletteResize<A> resize, List<A> values) {
		return new HashMapPalette<>(bits, resize, values);
	}

	@Override
	public int idFor(T v) {
		Integer id = ids.get(v);
		if (id != null)
			return id;
		if (values.size() >= 1 << bits)
			return resize.onResize(bits + 1, v);
		ids.put(v, values.size());
		values.add(v);
		return values.size() - 1;
	}

	@Override
	public T valueFor(int id) {
		// An unknown id gives null here; the game throws MissingPaletteEntryException.
		return id >= 0 && id < values.size() ? values.get(id) : null;
	}

	@Override
	public int getSize() {
		return values.size();
	}
}
