/*
 * Declares the mod's sound events, each under the arda namespace with a registry name equal to its
 * sound location. Each name must therefore match an entry in the mod's sound definitions to play
 * anything. REGISTRY has to be registered on the mod event bus before any holder is read.
 */
package net.mcreator.arda.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ArdaModSounds {

public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "arda");

/**
 * Variable range events have no fixed hearing distance; how far they carry follows the volume they
 * are played at.
 */
public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_BREAK_1 = REGISTRY.register("treasure_break_1",
	() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_break_1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_BREAK_2 = REGISTRY.register(
			"treasure_break_2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_break_2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_BREAK_3 = REGISTRY.register(
			"treasure_break_3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_break_3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_PLACE_1 = REGISTRY.register(
			"treasure_place_1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_place_1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_STEP_1 = REGISTRY.register(
			"treasure_step_1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_step_1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> TREASURE_BREAK_ALL = REGISTRY.register(
			"treasure_break_all",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "treasure_break_all")));

	/**
	 * Uses breal_plate for both the registry name and the sound location, so renaming one without
	 * the other splits them.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BREAL_PLATE = REGISTRY.register("breal_plate",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("arda", "breal_plate")));

}
