// Stand-in for the game (Minecraft): a tag holding one short.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
	public static ShortTag valueOf(short value) {
		return new ShortTag(value);
	}

	@Override
	public ShortTag copy() {
		return this;
	}

	@Override
	public Number box() {
		return value;
	}
}
