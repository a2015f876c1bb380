// Stand-in for the game (Minecraft): the height of a kind of dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height) {
	public static final DimensionType OVERWORLD = new DimensionType(-64, 384);
}
