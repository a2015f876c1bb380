/*
 * Provides four independent climate fields (temperature, humidity, erosion and continentalness),
 * each from its own PerlinSimplexNoise. The four are seeded from seed, seed+1, seed+2 and seed+3,
 * so they differ from one another but the same world seed always gives the same values. Each
 * getter multiplies the block X and Z coordinates by its own scale, samples the noise, and clamps
 * the result to [-1, 1].
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

// Процедура для климатического шума
public class ClimateNoiseProcedure {
    /**
     * All four generators are built in the constructor and never replaced, so one instance can be
     * shared for reads.
     */
    private final PerlinSimplexNoise temperatureNoise;
    private final PerlinSimplexNoise humidityNoise;
    private final PerlinSimplexNoise erosionNoise;
    private final PerlinSimplexNoise continentalnessNoise;

    // Масштабы для разных типов шума
    private static final double TEMPERATURE_SCALE = 0.0005;
    /**
     * A smaller scale stretches the field over more blocks. At 0.0002, continentalness needs 5000
     * blocks to advance one unit of noise input, against 2000 blocks for temperature.
     */
    private static final double HUMIDITY_SCALE = 0.0007;
    private static final double EROSION_SCALE = 0.0004;
    private static final double CONTINENTALNESS_SCALE = 0.0002;

    public ClimateNoiseProcedure(long seed) {
        RandomSource random = RandomSource.create(seed);
        // Ten octaves, -9 through 0, are passed to PerlinSimplexNoise.
        List<Integer> tempOctaves = createOctaves(-9, 0);
        temperatureNoise = new PerlinSimplexNoise(random, tempOctaves);

        // Each field gets a fresh RandomSource from its own seed, so building one generator does
        // not shift the random state of the next.
        random = RandomSource.create(seed + 1);
        List<Integer> humOctaves = createOctaves(-9, 0);
        humidityNoise = new PerlinSimplexNoise(random, humOctaves);

        random = RandomSource.create(seed + 2);
        List<Integer> erosOctaves = createOctaves(-9, 0);
        erosionNoise = new PerlinSimplexNoise(random, erosOctaves);

        random = RandomSource.create(seed + 3);
        List<Integer> contOctaves = createOctaves(-9, 0);
        continentalnessNoise = new PerlinSimplexNoise(random, contOctaves);
    }

    /**
     * Inclusive on both ends: the arguments (-9, 0) give a list of ten values.
     */
    private List<Integer> createOctaves(int min, int max) {
        List<Integer> octaves = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            octaves.add(i);
        }
        return octaves;
    }

    // Температура (холодно/тепло) с климатическим масштабом
    public double getTemperature(int x, int z) {
        // Coordinates are converted to double before scaling, so large block positions keep their
        // fractional noise input.
        return clamp(temperatureNoise.getValue(x * TEMPERATURE_SCALE, z * TEMPERATURE_SCALE, false));
    }

    // Влажность (сухо/влажно) с климатическим масштабом
    public double getHumidity(int x, int z) {
        return clamp(humidityNoise.getValue(x * HUMIDITY_SCALE, z * HUMIDITY_SCALE, false));
    }

    // Эрозия (долины/хребты) с климатическим масштабом
    public double getErosion(int x, int z) {
        return clamp(erosionNoise.getValue(x * EROSION_SCALE, z * EROSION_SCALE, false));
    }

    // Континентальность (суша/океан) с климатическим масштабом
    public double getContinentalness(int x, int z) {
        return clamp(continentalnessNoise.getValue(x * CONTINENTALNESS_SCALE, z * CONTINENTALNESS_SCALE, false));
    }

    private double clamp(double value) {
        // Limits the result to [-1, 1]. For example, a raw value of 1.3 becomes 1.0 and -1.2
        // becomes -1.0, while values already in range pass through unchanged.
        return Math.max(-1.0, Math.min(1.0, value));
    }
}
