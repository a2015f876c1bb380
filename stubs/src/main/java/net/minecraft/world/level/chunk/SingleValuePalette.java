// Stand-in for the game (Minecraft): a palette of one value.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.IdMap;

public class SingleValuePalette<T> implements Palette<T> {
	private final PaletteResize<T> resize;
	private T value;

	public SingleValuePalette(PaletteResize<T> resize, List<T> values) {
		this.resize = resize;
		this.value = values.isEmpty() ? null : values.get(0);
	}

	public static <A> Palette<A> create(int bits, IdMap<A> registry, PaletteResize<A> resize, List<A> values) {
		return new SingleValuePalette<>(resize, values);
	}

	@Override
	public int idFor(T v) {
		if (value == null)
			value = v;
		return value == v ? 0 : resize.onResize(1, v);
	}

	@Override
	public T valueFor(int id) {
		// Every id returns the value; the game throws for ids other than 0.
		return value;
	}

	@Override
	public int getSize() {
		return 1;
	}
}
