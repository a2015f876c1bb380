package net.mcreator.arda.procedures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

/**
 * Selects biomes based on climate parameters
 */
public class BiomeSelectorProcedure {
    private final ClimateNoiseProcedure climateNoise;
    /**
     * Holds one entry per chunk ever queried through getBiomeForChunk, and entries remain until
     * clearCache. getBiomeAt does not use it.
     */
    private final Map<ChunkPos, SubBiomeProcedure> biomeCache = new HashMap<>();

    public BiomeSelectorProcedure(long seed) {
        this.climateNoise = new ClimateNoiseProcedure(seed);
    }

    /**
     * Get biome for a chunk
     */
    public SubBiomeProcedure getBiomeForChunk(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        
        // Check cache first
        if (biomeCache.containsKey(pos)) {
            return biomeCache.get(pos);
        }

        // Sample at chunk center
        int worldX = (chunkX << 4) + 8;
        int worldZ = (chunkZ << 4) + 8;

        // Get climate values
        double temperature = climateNoise.getTemperature(worldX, worldZ);
        double humidity = climateNoise.getHumidity(worldX, worldZ);
        double erosion = climateNoise.getErosion(worldX, worldZ);
        double continentalness = climateNoise.getContinentalness(worldX, worldZ);

        // Select biome
        SubBiomeProcedure selected = selectBiome(temperature, humidity, erosion, continentalness);

        // Cache result
        biomeCache.put(pos, selected);

        return selected;
    }

    /**
     * Get biome at a specific world position
     */
    public SubBiomeProcedure getBiomeAt(int worldX, int worldZ) {
        // Uncached: every call samples all four climate noises.
        double temperature = climateNoise.getTemperature(worldX, worldZ);
        double humidity = climateNoise.getHumidity(worldX, worldZ);
        double erosion = climateNoise.getErosion(worldX, worldZ);
        double continentalness = climateNoise.getContinentalness(worldX, worldZ);

        return selectBiome(temperature, humidity, erosion, continentalness);
    }

    /**
     * Select best biome based on climate values
     */
    private SubBiomeProcedure selectBiome(double temperature, double humidity, double erosion, double continentalness) {
        // Find matching biome type
        BiomeTypeProcedure selectedBiome = null;

        // The first match wins, and iteration follows BIOMES' hash order, not registration order.
        // Plains matches every climate and is the fallback, so any other match wins over it.
        for (BiomeTypeProcedure biome : BiomeRegistryProcedure.getAllBiomes()) {
            if (biome.getClimateParams() != null && 
                biome.getClimateParams().matches(temperature, humidity, erosion, continentalness)) {
                selectedBiome = biome;
                if (!"plains".equals(biome.getId())) break;  // Use the first match other than plains
            }
        }

        // Fallback to plains if nothing matches
        if (selectedBiome == null) {
            selectedBiome = BiomeRegistryProcedure.getBiome("plains");
        }

        // Check if biome exists
        if (selectedBiome == null) {
            // Reached only when nothing matched and "plains" is not registered, meaning
            // registerBiomes has not run.
            System.err.println("CRITICAL: No biomes registered! Registered biomes: " + BiomeRegistryProcedure.getAllBiomes().size());
            throw new RuntimeException("No biomes registered! Call BiomeRegistryProcedure.registerBiomes() first!");
        }

        // Select specific subbiome within that type
        SubBiomeProcedure subBiome = selectedBiome.selectSubBiome(temperature, humidity, erosion, continentalness);

        // Fallback if no subbiome found
        if (subBiome == null) {
            // selectSubBiome returns null only for a type without sub-biomes.
            subBiome = createDefaultSubBiome(selectedBiome);
        }

        return subBiome;
    }

    /**
     * Create default subbiome if none exists
     */
    private SubBiomeProcedure createDefaultSubBiome(BiomeTypeProcedure biomeType) {
        // Builds a fresh instance on every call. It is added neither to the type's sub-biome list
        // nor to SUB_BIOMES, so two calls never return the same object.
        SubBiomeProcedure defaultSub = new SubBiomeProcedure(
            biomeType.getId() + "_default",
            biomeType.getDisplayName()
        );
        defaultSub.setParent(biomeType);
        return defaultSub;
    }

    /**
     * Clear biome cache
     */
    public void clearCache() {
        biomeCache.clear();
    }

    /**
     * Get biome info string (for debugging)
     */
    public String getClimateInfo(int x, int z) {
        return String.format("Temp: %.2f, Humidity: %.2f, Erosion: %.2f, Continentalness: %.2f",
            climateNoise.getTemperature(x, z),
            climateNoise.getHumidity(x, z),
            climateNoise.getErosion(x, z),
            climateNoise.getContinentalness(x, z)
        );
    }
}
