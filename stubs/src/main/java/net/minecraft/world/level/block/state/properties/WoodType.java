// Stand-in for the game (Minecraft): a kind of wood (oak, birch, ...) with its block set.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public record WoodType(String name, BlockSetType setType) {
	private static final Map<String, WoodType> VALUES = new LinkedHashMap<>();

	public static final WoodType OAK = register(new WoodType("oak", BlockSetType.OAK));
	public static final WoodType SPRUCE = register(new WoodType("spruce", BlockSetType.SPRUCE));
	public static final WoodType BIRCH = register(new WoodType("birch", BlockSetType.BIRCH));
	public static final WoodType ACACIA = register(new WoodType("acacia", BlockSetType.ACACIA));
	public static final WoodType CHERRY = register(new WoodType("cherry", BlockSetType.CHERRY));
	public static final WoodType JUNGLE = register(new WoodType("jungle", BlockSetType.JUNGLE));
	/**
	 * Only these seven are registered here; the game also has mangrove, bamboo, crimson, warped
	 * and others.
	 */
	public static final WoodType DARK_OAK = register(new WoodType("dark_oak", BlockSetType.DARK_OAK));

	public static WoodType register(WoodType type) {
		VALUES.put(type.name(), type);
		return type;
	}
}
