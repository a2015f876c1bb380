// Stand-in for the game (Minecraft): a tag holding one int.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	@Override
	public IntTag copy() {
		return this;
	}

	@Override
	public Number box() {
		return value;
	}
}
