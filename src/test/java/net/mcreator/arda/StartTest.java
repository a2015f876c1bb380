/*
 * Starts the test game and checks that the mod loader lists both the common and the client mod
 * classes by simple name. It also checks that the sound registered as arda:treasure_break_1 is the
 * same object that ArdaModSounds holds.
 */
package net.mcreator.arda;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.init.ArdaModSounds;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

class StartTest {

	@Test
	void theLoaderBuildsTheMod() {
		TestGame.host();
		List<String> mods = ModLoader.getMods().stream().map(m -> m.getClass().getSimpleName()).toList();
		assertTrue(mods.containsAll(List.of("ArdaMod", "ArdaClientSetup")), mods.toString());
		assertSame(ArdaModSounds.TREASURE_BREAK_1.get(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_break_1")));
	}
}
