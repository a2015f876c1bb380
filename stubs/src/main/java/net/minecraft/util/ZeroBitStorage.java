// Stand-in for the game (Minecraft): a storage whose every entry is 0 (one palette value for all).
package net.minecraft.util;

public class ZeroBitStorage implements BitStorage {
	private final int size;

	public ZeroBitStorage(int size) {
		this.size = size;
	}

	@Override
	public int get(int index) {
		return 0;
	}

	@Override
	public void set(int index, int value) {
		if (value != 0)
			throw new IllegalArgumentException("a zero-bit storage holds only 0");
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public int getBits() {
		return 0;
	}
}
