/*
 * Produces a broad base terrain height by sampling six-octave Perlin simplex noise only at every
 * 64th block and blending the four surrounding grid heights with smoothstep weights. Heights
 * center on 64 and swing by 35 times the noise value. init(seed) replaces the single shared
 * instance; getInstance builds one from seed 12345 if init has not run.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

public class GlobalHeightMap {

    private static final int GRID_STEP = 64;

    private static final float BASE_HEIGHT = 64.0f;

    private static final float GLOBAL_AMPLITUDE = 35.0f;

    private static final float GLOBAL_SCALE = 0.0002f;

    private final PerlinSimplexNoise globalNoise;

    private static GlobalHeightMap instance;

    private GlobalHeightMap(long worldSeed) {
        // XOR with a constant gives this noise its own random stream derived from the world seed.
        RandomSource random = RandomSource.create(worldSeed ^ 0xDEADBEEFCAFEBABEL);
        List<Integer> octaves = new ArrayList<>();
        for (int i = -5; i <= 0; i++) octaves.add(i);
        this.globalNoise = new PerlinSimplexNoise(random, octaves);
    }

    public static void init(long worldSeed) {
        instance = new GlobalHeightMap(worldSeed);
    }

    public static GlobalHeightMap getInstance() {
        if (instance == null) {
            instance = new GlobalHeightMap(12345L);
        }
        return instance;
    }

    public float getHeight(int worldX, int worldZ) {
        float gx = (float) worldX / GRID_STEP;
        float gz = (float) worldZ / GRID_STEP;

        // floor keeps negative positions right: worldX -32 gives gx -0.5, cell -1 and fraction
        // 0.5, which smoothstep keeps at 0.5, halfway between grid points -1 and 0.
        int gx0 = (int) Math.floor(gx);
        int gz0 = (int) Math.floor(gz);
        int gx1 = gx0 + 1;
        int gz1 = gz0 + 1;

        float tx = gx - gx0;
        float tz = gz - gz0;

        tx = smoothstep(tx);
        tz = smoothstep(tz);

        float h00 = sampleGrid(gx0, gz0);
        float h10 = sampleGrid(gx1, gz0);
        float h01 = sampleGrid(gx0, gz1);
        float h11 = sampleGrid(gx1, gz1);

        float h0 = lerp(h00, h10, tx);
        float h1 = lerp(h01, h11, tx);
        return lerp(h0, h1, tz);
    }

    private float sampleGrid(int gridX, int gridZ) {
        double worldX = (double) gridX * GRID_STEP;
        double worldZ = (double) gridZ * GRID_STEP;
        // Grid points sit 64 blocks apart, which is 0.0128 noise units at this scale.
        double noiseValue = globalNoise.getValue(worldX * GLOBAL_SCALE, worldZ * GLOBAL_SCALE, false);
        return BASE_HEIGHT + (float) noiseValue * GLOBAL_AMPLITUDE;
    }

    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * No clamp here; callers pass fractions already in [0, 1).
     */
    private static float smoothstep(float t) {
        return t * t * (3.0f - 2.0f * t);
    }

    public String getDebugInfo(int worldX, int worldZ) {
        return String.format("GlobalHeight(%.0f, %.0f) = %.1f", (float) worldX, (float) worldZ, getHeight(worldX, worldZ));
    }
}
