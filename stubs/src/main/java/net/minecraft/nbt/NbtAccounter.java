// Stand-in for the game (Minecraft): the size budget of an NBT read; this one sets no limit.
package net.minecraft.nbt;

public final class NbtAccounter {
	private NbtAccounter() {
	}

	public static NbtAccounter unlimitedHeap() {
		return new NbtAccounter();
	}
}
