// Stand-in for the game (Minecraft): the game's own particle types that the mod names.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
	public static final SimpleParticleType SMOKE = register("smoke");

	private ParticleTypes() {
	}

	private static SimpleParticleType register(String path) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(path), new SimpleParticleType(false));
	}
}
