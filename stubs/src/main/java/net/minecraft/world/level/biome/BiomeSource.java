// Stand-in for the game (Minecraft): where a generator's biomes come from; read by its "type".
package net.minecraft.world.level.biome;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public abstract class BiomeSource {
	/**
	 * Only fixed is known, while the game also decodes multi_noise, checkerboard and the_end,
	 * which throw here.
	 */
	private static final Map<String, MapCodec<? extends BiomeSource>> TYPES = Map.of("minecraft:fixed", FixedBiomeSource.CODEC);

	@SuppressWarnings("unchecked")
	public static final Codec<BiomeSource> CODEC = Codec.of(source -> {
		Map<String, Object> data = new java.util.LinkedHashMap<>();
		data.put("type", source.type());
		((MapCodec<BiomeSource>) TYPES.get(source.type())).encode(source, data);
		return data;
	}, data -> {
		String type = String.valueOf(((Map<?, ?>) data).get("type"));
		MapCodec<? extends BiomeSource> codec = TYPES.get(type.contains(":") ? type : "minecraft:" + type);
		if (codec == null)
			throw new IllegalArgumentException("Unknown biome source type " + type);
		return codec.decode((Map<?, ?>) data);
	});

	protected abstract String type();
}
