/*
 * Builds terrain for this chunk generator in 16-block vertical slices counted up from Y -2032,
 * because fillFromNoise leaves chunks untouched. Callers either queue slice indices with
 * setActiveSlices, which buildSurface uses and then clears, or call generateSlicesDirectly. Each
 * slice samples the WorldParameterMap singleton once per column and adds a curvature term.
 * blockForPos then picks each block, and whole sections are written through the paletted-container
 * extension, with a per-block fallback. A shared write-sequence counter is bumped around those
 * writes. createBiomes fills every biome container with one fixed biome, and surface-slice sets
 * can be computed ahead of time on an executor and cached per chunk.
 */
package net.mcreator.arda.procedures;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Extended ChunkGenerator that can generate terrain in separate slices.
 * Uses WorldParameterMap + BiomeDefinition for parametric terrain.
 *
 * Layers (top to bottom):
 * - Biome surface blocks (from BiomeDefinition)
 * - Stone
 * - Deepslate
 * - Bedrock
 */
public class SlicedChunkGeneratorProcedure extends ChunkGenerator {

    /**
     * The codec holds only the biome source, so no generator settings are saved; decoding goes
     * through the one-argument constructor.
     */
    public static final MapCodec<SlicedChunkGeneratorProcedure> CODEC =
        RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
            ).apply(instance, SlicedChunkGeneratorProcedure::new));

    /**
     * Pending slice indices per chunk. setActiveSlices writes them and buildSurface reads and
     * removes them; the map is static, so every generator instance and thread shares it.
     */
    private static final ConcurrentHashMap<ChunkPos, Set<Integer>> activeSlices = new ConcurrentHashMap<>();
    /**
     * Per-chunk sets of slice indices that hold sampled surface heights. Only the background task
     * from warmSurfaceSliceCache fills it, and evictSurfaceSliceCache clears entries.
     */
    private static final ConcurrentHashMap<ChunkPos, Set<Integer>> surfaceSliceCache = new ConcurrentHashMap<>();
    /**
     * Chunks whose surface-slice task has been submitted but not finished; add returning false is
     * what stops a second submission for the same chunk.
     */
    private static final ConcurrentHashMap.KeySetView<ChunkPos, Boolean> surfaceSliceWarming = ConcurrentHashMap.newKeySet();

    // Cached block states
    private static final BlockState BEDROCK = Blocks.BEDROCK.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState SAND = Blocks.SAND.defaultBlockState();
    private static final BlockState GRAVEL = Blocks.GRAVEL.defaultBlockState();

    private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();

    // Per-thread scratch buffer holding one section's block states
    private static final ThreadLocal<BlockState[]> BLOCK_DATA_CACHE =
        ThreadLocal.withInitial(() -> new BlockState[4096]);

    // Test biome: fill all chunks with this biome instead of vanilla
    private static final ResourceKey<Biome> TEST_BIOME_KEY;
    static {
        // Runs once at class load, so registration and map setup happen before any generateSlice
        // call asks WorldParameterMap.getInstance(); both maps are seeded with the constant 12345,
        // not with a world seed.
        BiomeRegistryProcedure.registerBiomes();
        GlobalHeightMap.init(12345L);
        BiomeDefinition testBiome = BiomeDefinition.createTestPlains();
        // The map is built around the single test plains definition, which generateSlice later
        // reads back through paramMap.getBiome().
        WorldParameterMap.init(12345L, testBiome);

        // Only the key is made here; the holder is looked up at generation time in createBiomes
        // and generateSlice, when registry access may exist.
        TEST_BIOME_KEY = ResourceKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("arda", "test_biom")
        );
    }

    /**
     * All generation state is static, so instances differ only in the biome source handed to the
     * base class.
     */
    public SlicedChunkGeneratorProcedure(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * The set is copied, so later changes to the caller's set do not alter the pending work; a
     * second call for the same chunk replaces the earlier set.
     */
    public static void setActiveSlices(ChunkPos chunkPos, Set<Integer> slices) {
        activeSlices.put(chunkPos, new HashSet<>(slices));
    }

    /**
     * Writes the slices at once without going through activeSlices; shifting by 4 turns chunk
     * coordinates into block coordinates, for example chunk x 3 becomes block x 48.
     */
    public static void generateSlicesDirectly(ChunkAccess chunk, Set<Integer> slices) {
        ChunkPos chunkPos = chunk.getPos();
        int chunkX = chunkPos.x << 4;
        int chunkZ = chunkPos.z << 4;

        for (int sliceIndex : slices) {
            // 254 slices of 16 blocks span 4064 blocks, the same as getGenDepth, so slice 253
            // covers Y 2016 to 2031; indices outside 0..253 are skipped without notice.
            if (sliceIndex >= 0 && sliceIndex < 254) {
                int minY = getSliceMinY(sliceIndex);
                int maxY = getSliceMaxY(sliceIndex);
                generateSlice(chunk, minY, maxY, chunkX, chunkZ);
            }
        }
    }

    /**
     * Only chunks with a queued, non-empty slice set are written; other chunks pass through this
     * stage with nothing placed, since no other step here adds blocks.
     */
    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structures,
                            RandomState random, ChunkAccess chunk) {
        ChunkPos chunkPos = chunk.getPos();
        Set<Integer> slicesToGenerate = activeSlices.get(chunkPos);

        if (slicesToGenerate == null || slicesToGenerate.isEmpty()) {
            return;
        }

        int chunkX = chunkPos.x << 4;
        int chunkZ = chunkPos.z << 4;

        for (int sliceIndex : slicesToGenerate) {
            if (sliceIndex >= 0 && sliceIndex < 254) {
                int minY = getSliceMinY(sliceIndex);
                int maxY = getSliceMaxY(sliceIndex);
                generateSlice(chunk, minY, maxY, chunkX, chunkZ);
            }
        }

        // The entry is removed only after every slice is written, so a later call for the same
        // position does not redo them; if generateSlice throws, the entry stays queued.
        activeSlices.remove(chunkPos);
    }

    /**
     * Generate a specific Y-range slice of the chunk using the parametric terrain system.
     * Batch-fills LevelChunkSection blocks via PalettedContainer extension
     * (4096 blocks per section as a single operation instead of per-block method calls).
     */
    private static void generateSlice(ChunkAccess chunk, int minY, int maxY, int chunkX, int chunkZ) {
        // One surface-block set, taken from the map's biome, serves the whole slice, whereas
        // getBlockForPosition takes it from each sample's own biome.
        WorldParameterMap paramMap = WorldParameterMap.getInstance();
        BiomeDefinition.SurfaceBlocks sb = paramMap.getBiome().getSurface();

        // Pre-warm lake cache for this chunk
        paramMap.prewarmLakeCache(chunkX, chunkZ);

        // Pre-calculate surface heights and biome parameters for all columns (cache for later use)
        int[][] surfaceYCache = new int[16][16];
        // These 16x16 caches cover all 256 columns whatever the slice height, so each slice of the
        // same chunk samples the terrain again.
        TerrainSample[][] tsCache = new TerrainSample[16][16];

        // Pre-sample raw normal surface heights (before curvature smooth)
        // so curvature can be computed cheaply with cross-chunk border sampling
        float[][] normalSurfaceYRaw = new float[16][16];
        // Raw heights are stored first so that neighbour lookups inside the chunk reuse them, and
        // only edge columns need extra samples.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                normalSurfaceYRaw[x][z] = paramMap.sampleNormalSurfaceY(chunkX + x, chunkZ + z);
            }
        }

        // Compute laplacian: raw - avg(4 neighbors) with cross-chunk border lookups
        float[][] curvatureCache = new float[16][16];
        // Edge columns sample one block outside the chunk, so a column on a chunk border gets the
        // same curvature the neighbouring chunk would compute.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                float center = normalSurfaceYRaw[x][z];
                float n = (z > 0) ? normalSurfaceYRaw[x][z - 1]
                          : paramMap.sampleNormalSurfaceY(chunkX + x, chunkZ + z - 1);
                float s = (z < 15) ? normalSurfaceYRaw[x][z + 1]
                          : paramMap.sampleNormalSurfaceY(chunkX + x, chunkZ + z + 1);
                float e = (x < 15) ? normalSurfaceYRaw[x + 1][z]
                          : paramMap.sampleNormalSurfaceY(chunkX + x + 1, chunkZ + z);
                float w = (x > 0) ? normalSurfaceYRaw[x - 1][z]
                          : paramMap.sampleNormalSurfaceY(chunkX + x - 1, chunkZ + z);
                // For example, a centre of 70 with neighbours 68, 68, 72 and 68 averages 69 and
                // gives curvature +1; positive values mark bumps and negative values mark hollows.
                curvatureCache[x][z] = center - (n + s + e + w) * 0.25f;
            }
        }

        // Pre-sample with curvature for each column
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The two-argument sampling uses this curvature value; the resulting surfaceY and
                // flags drive blockForPos for every Y in this column.
                TerrainSample ts =
                    paramMap.sampleTerrain(chunkX + x, chunkZ + z, curvatureCache[x][z]);
                surfaceYCache[x][z] = ts.surfaceY;
                tsCache[x][z] = ts;
            }
        }

        // Section indices for this Y-range
        int firstSectionIndex = chunk.getSectionIndex(minY);
        // With the chunk's minimum at -2032, as getMinY returns, a 16-aligned slice maps to a
        // single section, so both indices are usually equal.
        int lastSectionIndex = chunk.getSectionIndex(maxY);

        // Seqlock: bump the chunk's write sequence before and after all section writes
        chunk.getData(ArdaAttachmentsProcedure.CHUNK_WRITE_SEQ.get()).incrementAndGet();
        // The finally block makes the closing increment run even when a section write throws, so
        // the increments always come in pairs around this block.
        try {
            for (int si = firstSectionIndex; si <= lastSectionIndex; si++) {
                // Indices outside the chunk's section range are skipped, which keeps getSection
                // from being asked for a section that does not exist.
                if (si < 0 || si >= chunk.getSectionsCount()) continue;

                LevelChunkSection section = chunk.getSection(si);

                // Accessor for extension interface
                net.mcreator.arda.IPalettedContainerExtension ext =
                    (net.mcreator.arda.IPalettedContainerExtension) section.getStates();

                // Reset resize counter before batch fill
                ext.arda$resetResizeCount();

                // Fill section data from low to high Y
                int sectionBaseY = chunk.getMinY() + si * 16;
                // Clamping keeps the writes inside both the slice and this section; for an aligned
                // slice this covers local Y 0 to 15.
                int sectionMinY = Math.max(minY, sectionBaseY);
                int sectionMaxY = Math.min(maxY, sectionBaseY + 15);

                // The buffer is reused per thread, and clearing it to null leaves positions
                // outside the slice range empty, which the fallback loop skips.
                BlockState[] blockData = BLOCK_DATA_CACHE.get();
                Arrays.fill(blockData, null);

                for (int y = sectionMinY; y <= sectionMaxY; y++) {
                    int localY = y - sectionBaseY;
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            // The index layout is x + z*16 + localY*256; for example, x 3, z 2 and
                            // localY 1 give 3 + 32 + 256 = 291.
                            blockData[x + z * 16 + localY * 256] =
                                blockForPos(y, surfaceYCache[x][z], tsCache[x][z], sb);
                        }
                    }
                }

                // Try batch fill via PalettedContainer extension
                boolean filled = false;
                try {
                    filled = ext.arda$fillSection(blockData);
                } catch (Exception e) {
                    // Treated as not filled; per-block fallback below
                }

                // The fallback writes only non-null entries one block at a time, passing false so
                // that setBlockState does not take the container's lock.
                if (!filled) {
                    net.mcreator.arda.ArdaDiagnostics.log(
                        "[DIAG][SlicedGen] fillSection=false for section=" + si + " using setBlockState fallback");
                    for (int y = sectionMinY; y <= sectionMaxY; y++) {
                        int localY = y - sectionBaseY;
                        for (int x = 0; x < 16; x++) {
                            for (int z = 0; z < 16; z++) {
                                BlockState bs = blockData[x + z * 16 + localY * 256];
                                if (bs != null) {
                                    section.setBlockState(x, localY, z, bs, false);
                                }
                            }
                        }
                    }
                }

                // Recalculate block counts after bulk fill
                section.recalcBlockCounts();

                // Re-fill this section's biomes with the test biome
                try {
                    // Biomes are written again after the blocks, 64 entries being the 4x4x4 biome
                    // cells of one section; without registry access the step is skipped, and
                    // failures are only logged, so the block data stays.
                    var registryAccess = net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure.getRegistryAccess();
                    if (registryAccess != null) {
                        var biomeHolder = registryAccess.lookupOrThrow(Registries.BIOME).getOrThrow(TEST_BIOME_KEY);
                        Holder<Biome>[] biomeGrid = new Holder[64];
                        java.util.Arrays.fill(biomeGrid, biomeHolder);
                        net.mcreator.arda.IPalettedContainerExtension biomeExt =
                            (net.mcreator.arda.IPalettedContainerExtension) section.getBiomes();
                        biomeExt.arda$fillBiomes(biomeGrid);
                    }
                } catch (Exception e) {
                    net.mcreator.arda.ArdaDiagnostics.log("[DIAG][SlicedGen] biome refill failed for section=" + si + ": " + e.getMessage());
                }

                // When debug logging is on, one line per written section is appended to
                // light_debug.log in the working directory, and any I/O error is ignored.
                if (net.mcreator.arda.ArdaConfig.isDebugLoggingEnabled()) {
                    try (java.io.FileWriter fw = new java.io.FileWriter("light_debug.log", true);
                         java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
                        pw.println("[SLICE_SECTION_WRITTEN] chunk=" + chunk.getPos()
                            + " section=" + si
                            + " sectionBaseY=" + sectionBaseY
                            + " sectionMinY=" + sectionMinY
                            + " sectionMaxY=" + sectionMaxY
                            + " hasOnlyAirAfter=" + section.hasOnlyAir()
                            + " filledViaFillSection=" + filled
                            + " thread=" + Thread.currentThread().getName()
                            + " nanoTime=" + System.nanoTime());
                    } catch (Exception ignored) {}
                }

                // Verify no resizes occurred during batch fill
                int resizes = ext.arda$getResizeCount();
                // The resize counter was reset before the fill, so a nonzero count after a
                // successful batch fill means the container resized during it, and that is logged.
                if (filled && resizes > 0) {
                    net.mcreator.arda.ArdaDiagnostics.log(
                        "[DIAG][SlicedGen] BUG: section=" + si + " had " + resizes
                        + " onResize after fillSection");
                }
            }
        } finally {
            // The closing increment pairs with the one before the loop.
            chunk.getData(ArdaAttachmentsProcedure.CHUNK_WRITE_SEQ.get()).incrementAndGet();
        }

        // A summary line for the whole slice, written after the sequence counter has been closed.
        if (net.mcreator.arda.ArdaConfig.isDebugLoggingEnabled()) {
            try (java.io.FileWriter fw = new java.io.FileWriter("light_debug.log", true);
                 java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
                pw.println("[GENERATE_SLICE_DONE] chunk=" + chunk.getPos()
                    + " requestedMinY=" + minY
                    + " requestedMaxY=" + maxY
                    + " firstSectionIndex=" + firstSectionIndex
                    + " lastSectionIndex=" + lastSectionIndex
                    + " highestFilledSectionIndexNow=" + chunk.getHighestFilledSectionIndex()
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
            } catch (Exception ignored) {}
        }
    }

    /**
     * The method has no side effects, and the cases are checked in a fixed order: lake, then
     * shore, then standard terrain. Y -2032 is the only bedrock layer and is tested before the
     * depth rules. On standard terrain with surfaceY 70, Y below 10 is deepslate, 10 to 64 stone,
     * 65 to 69 the under block, 70 the top block, and everything above is air or puddle water.
     */
    private static BlockState blockForPos(int y, int surfaceY,
                                            TerrainSample ts,
                                            BiomeDefinition.SurfaceBlocks sb) {
        // Lake basins: gravel under a sand floor, water up to waterLevel
        if (ts.isLake && ts.lakeDepth > 0) {
            // A column only counts as a lake with positive depth; a lake flag with zero depth
            // falls through to the shore or standard rules. With surfaceY 50 and waterLevel 60,
            // blocks up to 47 are stone, 48 and 49 gravel, 50 sand, and 51 to 60 water.
            int waterLevel = ts.waterLevel;
            if (y == -2032) return BEDROCK;
            if (y < surfaceY - 60) return DEEPSLATE;
            if (y < surfaceY - 5)  return STONE;
            // Stone continues closer to the lake floor than on normal terrain
            if (y < surfaceY - 2)  return STONE;
            if (y < surfaceY)      return GRAVEL;
            if (y == surfaceY)     return SAND;
            if (y <= waterLevel)   return WATER;
            return AIR;
        }

        // Shore/coastal zone
        if (ts.isShore) {
            int waterLevel = ts.waterLevel;
            if (y == -2032)                      return BEDROCK;
            if (y < surfaceY - 60)              return DEEPSLATE;
            if (y < surfaceY - 5)               return STONE;
            if (y < surfaceY)                   return sb.underBlock;
            // The shore top turns to sand when it lies below the water level or when shoreProgress
            // is above 0.65; otherwise it uses the biome's top block.
            if (y == surfaceY) {
                if (surfaceY < waterLevel)               return SAND;  // below water = sandy beach
                if (ts.shoreProgress > 0.65f)            return SAND;  // inner shore = sandy beach
                return sb.topBlock;                                    // outer shore = biome top block
            }
            // Shore columns are flooded from just above the surface up to waterLevel, so a
            // submerged beach gets water on top of its sand.
            if (y <= waterLevel)                return WATER;
            return AIR;
        }

        // Standard terrain layers (non-lake, non-shore)
        if (y == -2032)                          return BEDROCK;
        if (y < surfaceY - 60)                  return DEEPSLATE;
        if (y < surfaceY - 5)                   return STONE;
        if (y < surfaceY) {
            // Swamp: use swamp under-block when the biome defines one
            if (ts.isSwamp() && sb.swampUnderBlock != null) return sb.swampUnderBlock;
            return sb.underBlock;
        }
        if (y == surfaceY) {
            // A waterlogged column takes precedence over swamp for the top block.
            if (ts.isWaterlogged()) return sb.underwaterTopBlock;
            if (ts.isSwamp()) {
                return sb.swampTopBlock != null ? sb.swampTopBlock : sb.topBlock;
            }
            return sb.topBlock;
        }

        // Water fill above surface: wetness level controls puddle depth
        // High wetness = deep swamp; moderate = shallow puddles; low = dry
        if (y > surfaceY && ts.isWaterlogged() && ts.biome.hasWetness()) {
            float wt = ts.biome.getWetness().waterThreshold;
            float wMax = ts.biome.getWetness().max;
            // How much wetness that exceeds threshold → water depth 0..5 blocks
            float excess = (ts.wetness - wt) / (wMax - wt);
            int waterDepth = Math.round(excess * 5f);
            if (y <= surfaceY + waterDepth) return WATER;
        }

        return AIR;
    }

    /**
     * Get block for a specific position
     */
    public static BlockState getBlockForPosition(int y, int worldX, int worldZ, WorldParameterMap paramMap) {
        // Uses the sampling overload without a curvature value, unlike generateSlice, and takes
        // the surface blocks from the sample's own biome.
        TerrainSample ts = paramMap.sampleTerrain(worldX, worldZ);
        return blockForPos(y, ts.surfaceY, ts, ts.biome.getSurface());
    }

    /**
     * Used both for picking surface slices and for getBaseHeight.
     */
    private static int getSurfaceHeight(int worldX, int worldZ) {
        return WorldParameterMap.getInstance().sampleSurfaceY(worldX, worldZ);
    }

    /**
     * The arguments are block coordinates of the chunk corner. The chunk is sampled on a 4x4 grid
     * every 4 blocks, and the highest surface found is kept.
     */
    private static int findSurfaceSlice(int chunkX, int chunkZ) {
        int maxSurfaceHeight = Integer.MIN_VALUE;
        for (int x = 0; x < 16; x += 4) {
            for (int z = 0; z < 16; z += 4) {
                int h = getSurfaceHeight(chunkX + x, chunkZ + z);
                maxSurfaceHeight = Math.max(maxSurfaceHeight, h);
            }
        }
        // For example, height 70 gives (70 + 2032) / 16 = 131, and slice 131 covers Y 64 to 79.
        return (maxSurfaceHeight + 2032) / 16;
    }

    /** Public version of findSurfaceSlice for other procedures to call */
    public static int calculateSurfaceSlice(int chunkX, int chunkZ) {
        // The arguments are block coordinates of the chunk corner, not chunk coordinates.
        return findSurfaceSlice(chunkX, chunkZ);
    }

    /**
     * Return all surface slice indices sampled on a 2-block grid across the chunk.
     * Not cached; warmSurfaceSliceCache() runs it on a background thread.
     */
    public static Set<Integer> calculateSurfaceSlices(int chunkX, int chunkZ) {
        // An 8x8 grid every 2 blocks gives 64 samples, and each distinct slice index is collected
        // once.
        Set<Integer> result = new HashSet<>();
        for (int x = 0; x < 16; x += 2) {
            for (int z = 0; z < 16; z += 2) {
                int h = getSurfaceHeight(chunkX + x, chunkZ + z);
                result.add((h + 2032) / 16);
            }
        }
        return result;
    }

    /**
     * Return all cached surface slices for a chunk that has been pre-warmed,
     * or null if not yet computed.
     */
    public static Set<Integer> getCachedSurfaceSlices(ChunkPos chunkPos) {
        // Returns the stored set itself, or null when the chunk has not been warmed or has been
        // evicted.
        return SlicedChunkGeneratorProcedure.surfaceSliceCache.get(chunkPos);
    }

    /**
     * Background-thread warm of surfaceSliceCache.
     */
    public static void warmSurfaceSliceCache(ChunkPos chunkPos, java.util.concurrent.ExecutorService executor) {
        // Returns early if a result exists or a task is already running; removing the flag in
        // finally lets a failed computation be submitted again later.
        if (surfaceSliceCache.containsKey(chunkPos)) return;   // already cached, skip
        if (!surfaceSliceWarming.add(chunkPos)) return;        // another thread is already computing
        int bx = chunkPos.x << 4, bz = chunkPos.z << 4;
        // The task runs on the caller's executor, and the result is stored before the in-flight
        // flag is cleared.
        executor.submit(() -> {
            try {
                Set<Integer> result = calculateSurfaceSlices(bx, bz);
                surfaceSliceCache.put(chunkPos, result);
            } finally {
                surfaceSliceWarming.remove(chunkPos);
            }
        });
    }

    /**
     * Evict a chunk from surfaceSliceCache.
     */
    public static void evictSurfaceSliceCache(ChunkPos chunkPos) {
        // Both entries are cleared, so the next warm call for this chunk submits a new task.
        surfaceSliceCache.remove(chunkPos);
        surfaceSliceWarming.remove(chunkPos);
    }

    /**
     * This stage and the four empty overrides that follow (structures, references, carvers,
     * initial mobs) add nothing to chunks.
     */
    @Override
    public void applyBiomeDecoration(WorldGenRegion region, ChunkAccess chunk, StructureManager structures) {
    }

    @Override
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState,
                                 StructureManager structureManager, ChunkAccess chunk,
                                 StructureTemplateManager templateManager, ResourceKey<net.minecraft.world.level.Level> dimension) {
    }

    @Override
    public void createReferences(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
    }

    /**
     * Runs synchronously and returns an already-completed future. If the registry or the biome is
     * missing, the miss is logged to arda_biome_debug.log and the chunk is returned unchanged;
     * otherwise every section gets the same biome.
     */
    @Override
    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender,
                                                      StructureManager structureManager, ChunkAccess chunk) {
        // Fill all biome containers with the test biome.
        // If the registry isn't available yet, skip the fill.
        var registryAccess = net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure.getRegistryAccess();
        if (registryAccess == null) {
            try (java.io.FileWriter fw = new java.io.FileWriter("arda_biome_debug.log", true);
                 java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
                pw.println("[DIAG] createBiomes: registryAccess is null — skipping biome fill"
                    + " chunk=" + chunk.getPos()
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
            } catch (Exception ignored) {}
            return java.util.concurrent.CompletableFuture.completedFuture(chunk);
        }
        Holder.Reference<Biome> biomeHolder;
        try {
            biomeHolder = registryAccess.lookupOrThrow(Registries.BIOME).getOrThrow(TEST_BIOME_KEY);
        } catch (Exception e) {
            try (java.io.FileWriter fw = new java.io.FileWriter("arda_biome_debug.log", true);
                 java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
                pw.println("[DIAG] createBiomes: biome not found: " + TEST_BIOME_KEY
                    + " error=" + e.getMessage() + " — skipping biome fill (no vanilla fallback)"
                    + " chunk=" + chunk.getPos()
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
            } catch (Exception ignored) {}
            return java.util.concurrent.CompletableFuture.completedFuture(chunk);
        }

        // 64 entries fill the 4x4x4 biome cells of one section; the same array is reused for every
        // section.
        Holder<Biome>[] biomeGrid = new Holder[64];
        java.util.Arrays.fill(biomeGrid, biomeHolder);

        // Seqlock: bump the chunk's write sequence around the biome writes
        chunk.getData(ArdaAttachmentsProcedure.CHUNK_WRITE_SEQ.get()).incrementAndGet();
        try {
            for (int si = 0; si < chunk.getSectionsCount(); si++) {
                LevelChunkSection section = chunk.getSection(si);
                net.mcreator.arda.IPalettedContainerExtension ext =
                    (net.mcreator.arda.IPalettedContainerExtension) section.getBiomes();
                boolean ok = ext.arda$fillBiomes(biomeGrid);
                // A failed section is logged, and the loop goes on with the remaining sections.
                if (!ok) {
                    try (java.io.FileWriter fw = new java.io.FileWriter("arda_biome_debug.log", true);
                         java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
                        pw.println("[DIAG] createBiomes: fillBiomes failed for section=" + si
                            + " — section will use default biome from fillBiomesFromNoise"
                            + " chunk=" + chunk.getPos()
                            + " thread=" + Thread.currentThread().getName()
                            + " nanoTime=" + System.nanoTime());
                    } catch (Exception ignored) {}
                }
            }
        } finally {
            chunk.getData(ArdaAttachmentsProcedure.CHUNK_WRITE_SEQ.get()).incrementAndGet();
        }

        return java.util.concurrent.CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState random,
                        BiomeManager biomeManager, StructureManager structures,
                        ChunkAccess chunk) {
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    @Override
    public int getGenDepth() {
        // 254 slices of 16 blocks; with the minimum at -2032, the highest block is Y 2031.
        return 4064;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random,
                                                        StructureManager structures, ChunkAccess chunk) {
        // Returns the chunk unchanged, so terrain comes only from buildSurface or
        // generateSlicesDirectly.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int getSeaLevel() {
        // A fixed sea level that is separate from the per-sample waterLevel used for lakes and
        // shores.
        return 63;
    }

    @Override
    public int getMinY() {
        return -2032;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types heightmap,
                            LevelHeightAccessor level, RandomState random) {
        // Every heightmap type gets the same sampled surface height.
        return getSurfaceHeight(x, z);
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level,
                                     RandomState random) {
        // Builds the column one block at a time through getBlockForPosition, which samples the
        // terrain again for every Y, so the cost grows with the level height.
        WorldParameterMap paramMap = WorldParameterMap.getInstance();
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) {
            int y = level.getMinY() + i;
            states[i] = getBlockForPosition(y, x, z, paramMap);
        }
        return new NoiseColumn(level.getMinY(), states);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        // The wetness line is shown only when the sample carries wetness data.
        WorldParameterMap paramMap = WorldParameterMap.getInstance();
        TerrainSample ts = paramMap.sampleTerrain(pos.getX(), pos.getZ());
        info.add("=== Parametric Generator ===");
        info.add("Biome: " + ts.biome.getDisplayName());
        info.add("Surface Y: " + ts.surfaceY);
        info.add(String.format("Global H: %.1f  Relief: %.1f", ts.globalHeight, ts.localRelief));
        info.add(String.format("TerrainType: %.2f  Hilly: %b", ts.terrainTypeValue, ts.isHilly()));
        if (ts.hasWetness()) {
            info.add(String.format("Wetness: %.2f  Swamp: %b  Water: %b",
                ts.wetness, ts.isSwamp(), ts.isWaterlogged()));
        }
    }

    // ============================================
    // SLICE HELPER METHODS
    // ============================================

    private static int getSliceMinY(int sliceIndex) {
        // Slice 0 covers Y -2032 to -2017, and slice 127 covers Y 0 to 15.
        return sliceIndex * 16 - 2032;
    }

    private static int getSliceMaxY(int sliceIndex) {
        // The bound is inclusive, so each slice covers exactly 16 Y values.
        return getSliceMinY(sliceIndex) + 16 - 1;
    }
}
