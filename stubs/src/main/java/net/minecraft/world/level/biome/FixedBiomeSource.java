// Stand-in for the game (Minecraft): one biome everywhere.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class FixedBiomeSource extends BiomeSource {
	/**
	 * Any id decodes unchecked, whereas the game's codec looks it up in the biome registry.
	 */
	public static final MapCodec<FixedBiomeSource> CODEC = Codec.STRING
			.<FixedBiomeSource>xmap(id -> new FixedBiomeSource(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id))), source -> source.biome.location().toString())
			.fieldOf("biome");

	private final ResourceKey<Biome> biome;

	public FixedBiomeSource(ResourceKey<Biome> biome) {
		this.biome = biome;
	}

	@Override
	protected String type() {
		return "minecraft:fixed";
	}
}
