// Stand-in for the game (Minecraft): the leaves on a bamboo stalk.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum BambooLeaves implements StringRepresentable {
	NONE,
	SMALL,
	LARGE;

	@Override
	public String getSerializedName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return getSerializedName();
	}
}
