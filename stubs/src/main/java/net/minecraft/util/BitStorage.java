// Stand-in for the game (Minecraft): a fixed-size array of small unsigned numbers.
package net.minecraft.util;

public interface BitStorage {
	int get(int index);

	void set(int index, int value);

	int getSize();

	int getBits();
}
