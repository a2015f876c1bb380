// Stand-in for the game (Minecraft): one value of the named binary tag format (NBT).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
	/** The type id written before the tag: 1 byte .. 12 long array. */
	byte getId();

	Tag copy();

	/** Writes the payload only (no id, no name), big-endian. */
	void write(DataOutput out) throws IOException;
}
