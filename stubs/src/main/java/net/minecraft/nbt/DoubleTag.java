// Stand-in for the game (Minecraft): a tag holding one double.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}

	@Override
	public DoubleTag copy() {
		return this;
	}

	@Override
	public Number box() {
		return value;
	}
}
