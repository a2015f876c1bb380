// Stand-in for the game (Minecraft): a value with a lower-case name used in saved data and block state strings.
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
