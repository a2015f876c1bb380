// Stand-in for the game (Minecraft): a tag holding one number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number box();
}
