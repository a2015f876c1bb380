package net.mcreator.arda.procedures;

/**
 * содержит всю информацию, необходимую для размещения блоков и украшений.
 * 
 */
public class TerrainSample {
	// переменные экземпляра
	public final int surfaceY;
	public final float globalHeight;
	public final float localRelief;
	public final float terrainTypeValue;
	public final float wetness;
	private final float swampThreshold;
	private final float waterThreshold;

	// информация о локальном биоме
	public final BiomeDefinition biome;

	// информация об озере и побережье
	public final boolean isLake;
	public final int lakeDepth;
	public final int waterLevel;
	public final boolean isShore;
	public final float shoreProgress;

	// Конструктор с полной информацией о биоме
	public TerrainSample(int surfaceY, float globalHeight, float localRelief, float terrainTypeValue, 
						float wetness, float swampThreshold, float waterThreshold, BiomeDefinition biome,
						boolean isLake, int lakeDepth, int waterLevel, boolean isShore, float shoreProgress) {
		this.surfaceY = surfaceY;
		this.globalHeight = globalHeight;
		this.localRelief = localRelief;
		this.terrainTypeValue = terrainTypeValue;
		this.wetness = wetness;
		this.swampThreshold = swampThreshold;
		this.waterThreshold = waterThreshold;
		this.biome = biome;
		this.isLake = isLake;
		this.lakeDepth = lakeDepth;
		this.waterLevel = waterLevel;
		this.isShore = isShore;
		this.shoreProgress = shoreProgress;
	}

	// упрощённый конструктор (без озера и побережья)
	public TerrainSample(int surfaceY, float globalHeight, float localRelief, float terrainTypeValue,
			float wetness, float swampThreshold, float waterThreshold, BiomeDefinition biome) {
		// Without lake data, waterLevel equals surfaceY and the shore values are off.
		this(surfaceY, globalHeight, localRelief, terrainTypeValue, wetness, 
			 swampThreshold, waterThreshold, biome, false, 0, surfaceY, false, 0f);
	}

	// Проверяет, задана ли влажность
	public boolean hasWetness() {
		// A negative wetness means no wetness is set. isSwamp and isWaterlogged then return false
		// whatever the thresholds are.
		return wetness >= 0f;
	}

	// Проверяет является ли топью
	public boolean isSwamp() {
		// Strictly greater: a wetness equal to the threshold does not count.
		return wetness >= 0f && wetness > swampThreshold;
	}

	// Проверяет, превышает ли влажность порог воды
	public boolean isWaterlogged() {
		return wetness >= 0f && wetness > waterThreshold;
	}

	// Проверяет, находится ли в холмистом/пересечённом регионе
	public boolean isHilly() {
		// Needs a non-null biome. A biome without a terrain type is never hilly or a peak.
		if (biome.getTerrainType() == null)
			return false;
		return terrainTypeValue >= biome.getTerrainType().flatThreshold;
	}

	// Проверяет находится ли в гористом регионе
	public boolean isPeak() {
		if (biome.getTerrainType() == null)
			return false;
		return terrainTypeValue >= biome.getTerrainType().hillsThreshold;
	}

	@Override
	public String toString() {
		return String.format(
				"TerrainSample{y=%d, waterLevel=%d, global=%.1f, relief=%.1f, type=%.2f, wet=%.2f, lake=%b(d=%d), shore=%b(%.2f)}",
				surfaceY, waterLevel, globalHeight, localRelief, terrainTypeValue, wetness, 
				isLake, lakeDepth, isShore, shoreProgress);
	}
}
