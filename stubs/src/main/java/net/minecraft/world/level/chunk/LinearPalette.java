// Stand-in for the game (Minecraft): a small palette searched in order.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.IdMap;

public class LinearPalette<T> implements Palette<T> {
	private final Object[] values;
	private final PaletteResize<T> resize;
	private final int bits;
	private int size;

	public LinearPalette(int bits, PaletteResize<T> resize, List<T> initial) {
		this.values = new Object[1 << bits];
		this.bits = bits;
		this.resize = resize;
		for (T v : initial)
			values[size++] = v;
	}

	public static <A> Palette<A> create(int bits, IdMap<A> registry, PaletteResize<A> resize, List<A> values) {
		return new LinearPalette<>(bits, resize, values);
	}

	@Override
	public int idFor(T v) {
		for (int i = 0; i < size; i++)
			if (values[i] == v)
				return i;
		if (size < values.length) {
			values[size] = v;
			return size++;
		}
		return resize.onResize(bits + 1, v);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T valueFor(int id) {
		// An unknown id gives null here; the game throws MissingPaletteEntryException.
		return id >= 0 && id < size ? (T) values[id] : null;
	}

	@Override
	public int getSize() {
		return size;
	}
}
