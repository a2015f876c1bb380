package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.arda.BoulderPlacementRequest;
import net.mcreator.arda.BoulderPlacementSystem;
import net.mcreator.arda.IPalettedContainerExtension;
import net.mcreator.arda.StructurePlacementRequest;
import net.mcreator.arda.StructurePlacementSystem;
import net.mcreator.arda.StructureRegistry;
import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/**
 * Per-biome parametric feature generation: trees, flowers, boulders, grass and wetland plants.
 *
 * <p>Feature parameters are sampled on a 4-block grid and interpolated per column.
 * Trees and boulders are queued to their placement systems; flowers, grass and
 * wetland plants are written directly into the chunk sections.
 */
public class ParametricFeaturePlacer {

    /**
     * GRID_SIZE × GRID_STEP must equal the chunk width of 16 for the grid to span the chunk.
     */
    private static final int GRID_SIZE = 4;
    private static final int GRID_STEP = 4;
    private static final int LEAF_PILE_ATTEMPTS = 4;
    private static final float LEAF_PILE_CHANCE = 0.4f;
    private static final int LEAF_RADIUS_MIN = 7;
    private static final int LEAF_RADIUS_MAX = 10;
    private static final float BOULDER_SINK_MIN = 0.3f;
    private static final float BOULDER_SINK_MAX = 0.8f;

    /**
     * Overload without precomputed surface, bottom or curvature arrays.
     */
    public static void generate(ChunkAccess chunk, int chunkX, int chunkZ,
                                int surfaceSlice, long seed, ServerLevel level, ChunkPos chunkPos) {
        generate(chunk, chunkX, chunkZ, surfaceSlice, seed, level, chunkPos, null, null, null);
    }

    /**
     * Overload that accepts precomputed surface-Y and bottom-Y arrays
     * but no precomputed curvature.
     */
    public static void generate(ChunkAccess chunk, int chunkX, int chunkZ,
                                int surfaceSlice, long seed, ServerLevel level, ChunkPos chunkPos,
                                int[][] precomputedSurfaceY, int[][] precomputedBottomY) {
        generate(chunk, chunkX, chunkZ, surfaceSlice, seed, level, chunkPos,
                 precomputedSurfaceY, precomputedBottomY, null);
    }

    /**
     * Generate parametric features for one chunk.
     *
     * @param chunk                 The chunk to fill
     * @param chunkX                Minimum world X of chunk
     * @param chunkZ                Minimum world Z of chunk
     * @param surfaceSlice          Index of the 16-block vertical slice being decorated
     * @param seed                  Deterministic world seed
     * @param level                 Server level (for passing to queue)
     * @param chunkPos              Chunk position (for passing to queue)
     * @param precomputedSurfaceY   Optional precomputed surface-Y array (16x16)
     * @param precomputedBottomY    Optional precomputed bottom-Y array (16x16)
     * @param precomputedCurvature  Optional precomputed curvature array (16x16), used for local biome grid sampling
     */
    public static void generate(ChunkAccess chunk, int chunkX, int chunkZ,
                                int surfaceSlice, long seed, ServerLevel level, ChunkPos chunkPos,
                                int[][] precomputedSurfaceY, int[][] precomputedBottomY,
                                float[][] precomputedCurvature) {
        WorldParameterMap paramMap = WorldParameterMap.getInstance();
        BiomeDefinition biome = paramMap.getBiome();

        // Skip biomes with nothing to generate
        if (!biome.hasTrees() && !biome.hasFlowers() && !biome.hasBoulders() && !biome.hasGrass()) return;

        // The slice covers 16 blocks starting at slice*16 - 2032. For example, slice 127 gives Y
        // 0..15 and slice 0 gives Y -2032..-2017.
        int sectionMinY = surfaceSlice * 16 - 2032;
        int sectionMaxY = sectionMinY + 15;

        // Build 5x5 grid of feature samples
        FeatureSample[][] grid = new FeatureSample[GRID_SIZE + 1][GRID_SIZE + 1];
        for (int gx = 0; gx <= GRID_SIZE; gx++) {
            for (int gz = 0; gz <= GRID_SIZE; gz++) {
                int sx = chunkX + gx * GRID_STEP;
                int sz = chunkZ + gz * GRID_STEP;
                // Sample curvature at the grid point's chunk-local position
                float localCurv = getCurvatureForGrid(precomputedCurvature,
                    gx * GRID_STEP, gz * GRID_STEP);
                // sampleFeatures hands out one pooled sample per thread, so each cell keeps a copy.
                FeatureSample fs = paramMap.sampleFeatures(sx, sz, localCurv);
                grid[gx][gz] = new FeatureSample(fs.terrainTypeValue, fs.wetness, fs.swampThreshold, fs.waterThreshold,
                    fs.treeDensities.clone(), fs.avgTreeDensity, fs.flowerDensities.clone(), fs.grassTypeValue, fs.treeSizeValue, fs.biome);
            }
        }

        // Use precomputed arrays if available, otherwise sample per-column
        int[][] surfaceY = precomputedSurfaceY;
        int[][] bottomY = precomputedBottomY;

        // If either array is missing, both are rebuilt from noise, so a caller cannot supply just
        // one.
        if (surfaceY == null || bottomY == null) {
            surfaceY = new int[16][16];
            bottomY = new int[16][16];
            for (int lx = 0; lx < 16; lx++) {
                for (int lz = 0; lz < 16; lz++) {
                    int wx = chunkX + lx;
                    int wz = chunkZ + lz;
                    surfaceY[lx][lz] = paramMap.sampleSurfaceY(wx, wz);
                    TerrainSample ts = paramMap.sampleTerrain(wx, wz);
                    bottomY[lx][lz] = ts.surfaceY;
                }
            }
        }

        // ColumnTopY: post-placement heightmap correction array
        // Initialized from surfaceY; updated by setBlockLocal(); flushed once at end of chunk
        MutableVectors.ColumnTopY columnTop = MutableVectors.ColumnTopY.get();
        // Must run before boulders, trees and any setBlockLocal call, because setBlockLocal
        // records column tops into this same instance. The heightmap pass at the end reads it.
        columnTop.init(surfaceY, chunkPos);

        // === Boulders (placed before trees) ===
        FeatureSample centerFs = interpolateSample(grid, GRID_SIZE * GRID_STEP / 2, GRID_SIZE * GRID_STEP / 2, biome);
        if (biome.hasBoulders()) {
            generateBoulders(chunk, chunkX, chunkZ, centerFs, biome, seed, surfaceY, sectionMinY, sectionMaxY, level);
        }

        // === Huge trees (rare single-chunk spawns via StructurePlacementSystem) ===
        if (biome.hasTrees()) {
            tryPlaceHugeTree(chunk, chunkX, chunkZ, centerFs, biome, seed, surfaceY, sectionMinY, sectionMaxY, level, chunkPos);
        }

        // Seed for flower placement
        long flowerSeed = seed ^ 0xFEEDFACEDEADBEEFL;

        // Per-column shore trees, trees and flowers
        LegacyRandomSource chunkRng = new LegacyRandomSource(seed);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int sy = surfaceY[localX][localZ];
                // Only columns whose surface lies inside this slice are decorated, so one call per
                // slice touches each column at most once.
                if (sy < sectionMinY || sy > sectionMaxY) continue;

                FeatureSample fs = interpolateSample(grid, localX, localZ, biome);
                if (fs.isWaterlogged()) continue;

                int wx = chunkX + localX;
                int wz = chunkZ + localZ;

                // Skip air, water and structure air at the surface
                BlockState surfaceBlock = chunk.getBlockState(mutable.set(localX, sy, localZ));
                if (surfaceBlock.isAir() || surfaceBlock.is(Blocks.WATER) || surfaceBlock.is(ArdaModBlocks.STRUCTURE_AIR.get())) {
                    continue;
                }

                boolean inSwamp = fs.isSwamp();

                // Lake-shore trees
                if (biome.hasTrees()) {
                    boolean isLakeShore = isNearWater(chunk, localX, sy, localZ);
                    if (isLakeShore && (surfaceBlock.is(Blocks.SAND) || surfaceBlock.is(Blocks.GRASS_BLOCK))) {
                        // The shore seed mixes both world coordinates, so the 0.75% roll is fixed
                        // per column and independent of iteration order.
                        long shoreSeed = seed ^ (wx * -7046029254386353131L) ^ (wz * 7809847782465536322L);
                        chunkRng.setSeed(shoreSeed);
                        if (chunkRng.nextFloat() < 0.0075f) {
                            if (chunk.getBlockState(mutable.set(localX, sy + 1, localZ)).isAir()) {
                                String sizeKey = fs.pickSizeKey(chunkRng.nextFloat());
                                int variantIdx = chunkRng.nextInt(1000);
                                String structureId = resolveStructureWithFallback("willow", sizeKey, variantIdx);
                                if (structureId != null) {
                                    StructurePlacementSystem.enqueue(new StructurePlacementRequest(
                                        structureId, wx, sy, wz, shoreSeed, chunkPos, level));
                                }
                                // Once the shore roll passes and the space above is free, the
                                // column is consumed even when no willow structure resolves, so no
                                // regular tree or flower follows.
                                continue;
                            }
                        }
                    }
                }

                // Skip if something is already on top
                if (!chunk.getBlockState(mutable.set(localX, sy + 1, localZ)).isAir()) continue;

                // Trees
                if (biome.hasTrees()) {
                    // A true result means a tree was queued, so the flower step is skipped for
                    // that column. A spruce or dark oak rejection returns false and still allows a
                    // flower.
                    if (tryPlaceTree(chunk, localX, sy, localZ, fs, biome, seed, wx, wz, level, chunkPos, inSwamp, chunkX, chunkZ, surfaceY, chunkRng, mutable)) {
                        continue;
                    }
                }

                // Flowers (not in swamps)
                if (biome.hasFlowers() && !inSwamp && surfaceBlock.is(Blocks.GRASS_BLOCK)) {
                    if (chunk.getBlockState(mutable.set(localX, sy + 1, localZ)).isAir()) {
                        tryPlaceFlower(chunk, localX, sy, localZ, fs, biome, flowerSeed, wx, wz);
                    }
                }
            }
        }

        // Per-biome grass + understory
        if (biome.hasGrass()) {
            generateGrass(chunk, chunkX, chunkZ, paramMap, biome,
                    seed ^ 0xC0FFEEBADC0DEL, surfaceY);
        }

        // Wetland plants (sugar cane near water, lily pads on water, blue orchid in swamps)
        generateWetlandPlants(chunk, chunkX, chunkZ, biome, seed ^ 0xA9B7C3D1E5F6L, surfaceY, sectionMinY, sectionMaxY, grid);

        // Mob spawns
        MobSpawnSystem.generate(chunk, chunkX, chunkZ, surfaceY, level, seed, paramMap);

        // Heightmap correction: single pass at chunk end
        Heightmap hmWorldSurface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
        Heightmap hmMotionBlocking = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING);
        Heightmap hmMotionBlockingNoLeaves = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
        Heightmap hmOceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR);
        BlockPos.MutableBlockPos cpos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int newTop = columnTop.top[x][z];
                // Only columns whose tracked top rose above the original surface are pushed into
                // the four heightmaps. Columns with no placement keep their heightmap values.
                if (newTop > surfaceY[x][z]) {
                    cpos.set(chunkX + x, newTop, chunkZ + z);
                    BlockState state = chunk.getBlockState(cpos);
                    // Heightmap.update takes chunk-local x and z, while cpos holds world
                    // coordinates for the block lookup.
                    hmWorldSurface.update(x, newTop, z, state);
                    hmMotionBlocking.update(x, newTop, z, state);
                    hmMotionBlockingNoLeaves.update(x, newTop, z, state);
                    hmOceanFloor.update(x, newTop, z, state);
                }
            }
        }
    }

    // ============================================================
    //  Grid interpolation
    // ============================================================

    /**
     * Interpolate feature samples from the 5x5 grid for a given local column position.
     *
     * @param grid   The 5x5 grid of FeatureSample at grid points
     * @param localX Local x position within chunk (0-15)
     * @param localZ Local z position within chunk (0-15)
     * @param biome  Biome definition (for sub-field thresholds)
     * @return Interpolated FeatureSample
     */
    private static FeatureSample interpolateSample(FeatureSample[][] grid, int localX, int localZ, BiomeDefinition biome) {
        // Grid fractional position
        float gx = (float) localX / GRID_STEP;
        float gz = (float) localZ / GRID_STEP;

        // For local 0..15 the floor is 0..3. For example, local 6 gives 1.5, cell 1, fraction 0.5.
        // The min() only bites for local 16.
        int gx0 = (int) Math.floor(gx);
        int gz0 = (int) Math.floor(gz);
        int gx1 = Math.min(gx0 + 1, GRID_SIZE);
        int gz1 = Math.min(gz0 + 1, GRID_SIZE);
        float tx = smoothstep(gx - gx0);
        float tz = smoothstep(gz - gz0);

        FeatureSample s00 = grid[gx0][gz0];
        FeatureSample s10 = grid[gx1][gz0];
        FeatureSample s01 = grid[gx0][gz1];
        FeatureSample s11 = grid[gx1][gz1];

        // All four corner samples must carry density arrays at least as long as s00's. Their
        // indices run parallel to biome.getTrees() and biome.getFlowers().
        int numTrees = s00.treeDensities.length;
        int numFlowers = s00.flowerDensities.length;
        FeatureSample out = FeatureSample.get(numTrees, numFlowers);

        // Without wetness parameters the swamp and water thresholds fall back to 0.68 and 0.82.
        out.set(
            bilerp(s00.terrainTypeValue, s10.terrainTypeValue,
                   s01.terrainTypeValue, s11.terrainTypeValue, tx, tz),
            bilerp(s00.wetness, s10.wetness, s01.wetness, s11.wetness, tx, tz),
            biome.hasWetness() ? biome.getWetness().swampThreshold : 0.68f,
            biome.hasWetness() ? biome.getWetness().waterThreshold : 0.82f,
            bilerp(s00.avgTreeDensity, s10.avgTreeDensity, s01.avgTreeDensity, s11.avgTreeDensity, tx, tz),
            bilerp(s00.treeSizeValue, s10.treeSizeValue, s01.treeSizeValue, s11.treeSizeValue, tx, tz),
            bilerp(s00.grassTypeValue, s10.grassTypeValue, s01.grassTypeValue, s11.grassTypeValue, tx, tz),
            biome
        );

        // Per-tree density interpolation
        for (int i = 0; i < numTrees; i++) {
            out.treeDensities[i] = bilerp(s00.treeDensities[i], s10.treeDensities[i],
                                          s01.treeDensities[i], s11.treeDensities[i], tx, tz);
        }
        // Per-flower density interpolation
        for (int i = 0; i < numFlowers; i++) {
            out.flowerDensities[i] = bilerp(s00.flowerDensities[i], s10.flowerDensities[i],
                                            s01.flowerDensities[i], s11.flowerDensities[i], tx, tz);
        }

        return out;
    }

    // ============================================================
    //  Per-column feature placement
    // ============================================================

    /**
     * Try to place a tree at this column. Returns true if a tree was queued.
     * Also handles leaf piles around the tree.
     */
    private static boolean tryPlaceTree(ChunkAccess chunk, int localX, int surfaceY, int localZ,
                                        FeatureSample fs, BiomeDefinition biome, long seed,
                                        int worldX, int worldZ, ServerLevel level, ChunkPos chunkPos,
                                        boolean inSwamp, int chunkWorldX, int chunkWorldZ,
                                        int[][] surfaceYCache, LegacyRandomSource random,
                                        BlockPos.MutableBlockPos mutable) {
        BiomeDefinition.TreeEntry[] trees = biome.getTrees();

        // Per-column seed for deterministic decisions
        long pointSeed = seed ^ (worldX * 341873128712L) ^ (worldZ * 132897987541L);
        random.setSeed(pointSeed);

        // Check surface block is appropriate (GRASS/DIRT/SAND; swamp also allows MUD)
        BlockState surfaceBlock = chunk.getBlockState(mutable.set(localX, surfaceY, localZ));
        boolean validSurface = surfaceBlock.is(Blocks.GRASS_BLOCK)
                || surfaceBlock.is(Blocks.DIRT)
                || surfaceBlock.is(Blocks.SAND)
                || (inSwamp && surfaceBlock.is(Blocks.MUD));
        if (!validSurface) return false;

        // Roll against average density
        if (random.nextFloat() >= fs.avgTreeDensity) return false;

        // Weighted-random pick: only among eligible entries (matching swamp flag).
        float totalWeight = 0.0f;
        for (int i = 0; i < trees.length; i++) {
            // Only entries whose swampOnly flag matches the column compete. A zero total, from no
            // matching entries or all-zero densities, means no tree.
            if (trees[i].swampOnly == inSwamp) totalWeight += fs.treeDensities[i];
        }
        if (totalWeight < 1e-6f) return false;
        // For example, matching densities 0.2 and 0.6 give a total of 0.8. A pick of 0.5 passes
        // 0.2, then lands under 0.8 at index 1.
        float pick = random.nextFloat() * totalWeight;
        float acc = 0.0f;
        int chosenIdx = -1;
        for (int i = 0; i < trees.length; i++) {
            var te = trees[i];
            if (te.swampOnly != inSwamp) continue;
            acc += fs.treeDensities[i];
            if (pick < acc) { chosenIdx = i; break; }
        }
        // If no entry is hit (pick at or above the final sum), the last array entry is used.
        if (chosenIdx < 0) chosenIdx = trees.length - 1;
        BiomeDefinition.TreeEntry te = trees[chosenIdx];

        // Spruce and dark oak only in hilly terrain
        if (te.treeType.equals("spruce") || te.treeType.equals("dark_oak")) {
            // The rejection comes after the density and species draws, so the random stream has
            // already advanced.
            if (!fs.isHilly()) return false;
        }

        // Pick a size and variant deterministically
        String sizeKey = fs.pickSizeKey(random.nextFloat());
        int variantIdx = random.nextInt(1000);

        String structureId = resolveStructureWithFallback(te.treeType, sizeKey, variantIdx);
        if (structureId == null) return false;

        // Mixing in the structure id's hash makes the placement seed differ per resolved structure
        // at the same column.
        long reqSeed = pointSeed ^ structureId.hashCode();
        StructurePlacementSystem.enqueue(new StructurePlacementRequest(
            structureId, worldX, surfaceY, worldZ, reqSeed, chunkPos, level));

        // Leaf piles (small leaf blocks nearby; ~40% chance per tree)
        if (random.nextFloat() < LEAF_PILE_CHANCE) {
            placeLeafPiles(chunk, localX, surfaceY, localZ, te.treeType, random, chunkWorldX, chunkWorldZ, surfaceYCache);
        }

        return true;
    }

    // ============================================================
    //  Huge trees — rare single-chunk spawns via StructurePlacementSystem
    // ============================================================

    /**
     * Chance that a huge tree spawns in a given chunk, stepped by the chunk's
     * average tree density.
     */
    private static float hugeTreeChanceForDensity(float density) {
        // Thresholds are tested from highest down and the first match wins. For example, density
        // 0.015 returns 0.0064, and density 0 also returns 0.0064.
        if (density == 0.0f) return 0.0064f;
        if (density >= 0.020408163f) return 0.011377778f;
        if (density >= 0.01f) return 0.0064f;
        if (density >= 0.0044444446f) return 0.004096f;
        if (density >= 0.0025f) return 0.0028444445f;
        if (density >= 0.000625f) return 0.0016f;
        if (density >= 0.00015625f) return 0.001024f;
        if (density >= 6.9444446e-05f) return 0.0007111111f;
        if (density >= 3.90625e-05f) return 0.001024f;
        if (density >= 2.5e-05f) return 0.0016f;
        if (density >= 1.6e-05f) return 0.0016f;
        if (density >= 1.1111111e-05f) return 0.0016f;
        if (density >= 6.25e-06f) return 0.0016f;
        return 0.0028444445f;
    }

    /**
     * Try to place a single huge tree somewhere in this chunk at a deterministic column.
     * Uses its own per-chunk LegacyRandomSource so that huge tree spawns are independent
     * of per-column tree placement.
     */
    private static void tryPlaceHugeTree(ChunkAccess chunk, int worldX, int worldZ,
                                         FeatureSample centerFs, BiomeDefinition biome,
                                         long seed, int[][] surfaceY,
                                         int sectionMinY, int sectionMaxY,
                                         ServerLevel level, ChunkPos chunkPos) {
        // Per-chunk deterministic RNG for chance roll
        long hugeSeed = seed ^ 0x4A5B6C7D8E9F0A1BL
                ^ (worldX * -7046029254386353131L)
                ^ (worldZ * 7809847782465536322L);
        LegacyRandomSource rng = new LegacyRandomSource(hugeSeed);
        float chance = hugeTreeChanceForDensity(centerFs.avgTreeDensity);
        if (rng.nextFloat() >= chance) return;

        // Pick a random column in the chunk
        int localX = rng.nextInt(16);
        int localZ = rng.nextInt(16);
        int sy = surfaceY[localX][localZ];
        // A pick whose surface lies outside this slice cancels the huge tree for this call; no
        // other column is tried.
        if (sy < sectionMinY || sy > sectionMaxY) return;

        BlockState surfaceBlock = chunk.getBlockState(new BlockPos(localX, sy, localZ));
        boolean validSurface = surfaceBlock.is(Blocks.GRASS_BLOCK)
                || surfaceBlock.is(Blocks.DIRT)
                || surfaceBlock.is(Blocks.SAND)
                || surfaceBlock.is(Blocks.MUD);
        if (!validSurface) return;
        if (!chunk.getBlockState(new BlockPos(localX, sy + 1, localZ)).isAir()) return;

        BiomeDefinition.TreeEntry[] trees = biome.getTrees();
        boolean inSwamp = centerFs.isSwamp();

        // Weighted-random species pick
        float totalWeight = 0.0f;
        for (int i = 0; i < trees.length; i++) {
            if (trees[i].swampOnly == inSwamp) totalWeight += centerFs.treeDensities[i];
        }
        if (totalWeight < 1e-6f) return;
        float pick = rng.nextFloat() * totalWeight;
        float acc = 0.0f;
        int chosenIdx = -1;
        for (int i = 0; i < trees.length; i++) {
            if (trees[i].swampOnly != inSwamp) continue;
            acc += centerFs.treeDensities[i];
            if (pick < acc) { chosenIdx = i; break; }
        }
        if (chosenIdx < 0) chosenIdx = trees.length - 1;
        String species = trees[chosenIdx].treeType;

        // Pick a random "huge" variant directly from the registry's tree collection
        int variantIdx = rng.nextInt(1000);
        StructureRegistry reg = StructureRegistry.getInstance();
        String[] hugeVariants = reg.getTreeVariants(species, "huge");
        if (hugeVariants.length == 0) return;

        // Deterministic variant selection using the roll value — then check contains
        String structureId = hugeVariants[Math.abs(variantIdx) % hugeVariants.length];
        if (!reg.contains(structureId)) return;

        // The chosen column is still processed by the per-column loop afterwards.
        int worldXOrigin = worldX + localX;
        int worldZOrigin = worldZ + localZ;
        StructurePlacementSystem.enqueue(new StructurePlacementRequest(
                structureId, worldXOrigin, sy, worldZOrigin, hugeSeed, chunkPos, level));
    }

    /**
     * Get a concrete structure ID for a tree type with size fallback.
     * Tries the requested size first, then falls back to smaller sizes.
     */
    private static String resolveStructureWithFallback(String treeType, String sizeKey, int variantIdx) {
        // Build fallback chain: start from requested size, step down
        String[] chain;
        // Switching on a null sizeKey throws NullPointerException. Any unrecognised key, including
        // "small", tries only "small".
        switch (sizeKey) {
            case "huge": chain = new String[]{"huge", "big", "medium", "small"}; break;
            case "big": chain = new String[]{"big", "medium", "small"}; break;
            case "medium": chain = new String[]{"medium", "small"}; break;
            default: chain = new String[]{"small"}; break;
        }

        StructureRegistry reg = StructureRegistry.getInstance();
        for (String size : chain) {
            String id = reg.getTreeStructureId(treeType, size, variantIdx);
            // An id is returned only when the registry also contains it; if no size in the chain
            // matches, the result is null and the caller places nothing.
            if (id != null && reg.contains(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Place leaf piles near the tree location (4 attempts).
     * Each pile has a random radius (7-10 blocks), is placed directly on grass,
     * and uses one of three random shapes: single, double, or pyramid.
     */
    private static void placeLeafPiles(ChunkAccess chunk, int localX, int surfaceY, int localZ,
                                       String treeType, RandomSource random, int chunkWorldX, int chunkWorldZ,
                                       int[][] surfaceYCache) {
        BlockState leafState = getLeafBlock(treeType);
        if (leafState == null) return;

        for (int attempt = 0; attempt < LEAF_PILE_ATTEMPTS; attempt++) {
            // Random radius 7-10 blocks from tree trunk
            int radius = LEAF_RADIUS_MIN + random.nextInt(LEAF_RADIUS_MAX - LEAF_RADIUS_MIN + 1);

            // Random angle for direction
            double angle = random.nextDouble() * Math.PI * 2;

            // Calculate new position
            int dx = (int) Math.round(Math.cos(angle) * radius);
            int dz = (int) Math.round(Math.sin(angle) * radius);

            int px = localX + dx;
            int pz = localZ + dz;

            // Must be within chunk bounds
            if (px < 0 || px > 15 || pz < 0 || pz > 15) continue;

            // Use precomputed surface Y (no noise sampling)
            int psy = surfaceYCache[px][pz];

            // Must be on grass, air above
            if (!chunk.getBlockState(new BlockPos(px, psy, pz)).is(Blocks.GRASS_BLOCK)) continue;
            if (!chunk.getBlockState(new BlockPos(px, psy + 1, pz)).isAir()) continue;

            // Random shape: 0=single, 1=double, 2=pyramid
            int shape = random.nextInt(3);

            switch (shape) {
                case 0: // Single leaf
                    setBlockLocal(chunk, px, psy + 1, pz, leafState);
                    break;
                case 1: // Double with offset
                    placeLeafDouble(chunk, px, psy, pz, leafState, random);
                    break;
                case 2: // Pyramid / mushroom cap
                    placeLeafPyramid(chunk, px, psy, pz, leafState);
                    break;
            }
        }
    }

    private static void placeLeafDouble(ChunkAccess chunk, int px, int psy, int pz,
                                        BlockState leafState, RandomSource random) {
        setBlockLocal(chunk, px, psy + 1, pz, leafState);
        // The offset is ±1 or ±2 on each axis independently, so the second leaf can be up to two
        // blocks away diagonally.
        int ox = (random.nextBoolean() ? 1 : -1) * (1 + random.nextInt(2));
        int oz = (random.nextBoolean() ? 1 : -1) * (1 + random.nextInt(2));
        int nx = px + ox, nz = pz + oz;
        if (nx >= 0 && nx <= 15 && nz >= 0 && nz <= 15
            && chunk.getBlockState(new BlockPos(nx, psy, nz)).is(Blocks.GRASS_BLOCK)
            && chunk.getBlockState(new BlockPos(nx, psy + 1, nz)).isAir()) {
            setBlockLocal(chunk, nx, psy + 1, nz, leafState);
        }
    }

    private static void placeLeafPyramid(ChunkAccess chunk, int px, int psy, int pz, BlockState leafState) {
        int[][] cross = {{0,0},{1,0},{-1,0},{0,1},{0,-1}};
        for (int[] d : cross) {
            int nx = px + d[0], nz = pz + d[1];
            if (nx >= 0 && nx <= 15 && nz >= 0 && nz <= 15
                && chunk.getBlockState(new BlockPos(nx, psy, nz)).is(Blocks.GRASS_BLOCK)
                && chunk.getBlockState(new BlockPos(nx, psy + 1, nz)).isAir()) {
                setBlockLocal(chunk, nx, psy + 1, nz, leafState);
            }
        }
        // The cap above the centre is placed whenever that cell is air, even if the centre cell
        // below was not placed.
        if (chunk.getBlockState(new BlockPos(px, psy + 2, pz)).isAir())
            setBlockLocal(chunk, px, psy + 2, pz, leafState);
    }

    /** Leaves with persistent=true so they do not decay. */
    private static BlockState getLeafBlock(String treeType) {
        return switch (treeType.toLowerCase()) {
            case "oak" -> {
                // setValue throws IllegalArgumentException when the block lacks the property. The
                // catch falls back to the default state, which may then decay.
                try { yield Blocks.OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true); }
                catch (Exception _e) { yield Blocks.OAK_LEAVES.defaultBlockState(); }
            }
            case "birch" -> {
                try { yield Blocks.BIRCH_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true); }
                catch (Exception _e) { yield Blocks.BIRCH_LEAVES.defaultBlockState(); }
            }
            case "cherry" -> {
                try { yield Blocks.CHERRY_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true); }
                catch (Exception _e) { yield Blocks.CHERRY_LEAVES.defaultBlockState(); }
            }
            case "maple" -> leafFromMod(ArdaModBlocks.MAPLE_LEAVES.get().defaultBlockState());
            case "apple" -> leafFromMod(ArdaModBlocks.APPLE_LEAVES.get().defaultBlockState());
            case "chestnut" -> leafFromMod(ArdaModBlocks.CHESTNUT_LEAVES.get().defaultBlockState());
            case "pear" -> leafFromMod(ArdaModBlocks.PEAR_LEAVES.get().defaultBlockState());
            case "pine" -> leafFromMod(ArdaModBlocks.PINE_LEAVES.get().defaultBlockState());
            case "plum" -> leafFromMod(ArdaModBlocks.PLUM_LEAVES.get().defaultBlockState());
            case "willow" -> leafFromMod(ArdaModBlocks.WILLOW_LEAVES.get().defaultBlockState());
            // Unknown tree types yield null, and placeLeafPiles then places nothing.
            default -> null;
        };
    }

    /** Set PERSISTENT=true on mod leaves if the block has that property. */
    private static BlockState leafFromMod(BlockState state) {
        try {
            return state.setValue(BlockStateProperties.PERSISTENT, true);
        } catch (Exception _e) {
            return state;
        }
    }

    /** Sugar cane near water, lily pads on water, blue orchids in swamps. */
    private static void generateWetlandPlants(ChunkAccess chunk, int worldX, int worldZ,
                                              BiomeDefinition biome, long seed,
                                              int[][] surfaceY, int sectionMinY, int sectionMaxY,
                                              FeatureSample[][] grid) {
        // Runs for every biome that passed the early return in generate, with no biome flag of its
        // own.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int sy = surfaceY[localX][localZ];
                if (sy < sectionMinY || sy > sectionMaxY) continue;

                int wx = worldX + localX;
                int wz = worldZ + localZ;
                // Reseeds the shared per-thread random for each column. The draw order is lily
                // pad, then cane roll, then cane height, then orchid.
                long pointSeed = seed ^ (wx * -7046029254386353131L) ^ (wz * 7809847782465536322L);
                LegacyRandomSource random = MutableVectors.MutableLegacyRandom.get().rng;
                random.setSeed(pointSeed);

                BlockState surfaceBlock = chunk.getBlockState(new BlockPos(localX, sy, localZ));

                // Lily pads on water surface
                if (surfaceBlock.is(Blocks.WATER)) {
                    BlockState above = chunk.getBlockState(new BlockPos(localX, sy + 1, localZ));
                    if (above.isAir() && random.nextFloat() < 0.05f) {
                        setBlockLocal(chunk, localX, sy + 1, localZ, Blocks.LILY_PAD.defaultBlockState());
                    }
                    // Water columns end here, so no cane or orchid is tried on water.
                    continue;
                }

                // Sugar cane on sand/dirt/grass/mud/gravel adjacent to water
                if (isValidReedBase(surfaceBlock) && random.nextFloat() < 0.08f) {
                    // Check if adjacent to water (4 horizontal neighbours)
                    boolean nearWater = hasAdjacentWater(chunk, localX, sy, localZ);
                    if (nearWater) {
                        int reedHeight = 1 + random.nextInt(3); // 1–3 tall
                        // Verify space above
                        boolean canPlace = true;
                        // All cells up to the rolled height must be air, otherwise no cane is
                        // placed at all rather than a shorter stack.
                        for (int h = 1; h <= reedHeight; h++) {
                            if (!chunk.getBlockState(new BlockPos(localX, sy + h, localZ)).isAir()) {
                                canPlace = false;
                                break;
                            }
                        }
                        if (canPlace) {
                            for (int h = 1; h <= reedHeight; h++) {
                                setBlockLocal(chunk, localX, sy + h, localZ,
                                    Blocks.SUGAR_CANE.defaultBlockState());
                            }
                        }
                    }
                }

                // Blue orchids on mud/grass in swamp biomes
                FeatureSample fs = interpolateSample(grid, localX, localZ, biome);
                // Cane placed above blocks the orchid, because this checks the cell above for air.
                if (fs.isSwamp() && (surfaceBlock.is(Blocks.MUD) || surfaceBlock.is(Blocks.GRASS_BLOCK))) {
                    if (chunk.getBlockState(new BlockPos(localX, sy + 1, localZ)).isAir()) {
                        if (random.nextFloat() < 0.06f) {
                            setBlockLocal(chunk, localX, sy + 1, localZ, Blocks.BLUE_ORCHID.defaultBlockState());
                        }
                    }
                }
            }
        }
    }

    /** Check if the given position is near a water body (within 2 blocks horizontally). */
    private static boolean isNearWater(ChunkAccess chunk, int localX, int sy, int localZ) {
        // Check block at sy+1 (water surface position)
        BlockState above = chunk.getBlockState(new BlockPos(localX, sy + 1, localZ));
        if (above.is(Blocks.WATER)) return true;

        // Check 8 neighbors at +/- 1 and +/- 2 blocks
        int[][] dirs = {{1,0},{-1,0},{0,1},{0,-1},{2,0},{-2,0},{0,2},{0,-2}};
        for (int[] d : dirs) {
            int nx = localX + d[0], nz = localZ + d[1];
            if (nx < 0 || nx > 15 || nz < 0 || nz > 15) continue;
            BlockState neighbor = chunk.getBlockState(new BlockPos(nx, sy, nz));
            if (neighbor.is(Blocks.WATER)) return true;
            // Check above neighbor
            BlockState neighborAbove = chunk.getBlockState(new BlockPos(nx, sy + 1, nz));
            if (neighborAbove.is(Blocks.WATER)) return true;
        }
        return false;
    }

    /** Check if a block type is suitable as a base for sugar cane. */
    private static boolean isValidReedBase(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
            || state.is(Blocks.SAND) || state.is(Blocks.MUD)
            || state.is(Blocks.GRAVEL);
    }

    /** Check if any horizontal neighbor at the given Y level is water. */
    private static boolean hasAdjacentWater(ChunkAccess chunk, int lx, int y, int lz) {
        int[][] dirs = {{1,0},{-1,0},{0,1},{0,-1}};
        for (int[] d : dirs) {
            int nx = lx + d[0], nz = lz + d[1];
            if (nx < 0 || nx > 15 || nz < 0 || nz > 15) continue;
            if (chunk.getBlockState(new BlockPos(nx, y, nz)).is(Blocks.WATER)) return true;
        }
        return false;
    }

    /** Try to place a flower at this column. */
    private static void tryPlaceFlower(ChunkAccess chunk, int localX, int surfaceY, int localZ,
                                       FeatureSample fs, BiomeDefinition biome, long seed,
                                       int worldX, int worldZ) {
        BiomeDefinition.FlowerEntry[] flowers = biome.getFlowers();

        // Per-column seed
        long pointSeed = seed ^ (worldX * 987654321098L) ^ (worldZ * 123456789012L);
        LegacyRandomSource random = MutableVectors.MutableLegacyRandom.get().rng;
        random.setSeed(pointSeed);

        // Iterate flower entries in order
        for (int i = 0; i < flowers.length; i++) {
            // Entries are tried in array order and the first success wins, so earlier entries
            // shadow later ones. For example, two entries at 0.1 each give effective rates 0.1 and
            // 0.09.
            float probability = fs.flowerDensities[i] * flowers[i].maxChance;
            if (random.nextFloat() < probability) {
                BlockState flowerState = getFlowerBlock(flowers[i].flowerType);
                if (flowerState != null) {
                    int si = chunk.getSectionIndex(surfaceY + 1);
                    if (si >= 0 && si < chunk.getSectionsCount()) {
                        // Palette pre-initialisation failures are ignored and the flower is still
                        // placed.
                        try {
                            List<BlockState> states = new ArrayList<>();
                            states.add(flowerState);
                            if (isDoublePlant(flowers[i].flowerType)) {
                                states.add(flowerState.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
                            }
                            ((IPalettedContainerExtension) chunk.getSection(si)
                                .getStates()).arda$preInitPalette(states);
                        } catch (Exception _e) {}
                    }

                    if (isDoublePlant(flowers[i].flowerType)) {
                        placeDoublePlant(chunk, localX, surfaceY + 1, localZ, flowerState);
                    } else {
                        setBlockLocal(chunk, localX, surfaceY + 1, localZ, flowerState);
                    }
                }
                // Once an entry's roll passes, no later entry is tried, even when its block state
                // is null.
                break; // first flower entry that passes the roll wins
            }
        }
    }

    /** Get a flower block state from its type name. */
    private static BlockState getFlowerBlock(String flowerType) {
        return switch (flowerType.toLowerCase()) {
            case "dandelion" -> Blocks.DANDELION.defaultBlockState();
            case "poppy" -> Blocks.POPPY.defaultBlockState();
            case "azure_bluet" -> Blocks.AZURE_BLUET.defaultBlockState();
            case "red_tulip" -> Blocks.RED_TULIP.defaultBlockState();
            case "orange_tulip" -> Blocks.ORANGE_TULIP.defaultBlockState();
            case "white_tulip" -> Blocks.WHITE_TULIP.defaultBlockState();
            case "pink_tulip" -> Blocks.PINK_TULIP.defaultBlockState();
            case "oxeye_daisy" -> Blocks.OXEYE_DAISY.defaultBlockState();
            case "cornflower" -> Blocks.CORNFLOWER.defaultBlockState();
            case "lily_of_the_valley" -> Blocks.LILY_OF_THE_VALLEY.defaultBlockState();
            case "allium" -> Blocks.ALLIUM.defaultBlockState();
            case "sunflower" -> Blocks.SUNFLOWER.defaultBlockState();
            case "lilac" -> Blocks.LILAC.defaultBlockState();
            case "rose_bush" -> Blocks.ROSE_BUSH.defaultBlockState();
            case "peony" -> Blocks.PEONY.defaultBlockState();
            // Modded flowers
            case "shire_heather" -> ArdaModBlocks.SHIRE_HEATHER.get().defaultBlockState();
            case "lavander" -> ArdaModBlocks.LAVANDER.get().defaultBlockState();
            case "bluebell" -> ArdaModBlocks.BLUEBELL.get().defaultBlockState();
            case "asphodel" -> ArdaModBlocks.ASPHODEL.get().defaultBlockState();
            case "wild_flax" -> ArdaModBlocks.WILD_FLAX.get().defaultBlockState();
            case "marigold" -> ArdaModBlocks.MARIGOLD.get().defaultBlockState();
            // Unknown flower names fall back to dandelion instead of null.
            default -> Blocks.DANDELION.defaultBlockState();
        };
    }

    /** Check if a flower type is a double plant. */
    private static boolean isDoublePlant(String flowerType) {
        return switch (flowerType.toLowerCase()) {
            case "sunflower", "lilac", "rose_bush", "peony" -> true;
            default -> false;
        };
    }

    /** Place a 2-block tall double plant (bottom + upper half). */
    private static void placeDoublePlant(ChunkAccess chunk, int lx, int y, int lz, BlockState bottomState) {
        // Place lower half
        setBlockLocal(chunk, lx, y, lz, bottomState);
        // Place upper half (only if the column is empty)
        try {
            BlockState upper = bottomState.setValue(
                    BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
            if (chunk.getBlockState(new BlockPos(lx, y + 1, lz)).isAir()) {
                setBlockLocal(chunk, lx, y + 1, lz, upper);
            }
        } catch (Exception _e) {}
    }

    // ============================================================
    //  Boulders
    // ============================================================

    /**
     * Generate a boulder for a chunk based on biome-driven chance.
     * Called before tree placement.
     */
    private static void generateBoulders(ChunkAccess chunk, int worldX, int worldZ,
                                          FeatureSample centerFs, BiomeDefinition biome,
                                          long seed, int[][] surfaceY,
                                          int sectionMinY, int sectionMaxY, ServerLevel level) {
        BiomeDefinition.BoulderParams bp = biome.getBoulders();

        // Per-chunk seed for deterministic decisions
        long chunkSeed = seed ^ (worldX * 341873128712L) ^ (worldZ * 132897987541L);
        LegacyRandomSource random = MutableVectors.MutableLegacyRandom.get().rng;
        random.setSeed(chunkSeed);

        // Compute hilliness [0..1] from terrain params
        float hilliness = 0;
        if (biome.hasTerrainType()) {
            float ttv = centerFs.terrainTypeValue;
            float ft = biome.getTerrainType().flatThreshold;
            // Maps terrain above flatThreshold onto 0..1. For example, threshold 0.4 and value 0.7
            // give 0.3 / 0.6 = 0.5.
            if (ttv > ft) hilliness = Math.min(1.0f, (ttv - ft) / (1.0f - ft));
        } else if (biome.hasTerrainForms()) {
            hilliness = centerFs.terrainTypeValue;
        }

        // Compute forestness [0..1] from average tree density
        float forestness = Math.min(1.0f, centerFs.avgTreeDensity * 2.0f);

        // Effective chance: base + hill bonus, penalized by forest
        float chance = bp.baseChancePerChunk + bp.hillChanceBonus * hilliness;
        // For example, base 0.02 plus bonus 0.1 at hilliness 0.5 gives 0.07. A penalty of 0.5 at
        // forestness 0.5 then leaves 0.07 × 0.75 = 0.0525.
        chance *= (1.0f - bp.forestChancePenalty * forestness);
        chance = Math.max(0, Math.min(1.0f, chance));

        float roll = random.nextFloat();
        if (roll >= chance) return;

        // Pick a random column in the chunk
        int localX = random.nextInt(16);
        int localZ = random.nextInt(16);
        int sy = surfaceY[localX][localZ];

        // Check surface block — skip if water, placed on sand/gravel (except lake bottoms)
        BlockState groundBlock = chunk.getBlockState(new BlockPos(worldX + localX, sy, worldZ + localZ));
        BlockState aboveBlock = chunk.getBlockState(new BlockPos(worldX + localX, sy + 1, worldZ + localZ));
        if (groundBlock.is(Blocks.WATER)) return;
        // Allow sand/gravel only at lake bottoms (water directly above); reject beach/sand terrain
        boolean onLakeBottom = (groundBlock.is(Blocks.SAND) || groundBlock.is(Blocks.GRAVEL))
                && aboveBlock.is(Blocks.WATER);
        // Sand and gravel are allowed only with water directly above, as a lake bed. Other ground
        // types pass without further checks.
        if ((groundBlock.is(Blocks.SAND) || groundBlock.is(Blocks.GRAVEL)) && !onLakeBottom) return;

        // Compute effective size from hill multiplier, forest penalty
        float sizeMultiplier = 1.0f + (bp.hillSizeMultiplier - 1.0f) * hilliness
                - bp.forestSizePenalty * forestness;
        // Floored at 0.3 so a heavy forest penalty cannot shrink or invert the boulder.
        sizeMultiplier = Math.max(0.3f, sizeMultiplier);

        // Generate rock parameters from the roll
        float rawRadius = bp.radiusMin + random.nextFloat() * (bp.radiusMax - bp.radiusMin);
        // Radius is at least 1 after scaling.
        int radius = Math.max(1, Math.round(rawRadius * sizeMultiplier));
        float sink = BOULDER_SINK_MIN + random.nextFloat() * (BOULDER_SINK_MAX - BOULDER_SINK_MIN);
        // Sink 0.5 centres the boulder on the surface, lower sink lifts it and higher sink buries
        // it. For example, radius 4 with sink 0.3 gives +2, and with sink 0.8 gives -2.
        int centerY = sy + Math.round(radius * (1.0f - 2.0f * sink));

        // Deformation
        int squishAxis = random.nextBoolean() ? 0 : 2; // X or Z
        // Squish is in 0.8..1.0 along the chosen horizontal axis.
        float squish = 0.8f + random.nextFloat() * 0.2f;

        // Chipped edge normal
        boolean chipped = random.nextFloat() < bp.chippedChance;
        float chipNX = 0, chipNY = 0, chipNZ = 0, chipD = 0;
        if (chipped) {
            chipNX = random.nextFloat() * 2.0f - 1.0f;
            // The Y component starts in 0..0.4, so the cut normal leans sideways and never points
            // down. The length check avoids dividing by zero.
            chipNY = random.nextFloat() * 0.4f;
            chipNZ = random.nextFloat() * 2.0f - 1.0f;
            float len = (float) Math.sqrt(chipNX * chipNX + chipNY * chipNY + chipNZ * chipNZ);
            if (len > 1e-6f) { chipNX /= len; chipNY /= len; chipNZ /= len; }
            // Cut depth is 20..50% of the radius.
            chipD = radius * (0.2f + random.nextFloat() * 0.3f);
        }

        // Chipped top/bottom cut
        boolean chippedH = random.nextFloat() < bp.chippedChance;
        float chipHNX = 0, chipHNY = 0, chipHNZ = 0, chipHD = 0;
        if (chippedH) {
            // Mostly vertical (up or down) with slight lateral tilt
            chipHNX = (random.nextFloat() - 0.5f) * 0.5f;
            // Y is ±1 with lateral tilt of at most ±0.25, so after normalising the cut is near
            // horizontal, on the top or the bottom.
            chipHNY = random.nextBoolean() ? 1.0f : -1.0f;
            chipHNZ = (random.nextFloat() - 0.5f) * 0.5f;
            float len = (float) Math.sqrt(chipHNX * chipHNX + chipHNY * chipHNY + chipHNZ * chipHNZ);
            if (len > 1e-6f) { chipHNX /= len; chipHNY /= len; chipHNZ /= len; }
            // Cut depth is 15..40% of the radius.
            chipHD = radius * (0.15f + random.nextFloat() * 0.25f);
        }

        // Block mix type
        long posSeed = chunkSeed ^ (localX * 31L) ^ (localZ * 97L);
        // Normally 0..4. Math.abs(Long.MIN_VALUE) stays negative, giving -3, which
        // chooseBoulderBlock's default maps to stone.
        int mixType = (int) (Math.abs(posSeed) % 5);

        int worldCenterX = worldX + localX;
        int worldCenterZ = worldZ + localZ;

        BoulderPlacementSystem.enqueue(new BoulderPlacementRequest(
            level, worldCenterX, centerY, worldCenterZ,
            radius, squishAxis, squish,
            chipped, chipNX, chipNY, chipNZ, chipD,
            chippedH, chipHNX, chipHNY, chipHNZ, chipHD,
            mixType, bp.vineChance, posSeed
        ));
    }

    // ============================================================
    //  Boulder block selection
    // ============================================================

    public static BlockState chooseBoulderBlock(int mixType, float dist2, float r2, RandomSource random) {
        // t is 0 at the centre and 1 at distance sqrt(r2). r2 must be positive, and points past r2
        // give t above 1.
        float t = (float) Math.sqrt(dist2 / r2);
        return switch (mixType) {
            case 0 -> {
                // Stone / Cobblestone
                float chance = t * 0.5f;
                // The cobble share grows from 0 at the centre to 50% at t = 1.
                yield random.nextFloat() < chance
                    ? Blocks.COBBLESTONE.defaultBlockState()
                    : Blocks.STONE.defaultBlockState();
            }
            case 1 -> {
                // Mossy Stone
                float r = random.nextFloat();
                float mossyChance = t * 0.25f;
                float cobbleChance = t * 0.45f;
                // At t = 1 this is 25% mossy cobble, 20% cobble and 55% stone from one shared
                // draw.
                yield r < mossyChance
                    ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                    : r < cobbleChance
                        ? Blocks.COBBLESTONE.defaultBlockState()
                        : Blocks.STONE.defaultBlockState();
            }
            case 2 -> Blocks.ANDESITE.defaultBlockState();
            case 3 -> Blocks.GRANITE.defaultBlockState();
            case 4 -> Blocks.DIORITE.defaultBlockState();
            default -> Blocks.STONE.defaultBlockState();
        };
    }

    // ============================================================
    //  Grass + understory — per-biome
    // ============================================================

    private static final int UNDERSTORY_COUNT = 5;
    private static final float WHEAT_BLEND_MARGIN = 0.15f;  // blend zone half-width around wheatgrass threshold

    /**
     * Place short/tall grass + wheatgrass + understory + flowery grass across the chunk,
     * using the biome's grass parameters (total chance, wheatgrass threshold,
     * understory and flowery grass chances).
     */
    private static void generateGrass(ChunkAccess chunk, int worldX, int worldZ,
                                       WorldParameterMap paramMap, BiomeDefinition biome,
                                       long seed, int[][] externalSurfaceY) {
        BiomeDefinition.GrassParams gp = biome.getGrass();

        // 1. Cache surfaceY + sample both noise channels per column.
        int[][] surfaceYCache = new int[16][16];
        double[][] grassNoiseCache = new double[16][16];
        double[][] wheatNoiseCache = new double[16][16];
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = worldX + x;
                int wz = worldZ + z;
                surfaceYCache[x][z] = externalSurfaceY != null ? externalSurfaceY[x][z]
                        : paramMap.sampleSurfaceY(wx, wz);
                grassNoiseCache[x][z] = paramMap.sampleGrassType(wx, wz);
                wheatNoiseCache[x][z] = paramMap.sampleWheatgrass(wx, wz);
            }
        }

        // 2. Pre-init the chunk palettes with the grass-family states.
        preInitGrassPalettes(chunk, gp);

        // 3. Place per column.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int sy = surfaceYCache[localX][localZ];

                // only place above blocks worth decorating
                BlockState surface = chunk.getBlockState(new BlockPos(localX, sy, localZ));
                if (!(surface.is(Blocks.GRASS_BLOCK) || surface.is(Blocks.MUD))) continue;
                if (surface.is(Blocks.WATER)) continue;
                if (!chunk.getBlockState(new BlockPos(localX, sy + 1, localZ)).isAir()) continue;
                // Together with the checks above, only grass blocks with air directly above get
                // decoration.
                if (!surface.is(Blocks.GRASS_BLOCK)) continue; // mod decor needs grassy ground

                int wx = worldX + localX;
                int wz = worldZ + localZ;
                // Reseeds the shared per-thread random per column. The draw order is gate, wheat
                // blend, then the chosen branch's draws.
                long pointSeed = seed ^ (wx * 6364136223846793005L) ^ (wz * 1442695040888963407L);
                LegacyRandomSource random = MutableVectors.MutableLegacyRandom.get().rng;
                random.setSeed(pointSeed);

                // grass-family gate
                if (random.nextFloat() >= gp.totalChance) continue;

                float grassNoise = (float) grassNoiseCache[localX][localZ];
                float wheatNoise = (float) wheatNoiseCache[localX][localZ];

                // smooth wheatgrass blend: inside the gradient band, sample a probability
                float blendLow = gp.wheatgrassThreshold - WHEAT_BLEND_MARGIN;
                float blendHigh = gp.wheatgrassThreshold + WHEAT_BLEND_MARGIN;
                boolean isWheat;
                if (wheatNoise >= blendHigh) {
                    isWheat = true;
                } else if (wheatNoise > blendLow) {
                    // Inside the band the wheat chance rises from 0 at blendLow to 1 at blendHigh.
                    // For example, threshold 0.5 gives a band of 0.35..0.65.
                    float t = smoothstep((wheatNoise - blendLow) / (2.0f * WHEAT_BLEND_MARGIN));
                    isWheat = random.nextFloat() < t;
                } else {
                    isWheat = false;
                }

                if (isWheat) {
                    placeWheatgrass(chunk, localX, sy, localZ, grassNoise, random);
                } else if (gp.understoryChance > 0 && random.nextFloat() < gp.understoryChance) {
                    placeUnderstory(chunk, localX, sy, localZ, random);
                } else if (gp.floweryGrassChance > 0 && random.nextFloat() < gp.floweryGrassChance) {
                    setBlockLocal(chunk, localX, sy + 1, localZ, ArdaModBlocks.FLOWERY_GRASS.get().defaultBlockState());
                } else {
                    placeNormalGrass(chunk, localX, sy, localZ, grassNoise, random);
                }
            }
        }
    }

    /**
     * Place wheatgrass or tall wheatgrass based on local grass noise and random roll.
     * Higher grass noise favours tall wheatgrass.
     */
    private static void placeWheatgrass(ChunkAccess chunk, int localX, int sy, int localZ,
                                         float grassNoise, RandomSource random) {
        float[] w = grassWeights(grassNoise);

        // Tall wheatgrass is chosen with probability wTall, and short wheatgrass takes both other
        // weights.
        if (random.nextFloat() < w[0] + w[1]) {
            // short wheatgrass
            setBlockLocal(chunk, localX, sy + 1, localZ, ArdaModBlocks.WHEATGRASS.get().defaultBlockState());
        } else {
            // tall wheatgrass
            BlockState bottom = ArdaModBlocks.TALL_WHEAT_GRASS.get().defaultBlockState();
            setBlockLocal(chunk, localX, sy + 1, localZ, bottom);
            try {
                if (chunk.getBlockState(new BlockPos(localX, sy + 2, localZ)).isAir())
                    setBlockLocal(chunk, localX, sy + 2, localZ, bottom.setValue(
                        BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
            } catch (Exception _e) {}
        }
    }

    /** Place a random understory block at sy+1. */
    private static void placeUnderstory(ChunkAccess chunk, int localX, int sy, int localZ,
                                         RandomSource random) {
        BlockState blockState = switch (random.nextInt(UNDERSTORY_COUNT)) {
            case 0 -> ArdaModBlocks.THISTLE.get().defaultBlockState();
            case 1 -> ArdaModBlocks.WILD_PIPE_WEED.get().defaultBlockState();
            case 2 -> ArdaModBlocks.NETTLES.get().defaultBlockState();
            case 3 -> Blocks.FERN.defaultBlockState();
            default -> ArdaModBlocks.CLOVER.get().defaultBlockState();
        };
        setBlockLocal(chunk, localX, sy + 1, localZ, blockState);
    }

    /**
     * Three-way grass-model blend. Maps grass noise [-1,1] to t in [0,1] and
     * produces smoothstep weights for modded short, vanilla short and tall grass.
     * Shared by wheatgrass tall/short selection and normal-grass selection.
     * The returned array is a shared per-thread buffer.
     *
     * @param grassNoise grass noise value in [-1,1]
     * @return {wModded, wVanilla, wTall} — probability weights summing to 1
     */
    private static float[] grassWeights(float grassNoise) {
        // Noise -1..1 maps to t 0..1 and is clamped outside that range. At t = 0.5 both smoothstep
        // inputs are 0, and at the ends only one of them is non-zero.
        float t = Math.max(0f, Math.min(1f, (grassNoise + 1f) * 0.5f));
        float wMod  = smoothstep(Math.max(0f, 1f - 2f * t));             // fades out at t=0.5
        float wTall = smoothstep(Math.max(0f, 2f * t - 1f));             // fades in at t=0.5
        // Vanilla short grass takes whatever the other two leave, floored at 0.
        float wVanilla = Math.max(0f, 1f - wMod - wTall);
        // The returned buffer is overwritten by the next call, so callers must read it before
        // calling again.
        float[] w = FeatureSample.TL_GRASS_WEIGHTS.get();
        w[0] = wMod; w[1] = wVanilla; w[2] = wTall;
        return w;
    }

    /**
     * Place normal grass at sy+1, choosing between modded short grass,
     * vanilla short grass and vanilla tall grass using {@link #grassWeights}.
     */
    private static void placeNormalGrass(ChunkAccess chunk, int localX, int sy, int localZ,
                                         float grassNoise, RandomSource random) {
        float[] w = grassWeights(grassNoise);
        float r = random.nextFloat();
        if (r < w[0]) {
            setBlockLocal(chunk, localX, sy + 1, localZ, ArdaModBlocks.SHORT_GRASS.get().defaultBlockState());
        } else if (r < w[0] + w[1]) {
            setBlockLocal(chunk, localX, sy + 1, localZ, Blocks.SHORT_GRASS.defaultBlockState());
        } else {
            try {
                BlockState bottom = Blocks.TALL_GRASS.defaultBlockState();
                setBlockLocal(chunk, localX, sy + 1, localZ, bottom);
                if (chunk.getBlockState(new BlockPos(localX, sy + 2, localZ)).isAir())
                    setBlockLocal(chunk, localX, sy + 2, localZ, bottom.setValue(
                        BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
            } catch (Exception _e) {
                // If the tall grass half property is missing, the lower cell is overwritten with
                // short grass instead.
                setBlockLocal(chunk, localX, sy + 1, localZ, Blocks.SHORT_GRASS.defaultBlockState());
            }
        }
    }

    /**
     * Pre-init chunk section palettes for all grass-family blocks
     * that {@link #generateGrass} will place.
     */
    private static void preInitGrassPalettes(ChunkAccess chunk, BiomeDefinition.GrassParams gp) {
        List<BlockState> states = new ArrayList<>();
        // normal grass
        states.add(ArdaModBlocks.SHORT_GRASS.get().defaultBlockState());
        states.add(Blocks.SHORT_GRASS.defaultBlockState());
        states.add(Blocks.TALL_GRASS.defaultBlockState());
        // wheatgrass
        if (gp.wheatgrassThreshold < 1f) {
            states.add(ArdaModBlocks.WHEATGRASS.get().defaultBlockState());
            states.add(ArdaModBlocks.TALL_WHEAT_GRASS.get().defaultBlockState());
        }
        // understory
        if (gp.understoryChance > 0) {
            states.add(ArdaModBlocks.THISTLE.get().defaultBlockState());
            states.add(ArdaModBlocks.WILD_PIPE_WEED.get().defaultBlockState());
            states.add(ArdaModBlocks.NETTLES.get().defaultBlockState());
            states.add(Blocks.FERN.defaultBlockState());
            states.add(ArdaModBlocks.CLOVER.get().defaultBlockState());
        }
        // Flowery grass
        if (gp.floweryGrassChance > 0) {
            states.add(ArdaModBlocks.FLOWERY_GRASS.get().defaultBlockState());
        }
        for (int si = 0; si < chunk.getSectionsCount(); si++) {
            try {
                ((IPalettedContainerExtension) chunk.getSection(si)
                    .getStates()).arda$preInitPalette(states);
            } catch (Exception _e) {}
        }
    }

    // ============================================================
    //  Block placement helper (writes directly to the chunk section)
    // ============================================================

    private static void setBlockLocal(ChunkAccess chunk, int localX, int y, int localZ, BlockState state) {
        // Clamp to the chunk bounds so the call always writes to this chunk.
        localX = Math.max(0, Math.min(15, localX));
        localZ = Math.max(0, Math.min(15, localZ));
        int si = chunk.getSectionIndex(y);
        if (si >= 0 && si < chunk.getSectionsCount()) {
            chunk.getSection(si).setBlockState(localX, y & 15, localZ, state, false);
            // Post-placement column top tracking for the heightmap pass
            if (!state.isAir()) {
                // Updates whatever ColumnTopY instance get() returns, so generate() must have
                // called init() on it before any placement in this chunk.
                MutableVectors.ColumnTopY.get().update(localX, localZ, y);
            }
        }
    }

    // ============================================================
    //  Utilities
    // ============================================================

    private static float bilerp(float v00, float v10, float v01, float v11, float tx, float tz) {
        // Interpolates along x for both rows first, then along z between them.
        return WorldParameterMap.lerp(
            WorldParameterMap.lerp(v00, v10, tx),
            WorldParameterMap.lerp(v01, v11, tx), tz);
    }

    private static float smoothstep(float t) {
        return WorldParameterMap.smoothstep(t);
    }

    /**
     * Get the curvature value for a grid point from the precomputed chunk-local curvature array.
     * Returns NaN if no array is provided.
     * Grid local positions are clamped to [0, 15] for edge safety.
     */
    private static float getCurvatureForGrid(float[][] precomputedCurvature, int localX, int localZ) {
        // NaN stands for no curvature data. Otherwise grid point 4 (local 16) reads column 15.
        if (precomputedCurvature == null) return Float.NaN;
        int x = Math.max(0, Math.min(15, localX));
        int z = Math.max(0, Math.min(15, localZ));
        return precomputedCurvature[x][z];
    }
}
