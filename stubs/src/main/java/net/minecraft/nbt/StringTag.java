// Stand-in for the game (Minecraft): a tag holding one string (modified UTF-8 on disk).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	@Override
	public byte getId() {
		return 8;
	}

	@Override
	public StringTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeUTF(value);
	}
}
