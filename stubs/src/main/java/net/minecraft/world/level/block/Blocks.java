// Stand-in for the game (Minecraft): the game's own blocks that the mod names.
package net.minecraft.world.level.block;

public class Blocks {
	public static final Block GRASS_BLOCK = new Block();
	public static final Block DIRT = new Block();
	public static final Block STONE = new Block();
	public static final Block MUD = new Block();
	public static final Block GRAVEL = new Block();
}
