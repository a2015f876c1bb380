// Stand-in for the game (Minecraft): a tag holding one long.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
	public static LongTag valueOf(long value) {
		return new LongTag(value);
	}

	@Override
	public LongTag copy() {
		return this;
	}

	@Override
	public Number box() {
		return value;
	}
}
