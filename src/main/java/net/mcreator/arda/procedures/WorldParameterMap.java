package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.arda.procedures.BiomeDefinition.FlowerEntry;
import net.mcreator.arda.procedures.BiomeDefinition.FormParams;
import net.mcreator.arda.procedures.BiomeDefinition.LakeParams;
import net.mcreator.arda.procedures.BiomeDefinition.LedgeParams;
import net.mcreator.arda.procedures.BiomeDefinition.LinearFormParams;
import net.mcreator.arda.procedures.BiomeDefinition.TerrainForms;
import net.mcreator.arda.procedures.BiomeDefinition.TerrainParams;
import net.mcreator.arda.procedures.BiomeDefinition.TreeEntry;
import net.mcreator.arda.procedures.BiomeDefinition.WetnessParams;
import net.mcreator.arda.procedures.MutableVectors.GridCell;
import net.mcreator.arda.procedures.MutableVectors.LakeCandidates;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

/**
 * WorldParameterMap - Seed-based parameter system for procedural world gen.
 *
 * Samples the 2D fields that drive a biome:
 * - Meso-scale relief (continuous hills + ridges)
 * - Terrain-type classifier (placement mask)
 * - Wetness / swamp mask
 * - Lake identity, depth, and shorelines
 *
 */
public class WorldParameterMap {

    // ===== Seed offsets (keep distinct so fields don't correlate) =====

    // Terrain-forms (9 form octaves + warp + micro-relief + sharpness mask)
    private static final long HILL_OFFSET = 0x01000000L;
    private static final long RIDGE_OFFSET = 0x01010000L;
    private static final long MOUND_OFFSET = 0x01020000L;
    private static final long HOLLOW_OFFSET = 0x01030000L;
    private static final long GULLY_OFFSET = 0x01040000L;
    private static final long GROOVE_OFFSET = 0x01050000L;
    private static final long BASIN_OFFSET = 0x01060000L;
    private static final long VALLEY_OFFSET = 0x01070000L;
    private static final long SADDLE_OFFSET = 0x01080000L;
    private static final long LEDGE_OFFSET = 0x01090000L;
    private static final long RAVINE_ZONE_OFFSET = 0x010a0000L;
    private static final long CANYON_ZONE_OFFSET = 0x010b0000L;
    private static final long WARP_X_OFFSET = 0x010c0000L;
    private static final long WARP_Z_OFFSET = 0x010d0000L;
    private static final long SHARPNESS_OFFSET = 0x010e0000L;
    private static final long MICRO_RELIEF_OFFSET = 0x010f0000L;

    private static final long WETNESS_OFFSET = 0x00040000L;
    private static final long LAKE_OFFSET = 0x00070000L;
    private static final long SETTLEMENT_OFFSET = 0x00080000L; // stable location seeding
    private static final long FRUIT_FOREST_OFFSET = 0x00090000L; // fruit forest density patches
    private static final long TREE_BASE_OFFSET = 0x00100000L;
    /**
     * Tree noise i is seeded at TREE_BASE_OFFSET + i*TREE_STEP. With this step, tree index 16
     * reaches FLOWER_BASE_OFFSET and flower index 16 reaches GLOBAL_TREE_DENSITY_OFFSET. Up to 16
     * entries of each kind keep every seed distinct.
     */
    private static final long TREE_STEP = 0x00010000L;
    private static final long FLOWER_BASE_OFFSET = 0x00200000L;
    private static final long FLOWER_STEP = 0x00010000L;
    private static final long GLOBAL_TREE_DENSITY_OFFSET = 0x00300000L;   // regional tree density field
    private static final long GLOBAL_FLOWER_DENSITY_OFFSET = 0x00320000L; // regional flower density field
    private static final long GRASS_TYPE_OFFSET = 0x00340000L;
    private static final long FLOWER_PATCH_OFFSET = 0x00350000L; // mid-scale flower patches (meadows)
    private static final long WHEATGRASS_OFFSET = 0x00360000L;
    // Tree size layers
    private static final long TREE_SIZE_HUGE_OFFSET = 0x00400000L;
    private static final long TREE_SIZE_BIG_OFFSET = 0x00410000L;
    private static final long TREE_SIZE_MEDIUM_OFFSET = 0x00420000L;
    private static final long TREE_SIZE_SMALL_OFFSET = 0x00430000L;

    // GlobalTreeDensity thresholds
    private static final float GLOBAL_TREE_MIN = 0.001f;
    // Global threshold for how dense forests are in general. Below this, the area is more "fieldy".
    private static final float FOREST_THRESHOLD = 0.00063f;
    private static final float FRUIT_FIELD_BONUS = 3.0f;
    private static final float FIELD_MIN_DENSITY = 0.01f;
    private static final float FIELD_DENSITY_MULT = 0.15f;

    public static final boolean DEBUG_TREES = false;

    /**
     * Compared against the fruit-forest noise remapped to about [0, 1], so only the upper part of
     * that field forms fruit forests.
     */
    private static final float FRUIT_FOREST_THRESHOLD = 0.8f;

    // Density added to fruit species inside fruit forests.
    private static final float FRUIT_FOREST_DENSITY = 0.18f;

    // ===== Instance =====
    private final PerlinSimplexNoise hillNoise;

    // ---- Perlin-style terrain noises ----
    private final PerlinSimplexNoise ridgeNoise;
    private final PerlinSimplexNoise moundNoise;
    private final PerlinSimplexNoise hollowNoise;
    private final PerlinSimplexNoise gullyNoise;
    private final PerlinSimplexNoise grooveNoise;
    private final PerlinSimplexNoise basinNoise;
    private final PerlinSimplexNoise valleyNoise;
    private final PerlinSimplexNoise saddleNoise;
    private final PerlinSimplexNoise ledgeNoise;
    private final PerlinSimplexNoise ravineZoneNoise;
    private final PerlinSimplexNoise canyonZoneNoise;
    private final PerlinSimplexNoise warpXNoise;
    private final PerlinSimplexNoise warpZNoise;
    private final PerlinSimplexNoise sharpnessNoise;
    private final PerlinSimplexNoise microReliefNoise;
    private final PerlinSimplexNoise wetnessNoise;
    private final PerlinSimplexNoise lakeShapeNoise;
    private final PerlinSimplexNoise settlementNoise;
    // Feature noises are created lazily because they depend on how many trees/flowers a biome wants.
    private volatile PerlinSimplexNoise[] treeNoises;
    private volatile PerlinSimplexNoise[] flowerNoises;
    private volatile PerlinSimplexNoise globalTreeDensityNoise;
    private volatile PerlinSimplexNoise globalFlowerDensityNoise;
    private volatile PerlinSimplexNoise grassTypeNoise;
    private volatile PerlinSimplexNoise flowerPatchNoise;
    private volatile PerlinSimplexNoise wheatgrassNoise;
    private volatile PerlinSimplexNoise treeSizeHugeNoise;
    private volatile PerlinSimplexNoise treeSizeBigNoise;
    private volatile PerlinSimplexNoise treeSizeMediumNoise;
    private volatile PerlinSimplexNoise treeSizeSmallNoise;
    private volatile PerlinSimplexNoise fruitForestNoise;

    // Per-thread scratch buffers (cheap, per-call reuse)
    private static final ThreadLocal<float[]> TL_TREE_DENSITIES = ThreadLocal.withInitial(() -> new float[0]);
    private static final ThreadLocal<float[]> TL_TREE_RAW_VALUES = ThreadLocal.withInitial(() -> new float[0]);
    private static final ThreadLocal<float[]> TL_FLOWER_DENSITIES = ThreadLocal.withInitial(() -> new float[0]);
    private ClassicPerlinNoise classicPerlin;
    private ClassicPerlinNoise[] classicTreeNoises;

    /**
     * Reallocates only when the requested length differs. The returned array is overwritten by the
     * next call on the same thread, so callers copy what they keep.
     */
    private static float[] getTreeBuffer(int size) {
        float[] buf = TL_TREE_DENSITIES.get();
        if (buf.length != size) {
            buf = new float[size];
            TL_TREE_DENSITIES.set(buf);
        }
        return buf;
    }

    private static float[] getTreeRawBuffer(int size) {
        float[] buf = TL_TREE_RAW_VALUES.get();
        if (buf.length != size) {
            buf = new float[size];
            TL_TREE_RAW_VALUES.set(buf);
        }
        return buf;
    }

    private static float[] getFlowerBuffer(int size) {
        float[] buf = TL_FLOWER_DENSITIES.get();
        if (buf.length != size) {
            buf = new float[size];
            TL_FLOWER_DENSITIES.set(buf);
        }
        return buf;
    }

    /**
     * Case-insensitive match; a null treeType would throw.
     */
    private static boolean isFruitTree(String treeType) {
        return switch (treeType.toLowerCase()) {
            case "cherry", "apple", "pear", "plum" -> true;
            default -> false;
        };
    }

    // ---- Features initialization state ----
    private volatile boolean featuresInitialized = false;
    private final Object featuresInitLock = new Object();
    // ---- Misc seeds / refs ----
    private final long worldSeed;
    private final BiomeDefinition biome;
    private final GlobalHeightMap heightMap;

    // ---- Cache lake water levels so we don't recompute every query ----
    // Key = cell center key; value = effective water level.
    private final ConcurrentHashMap<Long, Integer> lakeWaterLevels = new ConcurrentHashMap<>();

    /**
     * Packs x into the high 32 bits and z into the low 32 bits. The mask stops a negative z from
     * sign-extending over x. For example, x=1 and z=-1 give 0x00000001FFFFFFFF, which differs from
     * the key for x=0 and z=-1.
     */
    private static long lakeKey(int x, int z) {
        return ((long) x << 32) | ((long) z & 0xFFFFFFFFL);
    }

    // ===== Current world instance =====
    private static WorldParameterMap instance;
    /**
     * Replaces the shared instance. The lake water-level cache belongs to the instance, so it
     * starts empty.
     */
    public static void init(long worldSeed, BiomeDefinition biome) {
        instance = new WorldParameterMap(worldSeed, biome, GlobalHeightMap.getInstance());
    }
    /**
     * Without init, this builds a fixed-seed test world and also initializes GlobalHeightMap with
     * that seed.
     */
    public static WorldParameterMap getInstance() {
        if (instance == null) {
            // Fallback for testing
            GlobalHeightMap.init(12345L);
            instance = new WorldParameterMap(
                    12345L,
                    BiomeDefinition.createTestPlains(),
                    GlobalHeightMap.getInstance()
            );
        }
        return instance;
    }




    /**
     * Noise is built only for forms the biome configures. Warp, sharpness and micro-relief exist
     * whenever any forms exist. Feature noises are created later in ensureFeaturesInitialized.
     */
    public WorldParameterMap(long worldSeed, BiomeDefinition biome, GlobalHeightMap heightMap) {
        this.worldSeed = worldSeed;
        this.biome = biome;
        this.heightMap = heightMap;

        final boolean hasForms = biome.hasTerrainForms();
        final TerrainForms tf = hasForms ? biome.getTerrainForms() : null;

        this.hillNoise = (hasForms && tf.hill != null) ? makeNoise(worldSeed ^ HILL_OFFSET, 6) : null;
        this.ridgeNoise = (hasForms && tf.ridge != null) ? makeNoise(worldSeed ^ RIDGE_OFFSET, 6) : null;
        this.moundNoise = (hasForms && tf.mound != null) ? makeNoise(worldSeed ^ MOUND_OFFSET, 5) : null;
        this.hollowNoise = (hasForms && tf.hollow != null) ? makeNoise(worldSeed ^ HOLLOW_OFFSET, 6) : null;
        this.gullyNoise = (hasForms && tf.gully != null) ? makeNoise(worldSeed ^ GULLY_OFFSET, 6) : null;
        this.grooveNoise = (hasForms && tf.groove != null) ? makeNoise(worldSeed ^ GROOVE_OFFSET, 5) : null;
        this.basinNoise = (hasForms && tf.basin != null) ? makeNoise(worldSeed ^ BASIN_OFFSET, 5) : null;
        this.valleyNoise = (hasForms && tf.valley != null) ? makeNoise(worldSeed ^ VALLEY_OFFSET, 6) : null;
        this.saddleNoise = (hasForms && tf.saddle != null) ? makeNoise(worldSeed ^ SADDLE_OFFSET, 5) : null;
        this.ledgeNoise = (hasForms && tf.ledge != null) ? makeNoise(worldSeed ^ LEDGE_OFFSET, 5) : null;
        this.ravineZoneNoise = (hasForms && tf.ravine != null) ? makeNoise(worldSeed ^ RAVINE_ZONE_OFFSET, 4) : null;
        this.canyonZoneNoise = (hasForms && tf.canyon != null) ? makeNoise(worldSeed ^ CANYON_ZONE_OFFSET, 4) : null;
        this.warpXNoise = hasForms ? makeNoise(worldSeed ^ WARP_X_OFFSET, 4) : null;
        this.warpZNoise = hasForms ? makeNoise(worldSeed ^ WARP_Z_OFFSET, 4) : null;
        this.sharpnessNoise = hasForms ? makeNoise(worldSeed ^ SHARPNESS_OFFSET, 4) : null;
        this.microReliefNoise = hasForms ? makeNoise(worldSeed ^ MICRO_RELIEF_OFFSET, 4) : null;
        this.wetnessNoise = biome.hasWetness() ? makeNoise(worldSeed ^ WETNESS_OFFSET, 6) : null;
        this.lakeShapeNoise = biome.hasLake() ? makeNoise(worldSeed ^ LAKE_OFFSET, 3) : null;
        this.settlementNoise = makeNoise(worldSeed ^ SETTLEMENT_OFFSET, 4);
    }

    /**
     * Double-checked locking. featuresInitialized is volatile and written last, so a thread that
     * reads true also sees every noise assigned before it. Keep that write at the end.
     */
    private void ensureFeaturesInitialized() {
        if (featuresInitialized) return;

        synchronized (featuresInitLock) {
            if (featuresInitialized) return;

            TreeEntry[] trees = biome.getTrees();
            this.treeNoises = new PerlinSimplexNoise[trees.length];
            for (int i = 0; i < trees.length; i++) {
                // The same seed is reused for the ClassicPerlinNoise of the same index below.
                // Noise fields follow the array index, so reordering a biome's trees changes where
                // each species grows.
                treeNoises[i] = makeNoise(worldSeed ^ (TREE_BASE_OFFSET + i * TREE_STEP), 6);
            }

            FlowerEntry[] flowers = biome.getFlowers();
            this.flowerNoises = new PerlinSimplexNoise[flowers.length];
            for (int i = 0; i < flowers.length; i++) {
                flowerNoises[i] = makeNoise(worldSeed ^ (FLOWER_BASE_OFFSET + i * FLOWER_STEP), 3);
            }

            this.globalTreeDensityNoise = makeNoise(worldSeed ^ GLOBAL_TREE_DENSITY_OFFSET, 4);
            this.globalFlowerDensityNoise = makeNoise(worldSeed ^ GLOBAL_FLOWER_DENSITY_OFFSET, 4);
            this.grassTypeNoise = makeNoise(worldSeed ^ GRASS_TYPE_OFFSET, 3);
            this.flowerPatchNoise = makeNoise(worldSeed ^ FLOWER_PATCH_OFFSET, 4);
            this.wheatgrassNoise = makeNoise(worldSeed ^ WHEATGRASS_OFFSET, 2);
            this.treeSizeHugeNoise = makeNoise(worldSeed ^ TREE_SIZE_HUGE_OFFSET, 3);
            this.treeSizeBigNoise = makeNoise(worldSeed ^ TREE_SIZE_BIG_OFFSET, 3);
            this.treeSizeMediumNoise = makeNoise(worldSeed ^ TREE_SIZE_MEDIUM_OFFSET, 3);
            this.treeSizeSmallNoise = makeNoise(worldSeed ^ TREE_SIZE_SMALL_OFFSET, 3);
            this.fruitForestNoise = makeNoise(worldSeed ^ FRUIT_FOREST_OFFSET, 3);

            // Classic Perlin noises for field vegetation
            this.classicPerlin = new ClassicPerlinNoise(worldSeed);
            this.classicTreeNoises = new ClassicPerlinNoise[trees.length];
            for (int i = 0; i < trees.length; i++) {
                classicTreeNoises[i] = new ClassicPerlinNoise(worldSeed ^ (TREE_BASE_OFFSET + i * TREE_STEP));
            }

            // Must stay the final statement of the block; see above.
            featuresInitialized = true;
        }
    }

    // =========================================================
    // SAMPLING: back-compat hill
    // =========================================================

    /**
     * BACK-COMPAT: Sample hilliness at a world position.
     * Returns a value in [0, 1].
     */
    public float sampleHilliness(int worldX, int worldZ) {
        if (!biome.hasTerrainForms() || hillNoise == null) return 0.0f;
        FormParams hill = biome.getTerrainForms().hill;
        if (hill == null) return 0.0f;

        TerrainParams tp = biome.getTerrain();
        float wx = worldX, wz = worldZ;
        // Warp (the z offset is sampled at the already-warped x)
        if (warpXNoise != null && tp.warpStrength > 0.0f) {
            float dw = tp.warpScale;
            wx += (float) warpXNoise.getValue(wx * dw, wz * dw, false) * tp.warpStrength;
            wz += (float) warpZNoise.getValue(wx * dw + 31.7, wz * dw + 17.3, false) * tp.warpStrength;
        }

        // Multi-scale sampling
        float raw = (float) (
                hillNoise.getValue(wx * hill.coarseScale, wz * hill.coarseScale, false) * hill.coarseWeightN +
                        hillNoise.getValue(wx * hill.mediumScale, wz * hill.mediumScale, false) * hill.mediumWeightN +
                        hillNoise.getValue(wx * hill.fineScale, wz * hill.fineScale, false) * hill.fineWeightN
        );

        // Percentile-aware normalization
        float normalized;
        if (hill.percentiles != null) {
            normalized = NoisePercentileCalibrator.normalizeByPercentile(raw, hill.percentiles);
        } else {
            normalized = clamp01((raw + 1.0f) * 0.5f);
        }

        // Frequency gating
        float threshold = 1.0f - hill.frequency;
        // Only the top `frequency` fraction of the normalized range is active. Example: frequency
        // 0.3 sets the threshold at 0.7, and 0.85 maps to 0.5.
        if (normalized < threshold) return 0.0f;

        // Remap to [0, 1]
        return clamp01((normalized - threshold) / hill.frequency);
    }


    // =========================================================
    // SAMPLING: main composed terrain
    // =========================================================

    /**
     * Sample the terrain at a world position.
     */
    public TerrainSample sampleTerrain(int worldX, int worldZ) {
        return sampleTerrain(worldX, worldZ, Float.NaN);
    }

    /**
     * Sample terrain with optional pre-computed curvature.
     * Pass Float.NaN for curvature to compute on-demand.
     */
    public TerrainSample sampleTerrain(int worldX, int worldZ, float precomputedCurvature) {
        float globalHeight = heightMap.getHeight(worldX, worldZ);

        float totalRelief;
        float terrainTypeValue = 0.0f;

        if (biome.hasTerrainForms()) {
            totalRelief = computeFormsRelief(worldX, worldZ);
            // Sampled unwarped and with a fixed sharpness of 0.5, so this differs from the hill
            // term inside totalRelief. Dividing by the amplitude puts it in [0, 1].
            float hillContrib = sampleFormContrib(
                    hillNoise, biome.getTerrainForms().hill, worldX, worldZ, 0.5f, true);
            float hillAmp = biome.getTerrainForms().hill != null
                    ? biome.getTerrainForms().hill.amplitude : 1.0f;
            terrainTypeValue = hillAmp > 0 ? Math.min(1.0f, hillContrib / hillAmp) : 0.0f;
        } else {
            totalRelief = computeLegacyRelief(worldX, worldZ);
            if (biome.hasTerrainType()) {
                terrainTypeValue = (float) sampleFormValueLegacy(worldX, worldZ);
            }
        }

        // Math.round rounds halves upward, e.g. 63.5 becomes 64 and -63.5 becomes -63.
        int normalSurfaceY = Math.round(globalHeight + totalRelief);

        // 3. Wetness (optional)
        float wetness = -1f;
        float swampThreshold = 0f;
        float waterThreshold = 0f;

        // Wetness stays -1 when the biome has no wetness field; downstream code tests wetness >= 0
        // for that.
        if (biome.hasWetness() && wetnessNoise != null) {
            WetnessParams wp = biome.getWetness();
            float rawWetness = (float) wetnessNoise.getValue(
                    worldX * wp.noiseScaleXZ,
                    worldZ * wp.noiseScaleXZ,
                    false
            );
            rawWetness = remap01(rawWetness, wp.min, wp.max);

            swampThreshold = wp.swampThreshold;
            waterThreshold = wp.waterThreshold;

            if (rawWetness > swampThreshold) {
                float curvature = Float.isNaN(precomputedCurvature)
                        ? sampleCurvature(worldX, worldZ)
                        : precomputedCurvature; // units: blocks (signed)
                // Curvature is positive on rises and negative in hollows. Example: 4 blocks above
                // the surrounding average halves the wetness; 8 or more blocks removes it. Hollows
                // clamp to 1 and keep full wetness.
                float bias = clamp01(1f - curvature / 8f);
                wetness = rawWetness * bias;
            } else {
                wetness = rawWetness;
            }
        }

        // 4. Lake (optional) - use the deepest overlapping lake, otherwise the strongest shore blend
        int surfaceY = normalSurfaceY;
        int lakeDepth = 0;
        int waterLevel = normalSurfaceY;
        boolean isLake = false;
        boolean isShore = false;
        float shoreProgress = 0.0f;

        if (biome.hasLake()) {
            LakeParams lp = biome.getLake();

            // Find all lakes that could affect this position (including shore zones)
            // Use reusable buffer to avoid allocation on hot path
            LakeCandidates candidates = LakeCandidates.get();
            candidates.clear();
            findAllNearbyCenters(worldX, worldZ, lp, candidates);

            // Get shape variation (slowly varying - same for nearby samples)
            float shapeVal = lakeShapeNoise != null ? (float) lakeShapeNoise.getValue(
                    worldX * lp.shapeNoiseScale,
                    worldZ * lp.shapeNoiseScale,
                    false
            ) : 0.0f;

            for (int ci = 0; ci < candidates.size; ci++) {
                int centerX = candidates.centerX[ci];
                int centerZ = candidates.centerZ[ci];
                float rawDist = candidates.dist[ci];

                // Get size multiplier for this specific lake
                float sizeMult = getLakeSizeMultiplier(centerX, centerZ);
                float actualRadius = lp.lakeRadius * sizeMult;
                int actualMaxDepth = Math.max(2, Math.round(lp.maxDepth * sizeMult));

                // Positive shape noise pulls the lake outward and negative pushes it inward.
                // Example: radius 40 and shapeVal 0.5 reduce the distance by 10 blocks, so the
                // shore sits 10 blocks further out.
                float effectiveDist = rawDist - (shapeVal * actualRadius * 0.5f);
                float shoreOuterRadius = actualRadius * (1.0f + lp.shoreWidth);

                long centerKey = lakeKey(centerX, centerZ);
                Integer cached = lakeWaterLevels.get(centerKey);
                if (cached == null) {
                    int wl = computeWaterLevel(centerX, centerZ, actualRadius, lp);
                    // Another thread may have stored a level for this key in the meantime. Merging
                    // with min keeps the lower value, so all threads converge on the same level.
                    // Re-reading afterwards returns the merged result, not necessarily wl.
                    lakeWaterLevels.merge(centerKey, wl, Math::min);
                    cached = lakeWaterLevels.get(centerKey);
                }
                // The cache never removes entries, so after the merge this fallback is not reached
                // in practice.
                int candidateWaterLevel = (cached != null)
                        ? cached
                        : (normalSurfaceY + lp.waterYOffset);

                // Any lake containing the point overrides shore results, and only a strictly
                // deeper lake replaces an earlier one. Shore candidates are considered only while
                // no containing lake has been found.
                if (effectiveDist <= actualRadius) {
                    // Inside this lake - compute depth from this lake's perspective
                    float relDist = Math.max(0f, effectiveDist) / actualRadius;
                    // Depth falls off quadratically from the centre. Example: relDist 0.5 with
                    // actualMaxDepth 8 gives (1-0.25)*8 = 6. At the rim the value rounds to 0,
                    // which is lifted to 1.
                    int candidateDepth = Math.max(1, Math.round((1f - (relDist * relDist)) * actualMaxDepth));
                    int candidateSurfaceY = Math.min(candidateWaterLevel - 1, candidateWaterLevel - candidateDepth);

                    // Use deepest lake if multiple overlap
                    if (!isLake || candidateDepth > lakeDepth) {
                        isLake = true;
                        isShore = false;
                        lakeDepth = candidateDepth;
                        waterLevel = candidateWaterLevel;
                        surfaceY = candidateSurfaceY;
                        shoreProgress = 0f;
                    }
                } else if (!isLake && effectiveDist <= shoreOuterRadius) {
                    // In shore zone (and not already in a lake) - use the strongest shore transition
                    float candidateShoreProgress =
                            smoothstep((shoreOuterRadius - effectiveDist) / (shoreOuterRadius - actualRadius));

                    // Shore progress is 1 at the lake radius and 0 at the outer shore radius,
                    // eased by smoothstep. The surface is lerped from the unlaked height down to
                    // one block below the water.
                    if (candidateShoreProgress > shoreProgress) {
                        shoreProgress = candidateShoreProgress;
                        waterLevel = candidateWaterLevel;
                        float targetSurfaceY = lerp(
                                normalSurfaceY,
                                candidateWaterLevel - 1,
                                shoreProgress
                        );
                        surfaceY = Math.round(targetSurfaceY);
                        isShore = true;
                    }
                }
            }
        }

        return new TerrainSample(surfaceY, globalHeight, totalRelief, terrainTypeValue, wetness, swampThreshold, waterThreshold,
                biome, isLake, lakeDepth, waterLevel, isShore, shoreProgress);
    }

    // =========================================================
    // terrain form functions
    // =========================================================

    /**
     * Compute total relief from all terrain form octaves.
     * Returns the summed relief offset in blocks.
     */
    private float computeFormsRelief(int worldX, int worldZ) {
        TerrainForms tf = biome.getTerrainForms();
        TerrainParams tp = biome.getTerrain();

        // --- Domain warp ---
        float wx = worldX, wz = worldZ;
        // Both offsets are sampled at the unwarped position, unlike in sampleHilliness.
        if (warpXNoise != null && tp.warpStrength > 0f) {
            float dw = tp.warpScale;
            float warpDx = (float) warpXNoise.getValue(wx * dw, wz * dw, false);
            float warpDz = (float) warpZNoise.getValue(wx * dw + 31.7, wz * dw + 17.3, false);
            wx += warpDx * tp.warpStrength;
            wz += warpDz * tp.warpStrength;
        }
        // All form octaves and micro-relief read the warped position. The sharpness mask and the
        // ravine and canyon zones use the unwarped coordinates.
        double fwx = wx, fwz = wz;

        // --- Sharpness mask (low-frequency, modulates form push) ---
        float localSharpness = 0.5f;
        if (sharpnessNoise != null) {
            localSharpness = (float) (sharpnessNoise.getValue(
                            worldX * tp.sharpnessScale, worldZ * tp.sharpnessScale, false)
                    + 1.0) * 0.5f;
        }

        // --- Sum all form octaves ---
        float totalRelief = 0f;

        // Positive forms
        totalRelief += sampleFormContrib(hillNoise, tf.hill, fwx, fwz, localSharpness, true);
        totalRelief += sampleFormContrib(ridgeNoise, tf.ridge, fwx, fwz, localSharpness, true);
        totalRelief += sampleFormContrib(moundNoise, tf.mound, fwx, fwz, localSharpness, true);

        // Negative forms
        totalRelief += sampleFormContrib(hollowNoise, tf.hollow, fwx, fwz, localSharpness, false);
        totalRelief += sampleFormContrib(gullyNoise, tf.gully, fwx, fwz, localSharpness, false);
        totalRelief += sampleFormContrib(grooveNoise, tf.groove, fwx, fwz, localSharpness, false);
        totalRelief += sampleFormContrib(basinNoise, tf.basin, fwx, fwz, localSharpness, false);
        totalRelief += sampleFormContrib(valleyNoise, tf.valley, fwx, fwz, localSharpness, false);

        // Saddle (sampled as a negative form)
        totalRelief += sampleFormContrib(saddleNoise, tf.saddle, fwx, fwz, localSharpness, false);

        // Step form (ledge)
        if (ledgeNoise != null && tf.ledge != null) {
            float ledgeVal = sampleLedgeContrib(ledgeNoise, tf.ledge, fwx, fwz, localSharpness);
            totalRelief += ledgeVal;
        }

        // --- Micro-relief (high-frequency detail noise) ---
        if (microReliefNoise != null && tf.microReliefAmplitude > 0f) {
            float micro = (float) microReliefNoise.getValue(
                    fwx * tf.microReliefScale, fwz * tf.microReliefScale, false);
            totalRelief += micro * tf.microReliefAmplitude;
        }

        // --- Ravines (linear form, uses separate zone noise + line generation) ---
        if (ravineZoneNoise != null && tf.ravine != null) {
            totalRelief += computeLinearFormContrib(worldX, worldZ, tf.ravine, ravineZoneNoise, true);
        }

        // --- Canyons ---
        if (canyonZoneNoise != null && tf.canyon != null) {
            totalRelief += computeLinearFormContrib(worldX, worldZ, tf.canyon, canyonZoneNoise, false);
        }

        return totalRelief;
    }

    /**
     * Sample a single form's contribution to relief.
     * Returns signed float: positive for elevation forms, negative for depression forms.
     */
    private static float sampleFormContrib(PerlinSimplexNoise noise, FormParams fp,
            double wx, double wz, float localSharpness, boolean positive) {
        // A form with no configured parameters, or no noise built for it in the constructor,
        // contributes nothing.
        if (noise == null || fp == null) return 0f;

        // 1) Noise field: weighted multi-scale with STRICT N normalization
        float raw = (float) (
                noise.getValue(wx * fp.coarseScale, wz * fp.coarseScale, false) * fp.coarseWeightN +
                        noise.getValue(wx * fp.mediumScale, wz * fp.mediumScale, false) * fp.mediumWeightN +
                        noise.getValue(wx * fp.fineScale, wz * fp.fineScale, false) * fp.fineWeightN
        );

        // 2) Normalize: prefer percentile if available, else assume [-1,1] -> [0,1]
        float normalized;
        if (fp.percentiles != null) {
            normalized = NoisePercentileCalibrator.normalizeByPercentile(raw, fp.percentiles);
        } else {
            normalized = (raw + 1.0f) * 0.5f;
            normalized = clamp01(normalized);
        }

        // For negative forms, invert so low noise = high contribution
        if (!positive) {
            normalized = 1.0f - normalized;
        }

        // 3) Frequency gate: threshold = 1 - freq
        float threshold = 1.0f - fp.frequency;
        // Same gate as in sampleHilliness. Negative forms were inverted first, so for them the
        // lowest noise values pass.
        if (normalized < threshold) return 0f;

        // Remap the part above threshold to activity
        float activity = (normalized - threshold) / fp.frequency;

        // 4) Shape: mix local sharpness with form's base sharpness, then apply power curve
        float effectiveSharpness = lerp(fp.sharpness, localSharpness, fp.sharpnessMix);
        // Lower sharpness = softer (power > 1 pushes toward 0), higher = punchier (power < 1 pushes toward 1)
        float exp = lerp(2.0f, 0.7f, effectiveSharpness); // sharpness 0 -> exp 2.0 (soft), sharpness 1 -> exp 0.7 (punchy)
        float shaped;
        // Example: effective sharpness 0.5 gives an exponent of 1.35, so activity 0.5 becomes
        // about 0.39. Sharpness 1 gives 0.7, and 1-(0.5)^(1/0.7) is about 0.63.
        if (exp > 1.0f) {
            shaped = (float) Math.pow(activity, exp);
        } else {
            shaped = 1.0f - (float) Math.pow(1.0f - activity, 1.0f / exp);
        }

        // 5) Apply amplitude
        return positive ? (shaped * fp.amplitude) : -(shaped * fp.amplitude);
    }

    /**
     * Sample ledge form contribution (step function with visible flat tops).
     * Similar to form contrib but with a step transition.
     */
    private static float sampleLedgeContrib(PerlinSimplexNoise noise, LedgeParams lp,
            double wx, double wz, float localSharpness) {
        if (noise == null || lp == null) return 0f;

        // 1) Noise field
        float raw = (float) (
                noise.getValue(wx * lp.coarseScale, wz * lp.coarseScale, false) * lp.coarseWeightN +
                        noise.getValue(wx * lp.mediumScale, wz * lp.mediumScale, false) * lp.mediumWeightN +
                        noise.getValue(wx * lp.fineScale, wz * lp.fineScale, false) * lp.fineWeightN
        );

        // 2) Normalize
        float normalized;
        if (lp.percentiles != null) {
            normalized = NoisePercentileCalibrator.normalizeByPercentile(raw, lp.percentiles);
        } else {
            normalized = clamp01((raw + 1.0f) * 0.5f);
        }

        // 3) Frequency gate
        float threshold = 1.0f - lp.frequency;
        if (normalized < threshold) return 0f;

        float pos = (normalized - threshold) / lp.frequency;

        // 4) Step function: create flat tops with narrow transition
        // Use a steep sigmoid to create the "ledge" look
        float tw = lp.transitionWidth;
        float mid = 0.5f; // center of remapped range

        float stepT;
        // The flat top and bottom surround a transition centred at 0.5 of the active range.
        // Example: transitionWidth 0.2 puts the cliff face between 0.4 and 0.6.
        if (pos < mid - tw * 0.5f) {
            stepT = 0f; // flat bottom
        } else if (pos > mid + tw * 0.5f) {
            stepT = 1f; // flat top
        } else {
            // Narrow transition zone (the cliff face)
            stepT = (pos - (mid - tw * 0.5f)) / tw;
            // Apply very steep sigmoid for crisp transition
            float effectiveSharpness = lerp(lp.sharpness, localSharpness, lp.sharpnessMix);
            // The exponent clamps to 1..4 because lerp clamps its factor. An exponent of 1 makes
            // the transition linear.
            float sharpExp = lerp(1.0f, 4.0f, effectiveSharpness); // Very steep: 1 -> 4
            stepT = stepT < 0.5f ?
                    0.5f * (float) Math.pow(2.0f * stepT, sharpExp) :
                    1.0f - 0.5f * (float) Math.pow(2.0f * (1.0f - stepT), sharpExp);
        }

        // Ledges only ever raise terrain, by 0 up to stepHeight.
        return stepT * lp.stepHeight;
    }

    /**
     * Compute contribution from a linear form (ravine or canyon).
     * Uses spatially-separated lines - do NOT output continuous contribution.
     */
    private float computeLinearFormContrib(int worldX, int worldZ,
            LinearFormParams lfp, PerlinSimplexNoise zoneNoise, boolean isRavine) {
        // 1) Zone noise gate - where ravines/canyons CAN exist
        float zoneVal = (float) (zoneNoise.getValue(
                worldX * lfp.zoneScale, worldZ * lfp.zoneScale, false) + 1.0) * 0.5f;
        // The zone noise reads the unwarped position, so ravine and canyon areas do not follow the
        // domain warp.
        if (zoneVal < lfp.zoneThreshold) return 0f;

        // 2) Line segment generation - sample nearby grid cells
        int spacing = lfp.spacing;
        int cellX = Math.floorDiv(worldX, spacing);
        int cellZ = Math.floorDiv(worldZ, spacing);

        float closestContrib = 0f;

        // Check 3x3 neighborhood of grid cells
        for (int dx = -1; dx <= 1; dx++) {
            // Only the 3x3 cells around the point are searched, so a segment affects only points
            // within one cell of its starting cell.
            for (int dz = -1; dz <= 1; dz++) {
                int cx = cellX + dx;
                int cz = cellZ + dz;

                // Deterministic hash for this cell
                long hx = cx * -7046029254386353131L ^ cz * 7809847782465536322L ^ worldSeed;
                long hz = cx * 5871781006564002453L ^ cz * -4658895280553007687L ^ (worldSeed ^ 0xDEADBEEF12345678L);
                long hl = cx * -6645739600546781743L ^ cz * -4265267296055464877L ^ worldSeed;

                // Line position within cell
                int startX = cx * spacing + (int) (Math.abs(hx) % spacing);
                // The start of each cell's segment lies inside that cell. The same cell and world
                // seed always give the same segment.
                int startZ = cz * spacing + (int) (Math.abs(hz) % spacing);

                // Line direction (angle)
                double angle = (Math.abs(hx ^ hz) % 628) / 100.0; // 0 to 6.28

                // Line length
                int length = lfp.minLength + (int) (Math.abs(hl) % (lfp.maxLength - lfp.minLength + 1));

                // The angle runs from 0 to 6.27 rad in 0.01 steps. Length covers
                // minLength..maxLength inclusive, so maxLength must not be below minLength.
                // Example: 40..120 gives 81 possible lengths.
                int endX = startX + (int) (Math.cos(angle) * length);
                int endZ = startZ + (int) (Math.sin(angle) * length);

                // Distance from point to line segment
                float distToLine = distToSegment(worldX, worldZ, startX, startZ, endX, endZ);

                // 3) Width check
                float halfWidth = lfp.width * 0.5f;
                float fadeEnd = halfWidth + lfp.edgeFadeWidth;

                if (distToLine >= fadeEnd) continue; // Beyond fade zone, no contribution

                // Compute base contribution (0 at edge, -depth at center for ravines)
                float contrib;
                if (distToLine <= halfWidth) {
                    // Inside the line's width
                    float t = distToLine / halfWidth; // 0 at center, 1 at halfWidth
                    // Ravines are V-shaped. Canyons keep a flat floor out to t = 1 - wallSteepness
                    // and then rise to the edge. Example: wallSteepness 0.3 gives a flat floor to
                    // t = 0.7. wallSteepness must be above 0.
                    if (isRavine) {
                        contrib = -lfp.depth * (1f - t); // -depth at center, 0 at edge
                    } else {
                        // Canyon: steep walls
                        float wallT = smoothstep(Math.min(1f, (t - (1f - lfp.wallSteepness)) / lfp.wallSteepness));
                        contrib = -lfp.depth * (1f - wallT);
                    }
                } else {
                    // Fade zone contributes nothing
                    contrib = 0f;
                }

                // Take the most extreme (deepest) contribution from any line
                if (contrib < closestContrib) {
                    closestContrib = contrib;
                }
            }
        }

        // Overlapping lines do not add up; only the deepest one counts.
        return closestContrib;
    }

    /**
     * Compute distance from point P to line segment AB.
     */
    private static float distToSegment(int px, int pz, int ax, int az, int bx, int bz) {
        float dx = bx - ax;
        float dz = bz - az;
        float lenSq = dx * dx + dz * dz;

        // Endpoints are integers, so a squared length below 1 means both endpoints coincide.
        if (lenSq < 1f) {
            // Degenerate segment (point)
            float ex = px - ax;
            float ez = pz - az;
            return (float) Math.sqrt(ex * ex + ez * ez);
        }

        // Project point onto line, clamp to segment
        float t = clamp01(((px - ax) * dx + (pz - az) * dz) / lenSq);

        // Closest point on segment
        float projX = ax + t * dx - px;
        float projZ = az + t * dz - pz;
        return (float) Math.sqrt(projX * projX + projZ * projZ);
    }

    // =========================================================
    // Supporting sampling functions
    // =========================================================

    /**
     * Sample local curvature (Laplacian) at a world position.
     * Used as a wetness bias only.
     */
    public float sampleCurvature(int worldX, int worldZ) {
        // Centre height minus the mean of the four neighbours 24 blocks away, using heights
        // without lakes. Each call costs five relief evaluations, which is why callers can pass a
        // precomputed value.
        final int step = 24;

        float center = sampleNormalSurfaceY(worldX, worldZ); // no lakes, no shoreline blend

        float n = sampleNormalSurfaceY(worldX, worldZ - step);
        float s = sampleNormalSurfaceY(worldX, worldZ + step);
        float e = sampleNormalSurfaceY(worldX + step, worldZ);
        float w = sampleNormalSurfaceY(worldX - step, worldZ);

        float avg = (n + s + e + w) * 0.25f;
        return center - avg;
    }

    private float computeLegacyRelief(int worldX, int worldZ) {
        // Deprecated: legacy FBm relief removed (forms-only terrain now)
        return 0.0f;
    }

    private double sampleFormValueLegacy(int worldX, int worldZ) {
        // Deprecated: legacy noise field removed (forms-only terrain now)
        return 0.0;
    }

    /**
     * Sample the surface Y at a given X/Z position without lakes or shoreline blending.
     */
    public float sampleNormalSurfaceY(int worldX, int worldZ) {
        // 1. Start with global height
        float globalHeight = heightMap.getHeight(worldX, worldZ);

        // 2. Apply terrain relief if biome has terrain forms
        float relief = biome.hasTerrainForms() ? computeFormsRelief(worldX, worldZ) : 0.0f;

        return globalHeight + relief;
    }

    public int sampleSurfaceY(int worldX, int worldZ) {
        // Preserve legacy behavior: floor(normal + 0.5f).
        float normalSurfaceY = sampleNormalSurfaceY(worldX, worldZ);
        int result = Math.round(normalSurfaceY);

        // 3. Check for lakes if biome has lake parameters
        if (biome.hasLake()) {
            LakeParams lp = biome.getLake();

            // Apply shape variation
            float shapeVal = lakeShapeNoise != null ? (float) lakeShapeNoise.getValue(
                    worldX * lp.shapeNoiseScale, worldZ * lp.shapeNoiseScale, false) : 0.0f;

            // Find all lakes that could affect this position (reusable buffer)
            LakeCandidates candidates = LakeCandidates.get();
            candidates.clear();
            findAllNearbyCenters(worldX, worldZ, lp, candidates);

            // The first lake containing the point wins; otherwise track the strongest shore
            boolean inLake = false;
            int lakeWaterLevel = result;
            float bestShoreProgress = 0f;
            int bestShoreWaterLevel = result;

            for (int ci = 0; ci < candidates.size; ci++) {
                int centerX = candidates.centerX[ci];
                int centerZ = candidates.centerZ[ci];
                float rawDist = candidates.dist[ci];

                float sizeMult = getLakeSizeMultiplier(centerX, centerZ);
                float actualRadius = lp.lakeRadius * sizeMult;

                float effectiveDist = rawDist - (shapeVal * actualRadius * 0.5f);
                float shoreOuterRadius = actualRadius * (1.0f + lp.shoreWidth);

                // Get or compute water level for this specific lake
                long centerKey = lakeKey(centerX, centerZ);
                // Cache entries are never removed, so get after a successful containsKey returns a
                // value.
                int wl = lakeWaterLevels.containsKey(centerKey)
                        ? lakeWaterLevels.get(centerKey)
                        : computeWaterLevel(centerX, centerZ, actualRadius, lp);

                // Unlike sampleTerrain, the first containing lake wins rather than the deepest.
                // The result is that lake's water level, not its bottom. Levels computed here for
                // uncached lakes are not stored.
                if (effectiveDist <= actualRadius) {
                    inLake = true;
                    lakeWaterLevel = wl;
                    break;
                }

                // Track the strongest shore contribution.
                if (effectiveDist <= shoreOuterRadius) {
                    float sp = smoothstep((shoreOuterRadius - effectiveDist) / (shoreOuterRadius - actualRadius));
                    if (sp > bestShoreProgress) {
                        bestShoreProgress = sp;
                        bestShoreWaterLevel = wl;
                    }
                }
            }

            // Inside a lake this returns the water surface; outside a lake, the shore blend ends
            // one block below the water.
            if (inLake) {
                return lakeWaterLevel;
            }

            // If no full lake, blend inside shore using best candidate.
            if (bestShoreProgress > 0f) {
                return Math.round(lerp(result, bestShoreWaterLevel - 1, bestShoreProgress));
            }

        }

        return result;
    }

    public FeatureSample sampleFeatures(int worldX, int worldZ) {
        return sampleFeatures(worldX, worldZ, Float.NaN);
    }

    /**
     * Sample features with optional pre-computed curvature (for wetness).
     * Pass Float.NaN for curvature to compute on-demand.
     */
    public FeatureSample sampleFeatures(int worldX, int worldZ, float precomputedCurvature) {
        ensureFeaturesInitialized();

        // TerrainType
        float terrainTypeValue = 0.0f;
        if (biome.hasTerrainForms() && hillNoise != null && biome.getTerrainForms().hill != null) {
            float hillContrib = sampleFormContrib(
                    hillNoise, biome.getTerrainForms().hill, worldX, worldZ, 0.5f, true);
            float hillAmp = biome.getTerrainForms().hill.amplitude;
            terrainTypeValue = hillAmp > 0 ? Math.min(1.0f, hillContrib / hillAmp) : 0.0f;
        }

        float wetness = -1f;
        float swampThreshold = 0f;
        float waterThreshold = 0f;

        if (biome.hasWetness() && wetnessNoise != null) {
            WetnessParams wp = biome.getWetness();

            float rawWetness = (float) wetnessNoise.getValue(
                    worldX * wp.noiseScaleXZ,
                    worldZ * wp.noiseScaleXZ,
                    false
            );

            rawWetness = remap01(rawWetness, wp.min, wp.max);

            // Expose thresholds for downstream systems (e.g. swamp/water block selection).
            swampThreshold = wp.swampThreshold;
            waterThreshold = wp.waterThreshold;

            if (rawWetness > swampThreshold) {
                float curvature = Float.isNaN(precomputedCurvature)
                        ? sampleCurvature(worldX, worldZ)
                        : precomputedCurvature;
                wetness = rawWetness * clamp01(1f - curvature / 8f);
            } else {
                wetness = rawWetness;
            }
        }

        // Global tree density - use ClassicPerlin with worldSeed
        float globalTreeDensity;
        double rawGlobalTree = globalTreeDensityNoise != null
                ? globalTreeDensityNoise.getValue(worldX * 0.0002, worldZ * 0.0002, false)
                : 0.0;
        // classicPerlin is always set by ensureFeaturesInitialized, so n comes from it and the
        // fallback formula applies only without it.
        double n = classicPerlin != null
            ? classicPerlin.fractal(worldX, worldZ, 0.0002)
            : (rawGlobalTree * 0.5 + 0.5);
        // Piecewise map from n to a tree spacing in blocks; density is 1/spacing². The spacing is
        // continuous across bands, rising from 5 to 400. Example: n=0.04 gives t=0.5, spacing 6
        // and density about 0.0278. Between 0.8759 and 0.9242 the value stays at 1/400²; from
        // 0.9242 upward it is 0.
        if (n >= 0.9242) globalTreeDensity = 0.0f;
        else if (n < 0.08) {
            float t = (float)(n / 0.08);
            float dist = 5.0f + t * 2.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.1258) {
            float t = (float)((n - 0.08) / (0.1258 - 0.08));
            float dist = 7.0f + t * 3.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.2033) {
            float t = (float)((n - 0.1258) / (0.2033 - 0.1258));
            float dist = 10.0f + t * 5.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.3061) {
            float t = (float)((n - 0.2033) / (0.3061 - 0.2033));
            float dist = 15.0f + t * 5.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.3811) {
            float t = (float)((n - 0.3061) / (0.3811 - 0.3061));
            float dist = 20.0f + t * 20.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.4445) {
            float t = (float)((n - 0.3811) / (0.4445 - 0.3811));
            float dist = 40.0f + t * 40.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.5001) {
            float t = (float)((n - 0.4445) / (0.5001 - 0.4445));
            float dist = 80.0f + t * 40.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.5555) {
            float t = (float)((n - 0.5001) / (0.5555 - 0.5001));
            float dist = 120.0f + t * 40.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.6202) {
            float t = (float)((n - 0.5555) / (0.6202 - 0.5555));
            float dist = 160.0f + t * 40.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.6945) {
            float t = (float)((n - 0.6202) / (0.6945 - 0.6202));
            float dist = 200.0f + t * 50.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.7971) {
            float t = (float)((n - 0.6945) / (0.7971 - 0.6945));
            float dist = 250.0f + t * 50.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else if (n < 0.8759) {
            float t = (float)((n - 0.7971) / (0.8759 - 0.7971));
            float dist = 300.0f + t * 100.0f;
            globalTreeDensity = 1.0f / (dist * dist);
        } else globalTreeDensity = 0.000025f / 4.0f;


        // Global flower density - regional noise plus mid-scale meadow patches
        float globalFlowerDensity;
        double rawGlobalFlower = globalFlowerDensityNoise != null
                ? globalFlowerDensityNoise.getValue(worldX * 0.00055, worldZ * 0.00055, false)
                : 0.0;
        // Values below 0.33 after remapping give no regional flowers. Example: raw 0.2 maps to
        // 0.6, giving (0.6-0.33)/0.67 ≈ 0.40 before the contrast curve.
        globalFlowerDensity = Math.max(0f, (float)(rawGlobalFlower + 1.0) * 0.5f - 0.33f) / 0.67f;
        globalFlowerDensity = contrastCurve(globalFlowerDensity, 1.5f);
        if (flowerPatchNoise != null) {
            double patchRaw = flowerPatchNoise.getValue(worldX * 0.003, worldZ * 0.003, false);
            float patchVal = Math.max(0f, (float)(patchRaw + 1.0) * 0.5f - 0.45f) / 0.55f;
            patchVal = contrastCurve(patchVal, 3.0f);
            // Patches at most double the regional density and cap it at 1. Where the regional
            // density is 0, patches add nothing; only minFlower applies there.
            globalFlowerDensity = Math.min(1.0f, globalFlowerDensity + patchVal * globalFlowerDensity);
        }
// guaranteed minimum: flowery biomes always have flowers even if noise is low
        float minFlower = biome.getMinFlowerDensity();
        if (globalFlowerDensity < minFlower) {
            globalFlowerDensity = minFlower;
        }

        // Trees
        TreeEntry[] trees = biome.getTrees();
        // These thread-local buffers are shared by every call on the same thread. Results are
        // copied into the FeatureSample below before returning.
        float[] treeDensities = getTreeBuffer(trees.length);
        float[] treeRawValues = getTreeRawBuffer(trees.length); // reuse if sized same; harmless if unused
        // Species skipped below stay 0 instead of keeping this thread's previous sample.
        Arrays.fill(treeDensities, 0f);
        // 0.00063 corresponds to a spacing of about 39.8 blocks, which the table reaches near n =
        // 0.38.
        boolean inForest = globalTreeDensity > FOREST_THRESHOLD;

        // FruitForest: decides whether we're inside a fruit-heavy forest area
        float fruitForestRaw = (fruitForestNoise != null) ? (float) fruitForestNoise.getValue(worldX * 0.0002, worldZ * 0.0002, false) : -1f;
        // Remapped to roughly [0, 1]. Without the noise, -1 maps to 0 and never reaches
        // FRUIT_FOREST_THRESHOLD.
        float fruitForestVal = (fruitForestRaw + 1.0f) * 0.5f;
        boolean inFruitForest = fruitForestVal >= FRUIT_FOREST_THRESHOLD;

        for (int i = 0; i < trees.length; i++) {
            TreeEntry te = trees[i];

            // Wetness -1 means the biome has no wetness field, so swamp-only trees get density
            // only where wetness was sampled and lies above the swamp threshold.
            if (te.swampOnly) {
                if (wetness >= 0f && wetness > swampThreshold) {
                    // Maps the span above the threshold onto [0, 1]. Example: threshold 0.6 and
                    // wetness 0.8 give 0.5 before the contrast curve. A threshold of exactly 1 is
                    // never exceeded, so this never divides by zero.
                    float w = (wetness - swampThreshold) / (1.0f - swampThreshold);
                    treeDensities[i] = contrastCurve(w, 2.0f);
                }
            } else {
                // GLOBAL CELL GRID - this makes zones CONTINUOUS across ALL biomes!
                // Every position in the world belongs to a zone, zones are SHARED.
                final int GRID = 2500;
                final double ZONE_SCALE = 0.0008;

                // Find which global cell we're in
                int gx0 = Math.floorDiv(worldX, GRID) * GRID;
                // Corner values are taken on a fixed 2500-block world grid and blended with
                // smoothstep weights. The field therefore depends only on coordinates, seed and
                // species index, and stays continuous across cell edges.
                int gz0 = Math.floorDiv(worldZ, GRID) * GRID;
                int gx1 = gx0 + GRID;
                int gz1 = gz0 + GRID;

                // Compute smooth blend factors (how far into the cell we are)
                float tx = smoothstep((worldX - gx0) / (float)GRID);

                float tz = smoothstep((worldZ - gz0) / (float)GRID);

                // Sample the 4 corners of the global cell grid
                double ox = (i + 1) * 3000.5;
                // Per-species offsets move each species to a different part of its noise field.
                // They depend on the index i, not on the tree type.
                double oz = (i + 1) * 7000.3;

                double r00 = classicTreeNoises[i].noise((gx0 + ox) * ZONE_SCALE, (gz0 + oz) * ZONE_SCALE);
                double r10 = classicTreeNoises[i].noise((gx1 + ox) * ZONE_SCALE, (gz0 + oz) * ZONE_SCALE);
                double r01 = classicTreeNoises[i].noise((gx0 + ox) * ZONE_SCALE, (gz1 + oz) * ZONE_SCALE);
                double r11 = classicTreeNoises[i].noise((gx1 + ox) * ZONE_SCALE, (gz1 + oz) * ZONE_SCALE);

                // Bilinear interpolation = SMOOTH gradients at cell boundaries!
                // IMPORTANT: No clamping of r00/r10/r01/r11 so negative values exist for interpolation

                treeRawValues[i] = (float)(r00 * (1-tx) * (1-tz) + r10 * tx * (1-tz) + r01 * (1-tx) * tz + r11 * tx * tz);
            }
        }

        // Raises each species' zone value to this power before sharing. Example: raw 0.4 gives
        // about 0.10 and raw 0.8 about 0.57, so the stronger species dominates its patch.
        final float SPECIES_POWER = 2.5f; // higher = more patchworked

        final float FRUIT_RAW_BONUS = 0.06f; // field-only

        for (int i = 0; i < trees.length; i++) {
            if (trees[i].swampOnly) continue;

            // base raw
            float raw = treeRawValues[i];

            // field-only bonus for fruit species
            if (isFruitTree(trees[i].treeType) && !inFruitForest) {
                // Scale FRUIT_RAW_BONUS by how field-like the region is
                float fieldness = Math.max(0.0f, 1.0f - globalTreeDensity / FOREST_THRESHOLD);
                // Fieldness is 1 at zero regional density and 0 at or above FOREST_THRESHOLD. The
                // bonus fades out as the region becomes forest.
                raw += FRUIT_RAW_BONUS * fieldness;
            }

            // A non-positive zone value means this species is absent here, and its density is not
            // written in this pass.
            if (raw <= 0f) continue;

            // anti-monopoly
            float weight = (float) Math.pow(raw, SPECIES_POWER);

            // The fruit boost changes only the fruit share. The normalization below rescales the
            // non-swamp total back to globalTreeDensity.
            if (isFruitTree(trees[i].treeType) && inFruitForest) {
                // Inside fruit-heavy forest: ensure fruit species get a global influence boost
                treeDensities[i] = Math.min(1.0f, (globalTreeDensity + FRUIT_FOREST_DENSITY) * weight);
            } else {
                treeDensities[i] = globalTreeDensity * weight;
            }
        }

// Single normalization step across all species (non-swampOnly): restore global context
        float totalWeight = 0.0f;
        // Afterwards the non-swamp densities sum to globalTreeDensity whenever any of them is
        // positive. Swamp-only densities keep their wetness-based value and are not scaled.
        for (int i = 0; i < trees.length; i++) {
            if (!trees[i].swampOnly) totalWeight += treeDensities[i];
        }
        if (totalWeight > 1e-6f) {
            float scale = globalTreeDensity / totalWeight;
            for (int i = 0; i < trees.length; i++) {
                if (!trees[i].swampOnly) treeDensities[i] *= scale;
            }
        }

        // Average tree density reported is the regional density.
        float avgTreeDensity = globalTreeDensity;

        // Flowers
        FlowerEntry[] flowers = biome.getFlowers();
        float[] flowerDensities = getFlowerBuffer(flowers.length);
        Arrays.fill(flowerDensities, 0f);

        if (globalFlowerDensity > 0) {
            for (int i = 0; i < flowers.length; i++) {
                FlowerEntry fe = flowers[i];
                double raw = flowerNoises[i].getValue(
                        worldX * fe.noiseScaleXZ,
                        worldZ * fe.noiseScaleXZ,
                        false
                );

                // Noise at or below noiseOffset gives no flower. Example: offset 0.4 and raw 0.7
                // give 0.5. noiseOffset must stay below 1.
                float weight = Math.max(0f, (float) raw - fe.noiseOffset) / (1.0f - fe.noiseOffset);
                if (weight > 0f) {
                    weight = contrastCurve(weight, 2.0f);
                    flowerDensities[i] = globalFlowerDensity * weight;
                }
            }
        }

        // Grass type - direct noise value
        float grassTypeValue = 0.0f;
        // grassTypeNoise is always set by ensureFeaturesInitialized above, so only the biome flag
        // decides.
        if (biome.hasGrass()) {
            grassTypeValue = (float) grassTypeNoise.getValue(
                            worldX * biome.getGrass().noiseScaleXZ,
                            worldZ * biome.getGrass().noiseScaleXZ,
                            false
            );
        }

        // Tree size values
        final double SIZE_SCALE = 0.0006;
        // Each layer is mapped to [0, 1] and contrast-shaped. The combination below therefore
        // ranges from -0.5 (all small) to 1 (huge and big, no medium).
        float hugeVal = contrastCurve(norm01(treeSizeHugeNoise.getValue(worldX * SIZE_SCALE, worldZ * SIZE_SCALE, false)), 2.0f);
        float bigVal = contrastCurve(norm01(treeSizeBigNoise.getValue(worldX * SIZE_SCALE, worldZ * SIZE_SCALE, false)), 2.0f);
        float mediumVal = contrastCurve(norm01(treeSizeMediumNoise.getValue(worldX * SIZE_SCALE, worldZ * SIZE_SCALE, false)), 2.0f);
        float smallVal = contrastCurve(norm01(treeSizeSmallNoise.getValue(worldX * SIZE_SCALE, worldZ * SIZE_SCALE, false)), 2.0f);

        // 2) big/huge add, small subtracts (small is "anti-big")
        float rawSize = (hugeVal + bigVal - smallVal);

        // 3) medium pulls the value toward zero
        float midLockStrength = 0.6f;
        // A full medium layer cuts the value by 60%, pulling sizes toward the middle.
        float sizeShaped = rawSize * (1.0f - (mediumVal * midLockStrength));

        // 4) back to [-1..1] and clamp
        float treeSizeValue = Math.max(-1.0f, Math.min(1.0f, sizeShaped / 2.0f));

        // Only the first treeDensities.length and flowerDensities.length entries of the output
        // arrays are written.
        FeatureSample out = FeatureSample.get(treeDensities.length, flowerDensities.length);
        System.arraycopy(treeDensities, 0, out.treeDensities, 0, treeDensities.length);
        System.arraycopy(flowerDensities, 0, out.flowerDensities, 0, flowerDensities.length);
        out.set(terrainTypeValue, wetness, swampThreshold, waterThreshold, avgTreeDensity, treeSizeValue, grassTypeValue, biome);
        return out;
    }

    public BiomeDefinition getBiome() {
        return biome;
    }
    public long getWorldSeed() {
        return worldSeed;
    }

    /**
     * Sample the grass type noise value at a world position.
     * This value determines which grass variant to use.
     * Range is approximately [-1, 1].
     *
     * @param worldX World X coordinate
     * @param worldZ World Z coordinate
     * @return Noise value, or 0.0 if unavailable
     */
    public double sampleGrassType(int worldX, int worldZ) {
        ensureFeaturesInitialized();

        if (grassTypeNoise != null && biome.hasGrass()) {
            return grassTypeNoise.getValue(
                            worldX * biome.getGrass().noiseScaleXZ,
                            worldZ * biome.getGrass().noiseScaleXZ,
                            false
            );
        }

        return 0.0; // Neutral value if not available
    }

    /**
     * Sample the wheatgrass noise value at a world position.
     * Range is approximately [-1, 1].
     *
     * @param worldX World X coordinate
     * @param worldZ World Z coordinate
     * @return Noise value, or -1.0 if unavailable
     */
    public double sampleWheatgrass(int worldX, int worldZ) {
        ensureFeaturesInitialized();

        if (wheatgrassNoise != null && biome.hasGrass()) {
            return wheatgrassNoise.getValue(
                            worldX * biome.getGrass().wheatgrassNoiseScale,
                            worldZ * biome.getGrass().wheatgrassNoiseScale,
                            false
            );
        }

        return -1.0;
    }

    /**
     * Sample the global settlement noise to determine how many settlements
     * should be placed in a region.
     *
     * Returns 0..maxSettlement.
     * This is intentionally low-frequency (regional grouping).
     */
    public int sampleSettlementNoise(int worldX, int worldZ) {
        // The count is quantized by rounding, so 0 and maxSettlement each get half-width bands.
        // Example: maxSettlement 3 and a value of 0.6 give 2.
        int maxSettlement = biome.getMaxSettlement();
        if (maxSettlement <= 0) return 0;

        // very low frequency so settlements come in groups
        float raw = (float) settlementNoise.getValue(
                worldX * 0.003,
                worldZ * 0.003,
                false
        );

        // remap [-1,1] to [0,1]
        raw = (raw + 1.0f) * 0.5f;

        // quantize to integer count (0..N)
        return Math.round(raw * maxSettlement);
    }

    /**
     * Precompute and cache water levels for lake cells around the given position.
     */
    public void prewarmLakeCache(int chunkX, int chunkZ) {
        if (!biome.hasLake()) return;

        LakeParams lp = biome.getLake();
        int cellX = Math.floorDiv(chunkX, lp.gridSize);
        int cellZ = Math.floorDiv(chunkZ, lp.gridSize);

        float maxRadius = lp.lakeRadius * 1.5f;
        // Covers every centre whose edge could fall inside the 96-block neighbour window of a lake
        // here, plus one cell for the centre's position inside its cell. Example: lakeRadius 40
        // and gridSize 128 give ceil(216/128)+1 = 3, i.e. a 7x7 block of cells.
        int prewarmRadius = (int) Math.ceil((maxRadius * 2.0f + 96.0f) / lp.gridSize) + 1;

        GridCell cell = GridCell.get();
        for (int dx = -prewarmRadius; dx <= prewarmRadius; dx++) {
            for (int dz = -prewarmRadius; dz <= prewarmRadius; dz++) {
                getCellCenter(cellX + dx, cellZ + dz, lp, cell);
                long key = lakeKey(cell.centerX, cell.centerZ);
                if (!lakeWaterLevels.containsKey(key)) {
                    float sizeMult = getLakeSizeMultiplier(cell.centerX, cell.centerZ);
                    float actualRadius = lp.lakeRadius * sizeMult;
                    int wl = computeWaterLevel(cell.centerX, cell.centerZ, actualRadius, lp);
                    lakeWaterLevels.merge(key, wl, Math::min);
                }
            }
        }
    }

    /**
     * Find the lowest lake bottom Y among all lakes affecting the area.
     *
     * @param worldX X coordinate of chunk center
     * @param worldZ Z coordinate of chunk center
     * @return Worst lake bottom Y, or null if no lakes affect this area
     */
    public Integer findWorstLakeBottomY(int worldX, int worldZ) {
        if (!biome.hasLake()) return null;

        LakeParams lp = biome.getLake();
        LakeCandidates candidates = LakeCandidates.get();
        candidates.clear();
        findAllNearbyCenters(worldX, worldZ, lp, candidates);

        if (candidates.size == 0) return null;

        Integer worstBottomY = null; // Track the lowest bottom Y

        // Shore-only candidates are included, and depth is taken at the centre with
        // actualMaxDepth, ignoring shape noise. The result is the lowest possible bottom among all
        // lakes reaching this point.
        for (int ci = 0; ci < candidates.size; ci++) {
            int centerX = candidates.centerX[ci];
            int centerZ = candidates.centerZ[ci];

            // Get size multiplier for this specific lake
            float sizeMult = getLakeSizeMultiplier(centerX, centerZ);
            float actualRadius = lp.lakeRadius * sizeMult;
            int actualMaxDepth = Math.max(2, Math.round(lp.maxDepth * sizeMult));

            // Get water level for this specific lake
            long centerKey = lakeKey(centerX, centerZ);
            Integer waterLevel = lakeWaterLevels.get(centerKey);
            if (waterLevel == null) {
                int wl = computeWaterLevel(centerX, centerZ, actualRadius, lp);
                lakeWaterLevels.merge(centerKey, wl, Math::min);
                waterLevel = lakeWaterLevels.get(centerKey);
            }

            // Bottom at lake center
            int bottomY = waterLevel - actualMaxDepth;

            // Keep track of the MINIMUM bottom
            if (worstBottomY == null || bottomY < worstBottomY) {
                worstBottomY = bottomY;
            }
        }

        return worstBottomY;
    }

    /**
     * Compute water level for a lake from the lowest terrain around its edge,
     * lowered to match any cached neighbor lake whose edge is within 96 blocks.
     */
    private int computeWaterLevel(int centerX, int centerZ, float actualRadius, LakeParams lp) {
        // Sample terrain around the lake edge to find minimum height
        float minSurfaceY = sampleNormalSurfaceY(centerX, centerZ); // Center must be submerged
        // Takes the centre plus 8 rim points at 45-degree steps on the actual radius. The minimum
        // is taken so the water never stands above the lowest sampled rim point, plus
        // waterYOffset.
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4.0;
            int px = centerX + (int) Math.round(actualRadius * Math.cos(angle));
            int pz = centerZ + (int) Math.round(actualRadius * Math.sin(angle));
            float sy = sampleNormalSurfaceY(px, pz);
            if (sy < minSurfaceY) minSurfaceY = sy;
        }

        int rawWaterLevel = Math.round(minSurfaceY) + lp.waterYOffset;

        // Lower water to match cached neighbor lakes within 96 blocks (edge to edge)

        float maxNeighborRadius = lp.lakeRadius * 1.5f;
        // 1.5 is the upper bound of getLakeSizeMultiplier, so maxNeighborRadius is the largest
        // radius any neighbour can have. The search covers every centre whose edge could lie
        // within 96 blocks of this lake's edge.
        float maxCenterDist = actualRadius + maxNeighborRadius + 96.0f;
        int cellSearchRadius = (int) Math.ceil(maxCenterDist / lp.gridSize);

        int myCellX = Math.floorDiv(centerX, lp.gridSize);
        int myCellZ = Math.floorDiv(centerZ, lp.gridSize);

        GridCell nc = GridCell.get();
        for (int dx = -cellSearchRadius; dx <= cellSearchRadius; dx++) {
            for (int dz = -cellSearchRadius; dz <= cellSearchRadius; dz++) {
                if (dx == 0 && dz == 0) continue;

                getCellCenter(myCellX + dx, myCellZ + dz, lp, nc);

                long neighborKey = lakeKey(nc.centerX, nc.centerZ);
                Integer neighborWL = lakeWaterLevels.get(neighborKey);
                // Only neighbours already in the cache are equalized against. The level computed
                // for a lake therefore depends on which lakes were cached before it.
                // prewarmLakeCache fills a block of cells up front.
                if (neighborWL == null) continue; // Neighbor not cached yet

                float neighborRadius = lp.lakeRadius * getLakeSizeMultiplier(nc.centerX, nc.centerZ);
                double dx2 = centerX - nc.centerX;
                double dz2 = centerZ - nc.centerZ;
                float distCenters = (float) Math.sqrt(dx2 * dx2 + dz2 * dz2);
                float distEdges = distCenters - actualRadius - neighborRadius;

                // Only equalize if neighbor is within 96 blocks
                if (distEdges <= 96.0f) {
                    // Levels only ever move down here, matching the min-merge used when storing.
                    // Two lakes whose edges are within 96 blocks end with the lower neighbour's
                    // water level.
                    rawWaterLevel = Math.min(rawWaterLevel, neighborWL);
                }
            }
        }

        return rawWaterLevel;
    }

    private void getCellCenter(int cellX, int cellZ, LakeParams lp, GridCell out) {
        long hx = cellX * -7046029254386353131L ^ cellZ * 7809847782465536322L ^ worldSeed;
        long hz = cellX * 5871781006564002453L ^ cellZ * -4658895280553007687L ^ (worldSeed ^ 0xDEADBEEF12345678L);

        // floorMod keeps the offset in [0, gridSize) even when the hash is negative. This gives
        // exactly one centre per grid cell, fully determined by the cell coordinates and
        // worldSeed.
        int offsetX = Math.floorMod(hx, lp.gridSize);
        int offsetZ = Math.floorMod(hz, lp.gridSize);

        out.set(cellX * lp.gridSize + offsetX, cellZ * lp.gridSize + offsetZ);
    }

    /**
     * Find ALL lake centers that could affect this position.
     * Returns lakes whose shore zone plus shape margin reaches this position.
     * This enables shared shoreline zones where adjacent lakes blend.
     */
    public void findAllNearbyCenters(int worldX, int worldZ, LakeParams lp, LakeCandidates out) {
        int cellX = Math.floorDiv(worldX, lp.gridSize);
        int cellZ = Math.floorDiv(worldZ, lp.gridSize);

        // 1.5 is the largest size multiplier, so this is the widest shore any lake can have. The
        // extra cell covers a centre placed anywhere within its cell. At least 2 cells are always
        // searched.
        float maxShoreRadius = lp.lakeRadius * 1.5f * (1.0f + lp.shoreWidth);
        int cellSearchRadius = (int) Math.ceil(maxShoreRadius / lp.gridSize);
        cellSearchRadius = Math.max(2, cellSearchRadius + 1);

        GridCell cell = GridCell.get();
        for (int dx = -cellSearchRadius; dx <= cellSearchRadius; dx++) {
            for (int dz = -cellSearchRadius; dz <= cellSearchRadius; dz++) {
                getCellCenter(cellX + dx, cellZ + dz, lp, cell);

                // Distance from query point to lake center
                long ddx = worldX - cell.centerX;
                long ddz = worldZ - cell.centerZ;
                // Distance is truncated to whole blocks before the radius tests, here and in every
                // caller that reads candidates.dist.
                int dist = (int) Math.sqrt(ddx * ddx + ddz * ddz);

                float sizeMult = getLakeSizeMultiplier(cell.centerX, cell.centerZ);
                // Size-adjusted shore radius for this lake
                float shoreOuter = lp.lakeRadius * sizeMult * (1.0f + lp.shoreWidth);

                // effectiveDist subtracts shapeVal * radius * 0.5 later. This margin admits lakes
                // whose shape noise, at a value of 1, pulls the shore out to this point.
                float shapeMargin = (lp.lakeRadius * sizeMult * 0.5f);
                if (dist <= shoreOuter + shapeMargin) {
                    out.add(cell.centerX, cell.centerZ, dist);
                }
            }
        }
    }

    /**
     * Deterministic size multiplier for a lake at the given center.
     * Returns a value roughly in [0.3, 1.5] based on hashed seed.
     */
    public float getLakeSizeMultiplier(int centerX, int centerZ) {
        long hash = centerX * -6066930334832433271L ^ centerZ * -7046029254386353131L ^ (worldSeed ^ 0xFEDCBA9876543210L);
        // The modulus gives 0..999, so the multiplier spans 0.3..1.4988. Example: 500 gives 0.9.
        return 0.3f + (Math.abs(hash) % 1000) / 1000f * 1.2f;
    }

    // =========================================================
    // Utility helpers
    // =========================================================

    private static float remap01(float v, float min, float max) {
        // Maps [-1, 1] onto [min, max]. Example: min 0.2 and max 0.8 map 0 to 0.5.
        return min + (v + 1f) * 0.5f * (max - min);
    }

    private static float norm01(double v) {
        return (float) (v + 1.0) * 0.5f;
    }

    static float lerp(float a, float b, float t) {
        // The factor is clamped, so lerp never extrapolates beyond a or b.
        t = Math.max(0f, Math.min(1f, t));
        return a + t * (b - a);
    }

    public static float smoothstep(float t) {
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }

    /**
     * Keeps 0, 0.5 and 1 fixed and pushes other values away from the middle. Example: contrast 2
     * maps 0.25 through smoothstep to 0.156 and then to about 0.049.
     */
    public static float contrastCurve(float t, float contrast) {
        t = Math.max(0f, Math.min(1f, t));
        t = smoothstep(t);
        if (t < 0.5f) {
            return 0.5f * (float) Math.pow(2f * t, contrast);
        } else {
            return 1f - 0.5f * (float) Math.pow(2f * (1f - t), contrast);
        }
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    /**
     * Create a Perlin noise generator with explicit octave configuration.
     * Octave numbers are negative (e.g., -5 to 0 for 6 octaves).
     *
     * Uses VANILLA MC's PerlinSimplexNoise.
     */
    private static PerlinSimplexNoise makeNoise(long seed, int octaveCount) {
        // Octave indices run from -(octaveCount-1) to 0. Example: 4 gives -3, -2, -1, 0.
        RandomSource random = RandomSource.create(seed);
        List<Integer> octaves = new ArrayList<>();
        for (int i = -(octaveCount - 1); i <= 0; i++) {
            octaves.add(i);
        }
        return new PerlinSimplexNoise(random, octaves);
    }
}
