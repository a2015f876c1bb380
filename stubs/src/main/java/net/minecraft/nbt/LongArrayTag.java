// Stand-in for the game (Minecraft): a tag holding an array of long.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
	private final long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	@Override
	public LongArrayTag copy() {
		return new LongArrayTag(data.clone());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongArrayTag other && Arrays.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		return Arrays.toString(data);
	}
}
