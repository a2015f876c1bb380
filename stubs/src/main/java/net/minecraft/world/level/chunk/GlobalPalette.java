// Stand-in for the game (Minecraft): the palette that uses the registry's own ids.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.IdMap;

public class GlobalPalette<T> implements Palette<T> {
	private final IdMap<T> registry;

	public GlobalPalette(IdMap<T> registry) {
		this.registry = registry;
	}

	public static <A> Palette<A> create(int bits, IdMap<A> registry, PaletteResize<A> resize, List<A> values) {
		return new GlobalPalette<>(registry);
	}

	@Override
	public int idFor(T value) {
		return registry.getId(value);
	}

	@Override
	public T valueFor(int id) {
		return registry.byId(id);
	}

	@Override
	public int getSize() {
		return registry.size();
	}
}
