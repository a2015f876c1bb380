// Stand-in for the game (Minecraft): the game's own sounds that the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent FENCE_GATE_OPEN = register("block.fence_gate.open");
	public static final SoundEvent FENCE_GATE_CLOSE = register("block.fence_gate.close");

	private SoundEvents() {
	}

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
