// Stand-in for the game (Minecraft): read access to a level (blocks, registries, and which side it runs on).
package net.minecraft.world.level;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public interface LevelReader extends BlockGetter {
	boolean isClientSide();

	/** The registries this level sees; by default the built-in ones (a world adds its biomes and dimensions). */
	default RegistryAccess registryAccess() {
		return RegistryAccess.builtIn();
	}

	default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
		return registryAccess().lookupOrThrow(registryKey);
	}
}
