// Stand-in for the game (Minecraft): the game's own sounds that the mod and the block sound types name.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent FENCE_GATE_OPEN = register("block.fence_gate.open");
	public static final SoundEvent FENCE_GATE_CLOSE = register("block.fence_gate.close");

	public static final SoundEvent STONE_BREAK = register("block.stone.break");
	public static final SoundEvent STONE_STEP = register("block.stone.step");
	public static final SoundEvent STONE_PLACE = register("block.stone.place");
	public static final SoundEvent STONE_HIT = register("block.stone.hit");
	public static final SoundEvent STONE_FALL = register("block.stone.fall");
	public static final SoundEvent WOOD_BREAK = register("block.wood.break");
	public static final SoundEvent WOOD_STEP = register("block.wood.step");
	public static final SoundEvent WOOD_PLACE = register("block.wood.place");
	public static final SoundEvent WOOD_HIT = register("block.wood.hit");
	public static final SoundEvent WOOD_FALL = register("block.wood.fall");
	public static final SoundEvent GRASS_BREAK = register("block.grass.break");
	public static final SoundEvent GRASS_STEP = register("block.grass.step");
	public static final SoundEvent GRASS_PLACE = register("block.grass.place");
	public static final SoundEvent GRASS_HIT = register("block.grass.hit");
	public static final SoundEvent GRASS_FALL = register("block.grass.fall");
	public static final SoundEvent GRAVEL_BREAK = register("block.gravel.break");
	public static final SoundEvent GRAVEL_STEP = register("block.gravel.step");
	public static final SoundEvent GRAVEL_PLACE = register("block.gravel.place");
	public static final SoundEvent GRAVEL_HIT = register("block.gravel.hit");
	public static final SoundEvent GRAVEL_FALL = register("block.gravel.fall");
	public static final SoundEvent SAND_BREAK = register("block.sand.break");
	public static final SoundEvent SAND_STEP = register("block.sand.step");
	public static final SoundEvent SAND_PLACE = register("block.sand.place");
	public static final SoundEvent SAND_HIT = register("block.sand.hit");
	public static final SoundEvent SAND_FALL = register("block.sand.fall");

	private SoundEvents() {
	}

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
