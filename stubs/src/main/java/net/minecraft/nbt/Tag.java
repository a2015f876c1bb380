// Stand-in for the game (Minecraft): one value of the named binary tag format (NBT).
package net.minecraft.nbt;

public interface Tag {
	Tag copy();
}
