/*
 * Carries the inputs sampled for one spot: wetness with its swamp and water thresholds, terrain
 * and grass values, tree-size noise, average tree density, per-index tree and flower densities,
 * and the biome. get hands out one pooled instance per thread, sized for the requested counts, and
 * set refills its scalar fields. The predicates compare wetness or the terrain value with
 * thresholds. getSizeWeights blends tree-size noise and density into four size weights, and
 * pickSizeKey walks those weights cumulatively; the pooled object and the weight array are reused
 * per thread, so use them before the next call.
 */
package net.mcreator.arda.procedures;

public class FeatureSample {
    public float terrainTypeValue;
    public float wetness;
    public float swampThreshold;
    public float waterThreshold;
    /**
     * Per-index densities sized by get; set never touches this array or flowerDensities, so
     * callers fill them in place.
     */
    public float[] treeDensities;
    public float avgTreeDensity;
    /**
     * Tree-size noise read as lying in [-1, 1]; getSizeWeights maps it to [0, 1] and clamps
     * anything outside that range.
     */
    public float treeSizeValue;
    public float[] flowerDensities;
    public float grassTypeValue;
    public BiomeDefinition biome;

    public FeatureSample(float terrainTypeValue, float wetness, float swampThreshold, float waterThreshold,
                         float[] treeDensities, float avgTreeDensity,
                         float[] flowerDensities, float grassTypeValue, float treeSizeValue, BiomeDefinition biome) {
        this.terrainTypeValue = terrainTypeValue;
        this.wetness = wetness;
        this.swampThreshold = swampThreshold;
        this.waterThreshold = waterThreshold;
        this.treeDensities = treeDensities;
        this.avgTreeDensity = avgTreeDensity;
        this.flowerDensities = flowerDensities;
        this.grassTypeValue = grassTypeValue;
        this.treeSizeValue = treeSizeValue;
        this.biome = biome;
    }

    /**
     * Same as the full constructor, with avgTreeDensity fixed at 0.5.
     */
    public FeatureSample(float terrainTypeValue, float wetness, float swampThreshold, float waterThreshold,
                         float[] treeDensities, float[] flowerDensities, float grassTypeValue, float treeSizeValue, BiomeDefinition biome) {
        this(terrainTypeValue, wetness, swampThreshold, waterThreshold,
             treeDensities, 0.5f, flowerDensities, grassTypeValue, treeSizeValue, biome);
    }


    private static final ThreadLocal<float[]> TL_SIZE_WEIGHTS =
            ThreadLocal.withInitial(() -> new float[4]);

    static final ThreadLocal<float[]> TL_GRASS_WEIGHTS =
            ThreadLocal.withInitial(() -> new float[3]);


    /**
     * One reusable sample per thread, starting with empty arrays and no biome.
     */
    private static final ThreadLocal<FeatureSample> POOL =
            ThreadLocal.withInitial(() -> new FeatureSample(0, 0, 0, 0, new float[0], 0, new float[0], 0, 0, null));

    public static FeatureSample get(int treeCount, int flowerCount) {
        FeatureSample fs = POOL.get();
        // An array is replaced only when its length changes; with an equal length the previous
        // values remain and must be overwritten.
        if (fs.treeDensities.length != treeCount) fs.treeDensities = new float[treeCount];
        if (fs.flowerDensities.length != flowerCount) fs.flowerDensities = new float[flowerCount];
        return fs;
    }

    public FeatureSample set(float terrainTypeValue, float wetness, float swampThreshold, float waterThreshold,
                             float avgTreeDensity, float treeSizeValue, float grassTypeValue, BiomeDefinition biome) {
        this.terrainTypeValue = terrainTypeValue;
        this.wetness = wetness;
        this.swampThreshold = swampThreshold;
        this.waterThreshold = waterThreshold;
        this.avgTreeDensity = avgTreeDensity;
        this.treeSizeValue = treeSizeValue;
        this.grassTypeValue = grassTypeValue;
        this.biome = biome;
        return this;
    }

    public boolean isSwamp() {
        // Negative wetness is never swamp, even when swampThreshold is itself negative.
        return wetness >= 0 && wetness >= swampThreshold;
    }

    public boolean isWaterlogged() {
        return wetness >= 0 && wetness >= waterThreshold;
    }

    public boolean isHilly() {
        // Without a biome, or a terrain type for it, nothing counts as hilly.
        if (biome == null || !biome.hasTerrainType())
            return false;
        return terrainTypeValue >= biome.getTerrainType().flatThreshold;
    }


    /**
     * Example: treeSizeValue 0 and avgTreeDensity 0.5 give t 0.5, small 0 and medium about 0.82.
     * Big starts at 0.42, is capped to 0.07 and then raised by 1.375 to about 0.096, and huge is
     * 0, so the result is about [0, 0.895, 0.105, 0].
     */
    public float[] getSizeWeights() {
        final float BIG_CAP = 0.07f;
        final float HUGE_CAP = 0.02f;

        // map tree size noise from [-1, 1] to [0, 1]
        float t = (treeSizeValue + 1.0f) * 0.5f;
        t = Math.max(0.0f, Math.min(1.0f, t));

        float wSmall = bell(t, 0.0f, 0.18f);
        float wMedium = bell(t, 0.35f, 0.55f);
        float wBig = bell(t, 0.75f, 0.45f);
        float wHuge = bell(t, 1.0f, 0.3f);

        wBig = Math.min(wBig, BIG_CAP);
        wHuge = Math.min(wHuge, HUGE_CAP);

        final float dClamped = Math.max(0.0f, Math.min(1.0f, avgTreeDensity));
        final float ss = smoothstep(dClamped);
        final float bigAtCenter = ss * ss * 1.5f;
        wBig *= (1.0f + bigAtCenter);
        wBig = Math.min(wBig, BIG_CAP * 2.0f);

        // Only densities below one third boost huge trees; denser areas leave wHuge at its capped
        // value.
        final float hugeAtOpen = smoothstep(Math.max(0.0f, 1.0f - dClamped * 3.0f)) * 0.30f;
        wHuge *= (1.0f + hugeAtOpen);
        wHuge = Math.min(wHuge, HUGE_CAP * 2.0f);

        // Sparser areas favour small trees, up to 2.5 times at density 0.
        final float smallBonus = smoothstep(1.0f - dClamped) * 1.5f;
        wSmall *= (1.0f + smallBonus);

        final float sum = wSmall + wMedium + wBig + wHuge;
        final float[] w = TL_SIZE_WEIGHTS.get();
        // If all four weights vanish, every draw falls to medium.
        if (sum < 1e-6f) { w[0] = 0; w[1] = 1; w[2] = 0; w[3] = 0; return w; }
        w[0] = wSmall / sum;
        w[1] = wMedium / sum;
        w[2] = wBig / sum;
        w[3] = wHuge / sum;
        return w;
    }

    /**
     * Walks the cumulative weights; with the example weights, rand 0.9 passes medium's 0.895 and
     * returns big, and any rand at or past the sum of the first three returns huge.
     */
    public String pickSizeKey(float rand) {
        final float[] w = getSizeWeights();
        float acc = 0.0f;
        acc += w[0];
        if (rand < acc) return "small";
        acc += w[1];
        if (rand < acc) return "medium";
        acc += w[2];
        if (rand < acc) return "big";
        return "huge";
    }

    /**
     * A smooth bump that is 1 at center and falls to 0 at a distance of width on either side.
     */
    private static float bell(float t, float center, float width) {
        float dist = Math.abs(t - center) / width;
        if (dist >= 1.0f) return 0.0f;
        float x = 1.0f - dist;
        return x * x * (3.0f - 2.0f * x);
    }

    private static float smoothstep(float t) {
        t = Math.max(0.0f, Math.min(1.0f, t));
        return t * t * (3.0f - 2.0f * t);
    }
}
