// Stand-in for the game (Minecraft): a family of doors, trapdoors, buttons and plates (oak, iron, ...): who may open them.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only two of the game's flags are kept; sounds, wind-charge opening and pressure-plate
 * sensitivity are absent from this stub.
 */
public record BlockSetType(String name, boolean canOpenByHand, boolean canButtonBeActivatedByArrows) {
	private static final Map<String, BlockSetType> VALUES = new LinkedHashMap<>();

	public static final BlockSetType IRON = register(new BlockSetType("iron", false, false));
	public static final BlockSetType STONE = register(new BlockSetType("stone", true, false));
	public static final BlockSetType OAK = register(new BlockSetType("oak"));
	public static final BlockSetType SPRUCE = register(new BlockSetType("spruce"));
	public static final BlockSetType BIRCH = register(new BlockSetType("birch"));
	public static final BlockSetType ACACIA = register(new BlockSetType("acacia"));
	public static final BlockSetType CHERRY = register(new BlockSetType("cherry"));
	public static final BlockSetType JUNGLE = register(new BlockSetType("jungle"));
	public static final BlockSetType DARK_OAK = register(new BlockSetType("dark_oak"));

	public BlockSetType(String name) {
		this(name, true, true);
	}

	public static BlockSetType register(BlockSetType type) {
		VALUES.put(type.name(), type);
		return type;
	}
}
