// Stand-in for the game (Minecraft): 4-bit light values of one section (2048 bytes).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

public class DataLayer {
	@Nullable
	protected byte[] data;

	public DataLayer() {
	}

	public DataLayer(byte[] data) {
		this.data = data;
	}

	/**
	 * Allocates filled data, unlike the game, which leaves it empty.
	 */
	public DataLayer(int value) {
		this.data = new byte[2048];
		java.util.Arrays.fill(data, (byte) (value | value << 4));
	}

	public int get(int x, int y, int z) {
		if (data == null)
			return 0;
		int index = y << 8 | z << 4 | x;
		return data[index >> 1] >> ((index & 1) << 2) & 15;
	}

	@Nullable
	public byte[] getData() {
		return data;
	}

	public boolean isEmpty() {
		return data == null;
	}
}
