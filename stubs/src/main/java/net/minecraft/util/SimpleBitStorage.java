// Stand-in for the game (Minecraft): numbers of a given bit width packed into longs.
package net.minecraft.util;

public class SimpleBitStorage implements BitStorage {
	private final long[] data;
	private final int bits;
	private final int size;
	private final int perLong;
	private final long mask;

	public SimpleBitStorage(int bits, int size) {
		this.bits = bits;
		this.size = size;
		this.perLong = 64 / bits;
		this.mask = (1L << bits) - 1;
		this.data = new long[(size + perLong - 1) / perLong];
	}

	@Override
	public int get(int index) {
		int shift = (index % perLong) * bits;
		return (int) ((data[index / perLong] >>> shift) & mask);
	}

	@Override
	public void set(int index, int value) {
		int cell = index / perLong;
		int shift = (index % perLong) * bits;
		// The value is cut to its low bits and the index goes unchecked here, where the game's
		// class throws for either out of range.
		data[cell] = (data[cell] & ~(mask << shift)) | ((value & mask) << shift);
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public int getBits() {
		return bits;
	}
}
