// Stand-in for the game (Minecraft): a tag holding one float.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	@Override
	public FloatTag copy() {
		return this;
	}

	@Override
	public Number box() {
		return value;
	}
}
