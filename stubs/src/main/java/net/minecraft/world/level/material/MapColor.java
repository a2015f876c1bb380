// Stand-in for the game (Minecraft): the colour a block shows on maps (col is 0xRRGGBB).
package net.minecraft.world.level.material;

public final class MapColor {
	/**
	 * Only 14 of the game's map colours are made here, so every other slot of this array stays
	 * null.
	 */
	private static final MapColor[] BY_ID = new MapColor[64];

	public static final MapColor NONE = new MapColor(0, 0x000000);
	public static final MapColor GRASS = new MapColor(1, 0x7FB238);
	public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
	public static final MapColor FIRE = new MapColor(4, 0xFF0000);
	public static final MapColor PLANT = new MapColor(7, 0x007C00);
	public static final MapColor DIRT = new MapColor(10, 0x976D4D);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor WATER = new MapColor(12, 0x4040FF);
	public static final MapColor WOOD = new MapColor(13, 0x8F7748);
	public static final MapColor QUARTZ = new MapColor(14, 0xFFFCF5);
	public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x7FCC19);
	public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
	public static final MapColor NETHER = new MapColor(35, 0x700200);
	public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);

	public final int id;
	public final int col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
		BY_ID[id] = this;
	}
}
