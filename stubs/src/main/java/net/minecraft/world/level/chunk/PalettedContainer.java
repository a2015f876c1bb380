// Stand-in for the game (Minecraft): the values of one section (4096 block states or 64 biomes),
// stored as small ids into a palette. A new container holds one value and no ids until written.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.IdMap;
import net.minecraft.util.BitStorage;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;

public class PalettedContainer<T> implements PaletteResize<T> {
	private final IdMap<T> registry;
	private final Strategy strategy;
	private volatile Data<T> data;

	public PalettedContainer(IdMap<T> registry, T value, Strategy strategy) {
		this.registry = registry;
		this.strategy = strategy;
		this.data = createData(0, List.of(value));
	}

	private PalettedContainer(IdMap<T> registry, Strategy strategy, Data<T> data) {
		this.registry = registry;
		this.strategy = strategy;
		this.data = data;
	}

	private Data<T> createData(int bits, List<T> values) {
		Configuration configuration = strategy.getConfiguration(registry, bits);
		BitStorage storage = configuration.bits == 0 ? new ZeroBitStorage(strategy.size) : new SimpleBitStorage(configuration.bits, strategy.size);
		return new Data<>(configuration, storage, configuration.factory.create(configuration.bits, registry, this, values));
	}

	/** Grows the palette: copies every value into a container of more bits and returns the new value's id. */
	@Override
	public int onResize(int bits, T value) {
		Data<T> old = data;
		Data<T> grown = createData(bits, List.of());
		for (int i = 0; i < strategy.size; i++)
			grown.storage.set(i, grown.palette.idFor(old.palette.valueFor(old.storage.get(i))));
		data = grown;
		return grown.palette.idFor(value);
	}

	public T get(int x, int y, int z) {
		return get(strategy.index(x, y, z));
	}

	public T get(int index) {
		Data<T> d = data;
		return d.palette.valueFor(d.storage.get(index));
	}

	public synchronized T getAndSet(int x, int y, int z, T value) {
		int index = strategy.index(x, y, z);
		T previous = get(index);
		int id = data.palette.idFor(value);
		data.storage.set(index, id);
		return previous;
	}

	public void set(int x, int y, int z, T value) {
		getAndSet(x, y, z, value);
	}

	public synchronized PalettedContainer<T> copy() {
		Data<T> d = data;
		List<T> values = new ArrayList<>();
		for (int i = 0; i < d.palette.getSize(); i++)
			values.add(d.palette.valueFor(i));
		Data<T> copy = createData(d.configuration.bits, values);
		for (int i = 0; i < strategy.size; i++)
			copy.storage.set(i, d.storage.get(i));
		return new PalettedContainer<>(registry, strategy, copy);
	}

	/** Whether a value of the palette matches (one no longer stored may still be there; the registry's ids hold every value). */
	public boolean maybeHas(Predicate<T> predicate) {
		Data<T> d = data;
		for (int i = 0; i < d.palette.getSize(); i++)
			if (predicate.test(d.palette.valueFor(i)))
				return true;
		return false;
	}

	/** Counts each stored value (the section uses it to count its non-air blocks). */
	public void count(CountConsumer<T> counter) {
		Data<T> d = data;
		int[] counts = new int[Math.max(1, d.palette.getSize())];
		for (int i = 0; i < strategy.size; i++)
			counts[d.storage.get(i)]++;
		for (int id = 0; id < counts.length; id++)
			if (counts[id] > 0)
				counter.accept(d.palette.valueFor(id), counts[id]);
	}

	public interface CountConsumer<T> {
		void accept(T value, int count);
	}

	private static final class Data<T> {
		private final Configuration configuration;
		private final BitStorage storage;
		private final Palette<T> palette;

		Data(Configuration configuration, BitStorage storage, Palette<T> palette) {
			this.configuration = configuration;
			this.storage = storage;
			this.palette = palette;
		}
	}

	static final class Configuration {
		private final Palette.Factory factory;
		private final int bits;

		Configuration(Palette.Factory factory, int bits) {
			this.factory = factory;
			this.bits = bits;
		}
	}

	/** How a container of one kind is laid out and which palette serves how many bits. */
	public abstract static class Strategy {
		public static final Strategy SECTION_STATES = new Strategy(4, 8) {
		};
		public static final Strategy SECTION_BIOMES = new Strategy(2, 3) {
		};

		private final int sizeBits;
		private final int size;
		private final int maxPaletteBits;

		protected Strategy(int sizeBits, int maxPaletteBits) {
			this.sizeBits = sizeBits;
			this.size = 1 << (sizeBits * 3);
			this.maxPaletteBits = maxPaletteBits;
		}

		public int index(int x, int y, int z) {
			return (y << sizeBits | z) << sizeBits | x;
		}

		public int size() {
			return size;
		}

		/**
		 * 0 bits: one value; more than the kind's palettes take (8 bits for states, 3 for biomes): the
		 * registry's own ids, in as many bits as they need; up to 4: a linear palette of 4 bits; more: a
		 * map palette of that many bits.
		 */
		Configuration getConfiguration(IdMap<?> registry, int bits) {
			if (bits == 0)
				return new Configuration(SingleValuePalette::create, 0);
			if (bits > maxPaletteBits)
				return new Configuration(GlobalPalette::create, 32 - Integer.numberOfLeadingZeros(registry.size() - 1));
			if (bits <= 4)
				return new Configuration(LinearPalette::create, 4);
			return new Configuration(HashMapPalette::create, bits);
		}
	}
}
