/*
 * Plans, queues and places settlement structures chunk by chunk by writing template blocks
 * straight into chunk sections. plan() decides per chunk whether a structure is wanted, registers
 * the chunks it may cover and spends settlement capacity. generate() turns a stored plan into a
 * claim with a future for the touched chunks. flushQueues() then drains the claim, placement and
 * retry queues. A claim waits until every slice under its footprint is generated; a placement
 * locks the footprint chunks, writes the blocks and completes the future, and a failed placement
 * is retried on later calls. Queues, pending futures and the template size and entrance caches are
 * static and shared by every caller and level.
 */
package net.mcreator.arda.procedures;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.PlaceableStructure;
import net.mcreator.arda.StructureRegistry;
import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootTable;

public class SettlementStructurePlacer {

    /**
     * A structure waiting for the slices under its footprint. rngSeed is the per-chunk seed built
     * in generate. baseSettlement is sampled at the plan origin and only feeds a log line. promise
     * is the same future stored in pendingPromises for chunkPos, so completing it here releases
     * whoever called generate.
     */
    private record ClaimRequest(
        StructureDefinition def,
        BlockPos origin,
        Rotation rotation,
        ChunkPos chunkPos,
        ServerLevel level,
        long rngSeed,
        int baseSettlement,
        CompletableFuture<Set<ChunkPos>> promise
    ) {}

    /**
     * A claim that passed the slice check. Placement rebuilds a RandomSource from rngSeed on every
     * attempt, so block-set substitutions and loot seeds come out the same on each retry.
     */
    private record PlacementRequest(
        StructureDefinition def,
        BlockPos origin,
        Rotation rotation,
        ServerLevel level,
        long rngSeed,
        ChunkPos chunkPos,
        CompletableFuture<Set<ChunkPos>> promise
    ) {}

    /**
     * Same data as a placement request with the fields in another order. It is re-added to
     * RETRY_QUEUE after every attempt that touches no chunk, with no limit on attempts.
     */
    private record RetryRequest(
        StructureDefinition def,
        BlockPos origin,
        ServerLevel level,
        long rngSeed,
        ChunkPos chunkPos,
        Rotation rotation,
        CompletableFuture<Set<ChunkPos>> promise
    ) {}

    /**
     * Appends one line to settlement_debug.log in the working directory, but only while debug
     * logging is on. The file is opened and closed on every call, and any I/O or formatting
     * exception drops the line instead of reaching the caller.
     */
    private static void log(String msg) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("settlement_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            // The time is cut to its first eight characters, e.g. "12:34:56.789" becomes
            // "12:34:56".
            pw.println("[" + LocalTime.now().toString().substring(0, 8) + "] " + msg);
        } catch (Exception ignored) {}
    }

    /**
     * Writes one skipped-block record to block_placement_debug.log. A null state is printed as
     * "null" and a null chunk as "?". Callers that have no world position yet pass zeros and a
     * section index of -1.
     */
    private static void logBlockSkip(String reason, int worldX, int worldY, int worldZ,
                                     BlockState state, ChunkPos chunkPos, int sectionIndex, String defId) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("block_placement_debug.log", true);
             PrintWriter pw  = new PrintWriter(fw)) {
            String stateName = state != null
                ? BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()
                : "null";
            pw.println("[SETTLEMENT][BLOCK_SKIP] reason=" + reason
                + " | world=(" + worldX + "," + worldY + "," + worldZ + ")"
                + " | state=" + stateName
                + " | chunk=(" + (chunkPos != null ? chunkPos.x + "," + chunkPos.z : "?") + ")"
                + " | si=" + sectionIndex
                + " | def=" + defId);
        } catch (Exception ignored) {}
    }

    /**
     * Cap on retry polls per processRetryQueue call. Anything beyond it waits for a later call.
     */
    private static final int MAX_RETRY_PER_TICK = 4;

    /**
     * Placements that returned an empty set. Requests are polled from the head and failures are
     * appended at the tail.
     */
    private static final ConcurrentLinkedQueue<RetryRequest> RETRY_QUEUE = new ConcurrentLinkedQueue<>();

    /**
     * Each poll rebuilds the RandomSource from the stored seed and tries the placement again. A
     * failure goes back to the tail, so a lone failing request can be polled up to four times in
     * one call. On success the touched chunks are recorded, neighbour futures are completed and
     * the request's own future is completed, the same as in the placement queue.
     */
    private static void processRetryQueue() {
        if (RETRY_QUEUE.isEmpty()) return;
        for (int processed = 0; processed < MAX_RETRY_PER_TICK; processed++) {
            RetryRequest req = RETRY_QUEUE.poll();
            if (req == null) break;
            log("RETRY " + req.def().id + " at " + req.origin());
            // Same seed, same draws as the first attempt, so the same substitution targets are
            // chosen.
            RandomSource rng = RandomSource.create(req.rngSeed());
            Set<ChunkPos> placedIn;
            try {
                // Throwable is caught, so even an Error from placement counts as an empty result
                // and the request is queued again.
                placedIn = placeStructureWithResult(req.def(), req.origin(), req.rotation(), req.level(), rng);
            } catch (Throwable t) {
                log("RETRY_EXCEPTION " + req.def().id + " at " + req.origin() + " : " + t);
                t.printStackTrace();
                placedIn = Set.of();
            }
            // Empty means the template was missing, a chunk was null, a lock failed, or no block
            // was written at all. All of these are treated alike.
            if (placedIn.isEmpty()) {
                RETRY_QUEUE.add(new RetryRequest(
                    req.def(), req.origin(), req.level(), req.rngSeed(),
                    req.chunkPos(), req.rotation(), req.promise()));
                log("RETRY_REQUEUE " + req.def().id + " at " + req.origin());
            } else {
                // The chunks that were really written are stored against the planning chunk, which
                // is then marked placed.
                StructureSettlementData data = StructureSettlementData.get(req.level());
                data.registerActualChunks(req.chunkPos(), placedIn);
                data.markPlaced(req.chunkPos());

                // Every other chunk registered for this centre gets its waiting neighbour future
                // completed with the full set of written chunks, whether or not the structure
                // reached that chunk.
                for (ChunkPos affected : data.getAllChunksForCenter(req.chunkPos())) {
                    if (!affected.equals(req.chunkPos())) {
                        completeNeighborPromise(affected, placedIn);
                    }
                }
                // Written chunks other than the centre are handed to the slice generator together
                // with the full set.
                for (ChunkPos tp : placedIn) {
                    if (!tp.equals(req.chunkPos())) {
                        SlicedWorldGeneratorProcedure.putTouchedByNeighbor(tp, placedIn);
                    }
                }

                // The future is completed first, then its entry is removed. A later generate call
                // for this chunk then finds no pending future and, since the chunk was attempted,
                // returns an empty set.
                req.promise().complete(placedIn);
                pendingPromises.remove(req.chunkPos());
                log("RETRY_SUCCESS " + req.def().id + " at " + req.origin());
            }
        }
    }

    /**
     * Runs the claim, placement and retry queues in that order. A claim that passes in this call
     * becomes a placement in the same call, and a first-time failure is retried in the same call.
     * Only chunks from the placement queue are returned; chunks written by a successful retry are
     * not included.
     */
    public static Set<ChunkPos> flushQueues() {
        processClaimQueue();
        Set<ChunkPos> touched = processPlacementQueueWithResult();
        processRetryQueue();
        return touched;
    }

    /**
     * Rescans every column of the chunk for its top solid block, but only when chunkPos is in
     * touched. Each column is read top-down and the first block that is neither air nor water is
     * stored in surfaceY[lx][lz] at local indices. A column with no such block keeps its old
     * value. In the worst case this reads 16 × 16 × 4065 block states.
     */
    public static void recalcSurfaceY(ChunkAccess chunk, int[][] surfaceY, ChunkPos chunkPos, Set<ChunkPos> touched) {
        if (!touched.contains(chunkPos)) {
            if (ArdaConfig.isDebugLoggingEnabled()) {
                try (FileWriter fw = new FileWriter("grass_debug.log", true);
                     PrintWriter pw = new PrintWriter(fw)) {
                    pw.println("[RECALC_SKIP] chunk=" + chunkPos + " touched=" + touched);
                } catch (Exception ignored) {}
            }
            return;
        }

        // Scan bounds, inclusive at both ends.
        final int MAX_Y = 2032;
        final int MIN_Y = -2032;
        int baseX = chunkPos.getMinBlockX();
        int baseZ = chunkPos.getMinBlockZ();

        // The centre column's old height, kept only for the log line.
        int beforeY = surfaceY[8][8]; 

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                for (int y = MAX_Y; y >= MIN_Y; y--) {
                    BlockState state = chunk.getBlockState(new BlockPos(baseX + lx, y, baseZ + lz));
                    // Water is passed over, so under a lake the height is the lake bed. Any other
                    // block, such as a placed roof, counts as the surface.
                    if (!state.isAir() && !state.is(Blocks.WATER)) {
                        surfaceY[lx][lz] = y;
                        break;
                    }
                }
            }
        }

        // The remaining reads only feed the debug line about the centre column.
        int afterY = surfaceY[8][8];
        BlockState blockAfter = chunk.getBlockState(new BlockPos(baseX + 8, afterY, baseZ + 8));
        BlockState blockAbove = chunk.getBlockState(new BlockPos(baseX + 8, afterY + 1, baseZ + 8));
        BlockState blockLocal = chunk.getBlockState(new BlockPos(8, afterY, 8)); 

        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("grass_debug.log", true);
                 PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[RECALC] chunk=" + chunkPos + " baseX=" + baseX + " baseZ=" + baseZ
                    + " beforeY=" + beforeY + " afterY=" + afterY
                    + " blockAtWorldCoord=" + blockAfter
                    + " blockAtLocalCoord=" + blockLocal
                    + " blockAbove=" + blockAbove);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Claims from generate, drained by processClaimQueue. Requests whose slices are missing are
     * put back at the tail.
     */
    private static final ConcurrentLinkedQueue<ClaimRequest> CLAIM_QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Claims that passed, drained up to MAX_PLACEMENTS_PER_TICK per call.
     */
    private static final ConcurrentLinkedQueue<PlacementRequest> PLACEMENT_QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Lets only one thread drain CLAIM_QUEUE at a time. Any other caller returns at once and
     * leaves the work to the thread already draining.
     */
    private static final AtomicBoolean CLAIM_PROCESSING = new AtomicBoolean(false);

    /**
     * Futures for planning chunks with a queued claim or placement. generate puts the entry before
     * the claim is queued, and a success or onChunkUnload removes it. A 30-second timeout
     * completes the future but leaves the entry, so generate keeps returning that finished future.
     */
    private static final ConcurrentHashMap<ChunkPos, CompletableFuture<Set<ChunkPos>>> pendingPromises
            = new ConcurrentHashMap<>();

    /**
     * Futures for chunks that belong to another chunk's plan, created lazily in generate.
     * completeNeighborPromise, onChunkUnload or a 30-second timeout ends them with a set of
     * chunks.
     */
    private static final ConcurrentHashMap<ChunkPos, CompletableFuture<Set<ChunkPos>>> pendingNeighborPromises
            = new ConcurrentHashMap<>();

    /**
     * Chunks under a placement in progress. They are added before locking and removed on every
     * exit of placeStructureWithResult and on unload. isNeighborActive reads this set.
     */
    static final java.util.concurrent.ConcurrentHashMap.KeySetView<ChunkPos, Boolean> chunksWithActiveStructures = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Checks each queued claim against the world. A claim for an already-attempted chunk is
     * dropped without completing its future, which then ends by timeout or unload. Otherwise the
     * rotated, entrance-shifted footprint is turned into a chunk range and a slice range. Every
     * missing slice in that range is requested and the claim goes back to the tail. If the
     * template can't be loaded, the slice check is skipped and the claim passes.
     */
    private static void processClaimQueue() {
        if (CLAIM_QUEUE.isEmpty()) return;
        if (!CLAIM_PROCESSING.compareAndSet(false, true)) return;
        // Snapshot of the queue size, so requeued claims are not polled again in this call. With
        // three claims and one requeued, the loop stops after three polls.
        int maxAttempts = CLAIM_QUEUE.size();
        int processed = 0;
        try {
            ClaimRequest req;
            while (processed < maxAttempts && (req = CLAIM_QUEUE.poll()) != null) {
                processed++;
                StructureSettlementData data = StructureSettlementData.get(req.level());
                if (data.wasAttempted(req.chunkPos())) continue;

                // total is only used in the CLAIM_OK log line.
                int accumulated = data.getSettlement(req.chunkPos());
                int total = req.baseSettlement() + accumulated;

                StructureTemplate tmpl = loadTemplate(req.def().nbtName, req.level());
                if (tmpl != null) {
                    Vec3i sz = tmpl.getSize();
                    Rotation rot = req.rotation();
                    // Quarter turns swap the X and Z extents. A template 10 wide and 20 deep
                    // covers 20 blocks in X and 10 in Z when turned CLOCKWISE_90.
                    int sizeX = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90)
                        ? sz.getZ() : sz.getX();
                    int sizeZ = (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90)
                        ? sz.getX() : sz.getZ();

                    // The same entrance shift as placement uses, so the slices checked are the
                    // ones the blocks will land in.
                    BlockPos placementOrigin = applyEntranceOffset(req.def().nbtName, req.origin(), rot, sz);
                    // floorDiv keeps negative coordinates in the right chunk, e.g. X = -1 gives
                    // chunk -1. An origin X of 30 with width 20 spans blocks 30..49, which is
                    // chunks 1..3.
                    int minCX = Math.floorDiv(placementOrigin.getX(), 16);
                    int maxCX = Math.floorDiv(placementOrigin.getX() + sizeX - 1, 16);
                    int minCZ = Math.floorDiv(placementOrigin.getZ(), 16);
                    int maxCZ = Math.floorDiv(placementOrigin.getZ() + sizeZ - 1, 16);

                    // The slice range is clamped to 0..253. The top bound is taken at origin Y
                    // plus height, one block above the template.
                    int minSlice = Math.max(0,   SlicedWorldGeneratorProcedure.getSliceIndex(placementOrigin.getY()));
                    int maxSlice = Math.min(253, SlicedWorldGeneratorProcedure.getSliceIndex(placementOrigin.getY() + sz.getY()));

                    boolean allReady = true;
                    for (int cx = minCX; cx <= maxCX; cx++) {
                        for (int cz = minCZ; cz <= maxCZ; cz++) {
                            ChunkPos cp = new ChunkPos(cx, cz);
                            LevelChunk ch = req.level().getChunk(cp.x, cp.z);
                            for (int si = minSlice; si <= maxSlice; si++) {
                                if (!ChunkDataHandlerProcedure.isSliceGenerated(ch, si)) {
                                    allReady = false;
                                    // Every missing slice in the range is requested in this pass,
                                    // not only the first one found.
                                    SlicedWorldGeneratorProcedure.requestSliceGeneration(req.level(), cp, si);
                                }
                            }
                        }
                    }
                    if (!allReady) {
                        log("SLICES_NOT_READY " + req.def().id + " chunk=" + req.chunkPos() + " — requeueing");
                        // Back to the tail. Because of the size snapshot, it is looked at again
                        // only in a later call.
                        CLAIM_QUEUE.add(req);
                        continue;
                    }
                }

                // The chunk is marked attempted only after the claim passes; a later generate call
                // returns the pending promise either way instead of queuing a second claim.
                data.tryMarkAttempted(req.chunkPos());
                // The chunk was marked attempted just above, so the placement is queued with the
                // same seed and future.
                log("CLAIM_OK " + req.def().id + " chunk=" + req.chunkPos() + " settlement=" + total);
                PLACEMENT_QUEUE.add(new PlacementRequest(
                    req.def(), req.origin(), req.rotation(), req.level(), req.rngSeed(),
                    req.chunkPos(), req.promise()));
            }
        } finally {
            // The flag is cleared in finally so that an exception can't stop later callers from
            // draining claims.
            CLAIM_PROCESSING.set(false);
        }
    }

    /**
     * Cap on placements per processPlacementQueueWithResult call.
     */
    private static final int MAX_PLACEMENTS_PER_TICK = 4;

    /**
     * Polls up to four placements and collects the chunks they wrote. A placement that yields
     * nothing moves to RETRY_QUEUE rather than back to this queue. A success records the chunks,
     * completes the neighbour futures and its own future, and adds its chunks to the returned set.
     * With the queue empty an empty set comes back at once.
     */
    private static Set<ChunkPos> processPlacementQueueWithResult() {
        Set<ChunkPos> touched = new HashSet<>();
        if (PLACEMENT_QUEUE.isEmpty()) return touched;

        for (int processed = 0; processed < MAX_PLACEMENTS_PER_TICK; processed++) {
            PlacementRequest req = PLACEMENT_QUEUE.poll();
            if (req == null) break;

            log("PLACING " + req.def().id + " at " + req.origin() + " rot=" + req.rotation() + " chunk=" + req.chunkPos());
            RandomSource rng = RandomSource.create(req.rngSeed());
            Set<ChunkPos> placedIn;
            try {
                placedIn = placeStructureWithResult(req.def(), req.origin(), req.rotation(), req.level(), rng);
            } catch (Throwable t) {
                log("PLACEMENT_EXCEPTION " + req.def().id + " at " + req.origin() + " : " + t);
                t.printStackTrace();
                placedIn = Set.of();
            }

            // RETRY_QUEUE is drained right after this in the same flushQueues call.
            if (placedIn.isEmpty()) {
                RETRY_QUEUE.add(new RetryRequest(
                    req.def(), req.origin(), req.level(), req.rngSeed(),
                    req.chunkPos(), req.rotation(), req.promise()));
                log("RETRY_QUEUED " + req.def().id);
            } else {
                StructureSettlementData data = StructureSettlementData.get(req.level());
                data.registerActualChunks(req.chunkPos(), placedIn);
                data.markPlaced(req.chunkPos());

                for (ChunkPos affected : data.getAllChunksForCenter(req.chunkPos())) {
                    if (!affected.equals(req.chunkPos())) {
                        completeNeighborPromise(affected, placedIn);
                    }
                }
                for (ChunkPos tp : placedIn) {
                    if (!tp.equals(req.chunkPos())) {
                        SlicedWorldGeneratorProcedure.putTouchedByNeighbor(tp, placedIn);
                    }
                }

                req.promise().complete(placedIn);
                pendingPromises.remove(req.chunkPos());
                // A union over all placements in this call, so two structures in one call return
                // both footprints.
                touched.addAll(placedIn);
                log("SUCCESS " + req.def().id + " at " + req.origin());
            }
        }
        return touched;
    }

    /**
     * Same work as the method above with the touched set dropped.
     */
    private static void processPlacementQueue() {
        processPlacementQueueWithResult();
    }

    /**
     * volatile so that a thread reading the flag sees another thread's set.
     */
    private static volatile boolean nbtChecked = false;

    /**
     * Logs, for each definition, whether its template loads and its size. The flag is static, so
     * this runs at most once per process, not once per level. The flag is set before the loop, so
     * a failure inside the loop does not cause a rerun.
     */
    private static void checkNbtOnce(ServerLevel level) {
        if (nbtChecked) return;
        nbtChecked = true;
        log("=== NBT CHECK ===");
        for (StructureDefinition def : StructureDefinition.all()) {
            StructureTemplate template = loadTemplate(def.nbtName, level);
            if (template == null) {
                log("[NBT] " + def.nbtName + ": NOT FOUND at arda:structures/" + def.nbtName + ".nbt");
            } else {
                Vec3i size = template.getSize();
                log("[NBT] " + def.nbtName + ": OK size=" + size.getX() + "x" + size.getY() + "x" + size.getZ());
            }
        }
        log("=== END NBT CHECK ===");
    }

    /**
     * chunkX and chunkZ are block coordinates of the chunk corner; they are shifted by four bits
     * to get chunk coordinates. Attempted or already-planned chunks are skipped. Otherwise the
     * settlement, features and terrain are sampled at the chunk's centre block and the definitions
     * are filtered by capacity and zone. One seeded roll decides whether anything spawns; on
     * success a definition and rotation are picked, the covered chunks are registered and
     * settlement is spread. Exceptions are only logged.
     */
    public static void plan(ChunkAccess chunk,
                            int chunkX, int chunkZ,
                            ServerLevel level, long worldSeed) {
        // E.g. chunkX = -32 gives chunk x -2.
        ChunkPos chunkPos = new ChunkPos(chunkX >> 4, chunkZ >> 4);
        StructureSettlementData data = StructureSettlementData.get(level);

        // An attempted chunk is still marked as a planned centre, but no plan is made for it.
        if (data.wasAttempted(chunkPos)) {
            data.markPlannedCenter(chunkPos);
            planLog("SKIP_ATTEMPTED chunk=" + chunkPos);
            return;
        }
        if (data.isPlanned(chunkPos)) {
            planLog("SKIP_ALREADY_PLANNED chunk=" + chunkPos);
            return;
        }

        try {
            // Mixes the world seed with the chunk coordinates. generate builds the seed by the
            // same formula, so both derive the same per-chunk value.
            long chunkSeed = worldSeed
                ^ ((long) chunkPos.x  * 0x9E3779B97F4A7C15L)
                ^ ((long) chunkPos.z  * 0x6C62272E07BB0142L)
                ^ 0x57CE5A17DEADBEEFL;
            RandomSource rng = RandomSource.create(chunkSeed);

            WorldParameterMap paramMap = WorldParameterMap.getInstance();
            // The +8 offset samples the centre block of the chunk.
            int baseSettlement = paramMap.sampleSettlementNoise(chunkX + 8, chunkZ + 8);
            FeatureSample fs = paramMap.sampleFeatures(chunkX + 8, chunkZ + 8);
            TerrainSample ts = paramMap.sampleTerrain(chunkX + 8, chunkZ + 8);

            // Between 1.0 and 2.0, and grows with settlement already spread onto this chunk; see
            // computeBoostBias.
            float spawnBias = computeBoostBias(chunkPos, data);
            if (StructureDefinition.all().isEmpty()) {
                planLog("NO_DEFS chunk=" + chunkPos);
                return;
            }

            // The same accumulated value that computeBoostBias read, used here for each
            // definition's capacity check.
            int accumulated = data.getSettlement(chunkPos);
            List<StructureDefinition> candidates = new java.util.ArrayList<>();
            for (StructureDefinition def : StructureDefinition.all()) {
                if (checkSettlement(def, baseSettlement, accumulated)
                        && checkZoneRequirements(def, fs, ts, chunk, chunkX, chunkZ)) {
                    candidates.add(def);
                }
            }

            // With no candidate the chunk is marked as a planned centre, the same as after a
            // failed roll, without registering a structure.
            if (candidates.isEmpty()) {
                data.markPlannedCenter(chunkPos);
                planLog("NO_CANDIDATES chunk=" + chunkPos);
                return;
            }

            // The base chance is one in three, scaled by the bias: 1.0 gives 0.333, 1.5 gives 0.5
            // and 2.0 gives 0.667. nextFloat is in [0, 1), so a roll above the chance fails.
            float spawnChance = (1f / 3f) * spawnBias;
            float roll = rng.nextFloat();
            // The draw order is roll, then candidate index, then rotation. Changing that order
            // changes every seeded outcome.
            if (roll > spawnChance) {
                data.markPlannedCenter(chunkPos);
                planLog("ROLL_FAIL chunk=" + chunkPos + " roll=" + String.format("%.3f", roll)
                    + " chance=" + String.format("%.3f", spawnChance));
                return;
            }

            // Each candidate is equally likely, and so is each of the four rotations.
            StructureDefinition chosen = candidates.get(rng.nextInt(candidates.size()));
            Rotation[] rotations = Rotation.values();
            Rotation rotation = rotations[rng.nextInt(rotations.length)];

            PlaceableStructure ps = StructureRegistry.getInstance().get(chosen.nbtName);
            Set<ChunkPos> affectedChunks = new HashSet<>();
            affectedChunks.add(chunkPos);
            // Without a loaded registry entry only the centre chunk is registered. Otherwise the
            // radius in each axis is size/16 + 1 chunks. Sizes 20 × 10 give radii 2 and 1, so 5 ×
            // 3 = 15 chunks around the centre. The radius does not depend on the rotation.
            if (ps != null && ps.isLoaded()) {
                int sizeX = ps.sizeX;
                int sizeZ = ps.sizeZ;
                int radiusX = (sizeX / 16) + 1;
                int radiusZ = (sizeZ / 16) + 1;
                for (int dx = -radiusX; dx <= radiusX; dx++) {
                    for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                        affectedChunks.add(new ChunkPos(chunkPos.x + dx, chunkPos.z + dz));
                    }
                }
            }

            // Registers the covered chunks against this centre and spreads the chosen definition's
            // cost over its settlement radius.
            data.registerStructureChunks(chunkPos, affectedChunks);
            data.addSettlementRadius(chunkPos, chosen.settlementCost, chosen.settlementRadius);

            planLog("PLANNED " + chosen.id + " chunk=" + chunkPos + " affected=" + affectedChunks);
        } catch (Exception e) {
            // No mark is set on this path.
            planLog("EXCEPTION chunk=" + chunkPos + " " + e.getMessage());
        }
    }

    /**
     * Appends one line to structure_plan.log while debug logging is on; I/O errors are swallowed.
     */
    private static void planLog(String msg) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("structure_plan.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[PLAN] " + msg);
        } catch (Exception ignored) {}
    }

    /**
     * Returns a future of the chunks the structure wrote for this chunk; no blocks are placed
     * here. A chunk without its own plan that belongs to another chunk's plan gets a shared
     * neighbour future while it is blocked for features, and an empty set otherwise. A chunk with
     * a plan gets its pending future, or an empty set once attempted, or a new future whose claim
     * is queued for flushQueues. Any exception yields an empty completed future.
     */
    public static java.util.concurrent.CompletableFuture<java.util.Set<ChunkPos>> generate(
            ChunkAccess chunk, int chunkX, int chunkZ,
            ServerLevel level, long worldSeed) {

        log("ENTER chunk=[" + (chunkX >> 4) + "," + (chunkZ >> 4) + "]");

        try {
            // Retries also run on every generate call, not only from flushQueues.
            checkNbtOnce(level);
            processRetryQueue();
        ChunkPos chunkPos = new ChunkPos(chunkX >> 4, chunkZ >> 4);
        StructureSettlementData data =
            StructureSettlementData.get(level);

        StructureSettlementData.PlannedStructure plan = data.getStructurePlan(chunkPos);
        if (plan == null) {
            Long centerKey = data.getCenterForChunk(chunkPos);
            if (centerKey != null) {
                // Not blocked any more means the centre's structure is already settled for this
                // chunk, so there is nothing to wait for.
                if (!data.isBlockedForFeatures(chunkPos)) {
                    log("NEIGHBOR_ALREADY_PLACED chunk=" + chunkPos);
                    return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
                }
                log("NEIGHBOR chunk=" + chunkPos + " center=" + centerKey);
                // computeIfAbsent makes repeated calls for the same chunk share one future.
                // Without a completion it ends with an empty set after 30 seconds.
                return pendingNeighborPromises.computeIfAbsent(chunkPos, k -> {
                        java.util.concurrent.CompletableFuture<java.util.Set<ChunkPos>> p =
                            new java.util.concurrent.CompletableFuture<>();
                        p.completeOnTimeout(java.util.Set.of(), 30, TimeUnit.SECONDS);
                        return p;
                    });
            }
            // The chunk has neither a plan nor a centre.
            log("NO_PLAN chunk=" + chunkPos);
            return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
        }

        // Claimed or already attempted: return the in-flight promise while the claim or placement is
        // pending, otherwise an empty set for an attempted chunk.
        java.util.concurrent.CompletableFuture<java.util.Set<ChunkPos>> existing = pendingPromises.get(chunkPos);
        // Returning the pending future keeps repeated calls from queuing a second claim for the
        // same chunk.
        if (existing != null) return existing;
        // Attempted but not pending means the placement already finished or the future was removed
        // on unload.
        if (data.wasAttempted(chunkPos)) {
            return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
        }

        StructureDefinition chosen = null;
        // Definitions are matched by nbtName against the plan's structure id, and the first match
        // wins.
        for (StructureDefinition def : StructureDefinition.all()) {
            if (def.nbtName.equals(plan.structureId())) { chosen = def; break; }
        }

        if (chosen == null) {
            log("DEF_NOT_FOUND " + plan.structureId() + " chunk=" + chunkPos);
            return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
        }

        Rotation rotation = plan.rotation();

        // Terrain is sampled at the plan origin and passed on to findSpawnPos.
        TerrainSample ts = WorldParameterMap.getInstance().sampleTerrain(plan.originX(), plan.originZ());

        // Same formula as in plan. The value is also stored in the claim as rngSeed, so every
        // placement attempt rebuilds the same generator.
        long chunkSeed = worldSeed
            ^ ((long) chunkPos.x  * 0x9E3779B97F4A7C15L)
            ^ ((long) chunkPos.z  * 0x6C62272E07BB0142L)
            ^ 0x57CE5A17DEADBEEFL;
        RandomSource rng = RandomSource.create(chunkSeed);

        // findSpawnPos draws from this generator; it is not the one used for placement.
        BlockPos spawnPos = findSpawnPos(chunk, chunkX, chunkZ, chosen, ts, rng);
        if (spawnPos == null) {
            log("NO_POS chunk=" + chunkPos + " def=" + chosen.id);
            return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
        }

        // Sampled only to carry through the claim to its log line.
        int baseSettlement = WorldParameterMap.getInstance().sampleSettlementNoise(plan.originX(), plan.originZ());

        java.util.concurrent.CompletableFuture<java.util.Set<ChunkPos>> promise =
            new java.util.concurrent.CompletableFuture<>();
        // After 30 seconds without a placement the future ends with an empty set. The map entry
        // stays until success or unload.
        promise.completeOnTimeout(java.util.Set.of(), 30, TimeUnit.SECONDS);
        // Stored before the claim is queued, so any chunk-level lookup already finds the future
        // when the queue processor sees the claim.
        pendingPromises.put(chunkPos, promise);

        // The spawn position is the unshifted origin; the entrance offset is applied later, in the
        // claim check and in placement.
        CLAIM_QUEUE.add(new ClaimRequest(chosen, spawnPos, rotation, chunkPos, level, chunkSeed, baseSettlement, promise));
        log("CLAIM_QUEUED " + chosen.id + " chunk=" + chunkPos);

        return promise;
        } catch (Exception e) {
            log("EXCEPTION in generate: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            // Logs stack frames down to and including the first one whose class name contains
            // "arda".
            for (StackTraceElement el : e.getStackTrace()) {
                log("  at " + el);
                if (el.getClassName().contains("arda")) break;
            }
            return java.util.concurrent.CompletableFuture.completedFuture(java.util.Set.of());
        }
    }

    /**
     * Completes both kinds of future for the chunk with an empty set so that no waiter hangs.
     * Queued claims, placements and retries for the chunk stay in their queues. If one of them
     * later succeeds, its complete call on the already-finished future has no effect.
     */
    public static void onChunkUnload(ChunkPos pos) {
        CompletableFuture<Set<ChunkPos>> promise = pendingPromises.remove(pos);
        if (promise != null) {
            promise.complete(Set.of());
            log("UNLOAD_COMPLETE promise for chunk=" + pos);
        }
        CompletableFuture<Set<ChunkPos>> neighborPromise = pendingNeighborPromises.remove(pos);
        if (neighborPromise != null) {
            neighborPromise.complete(Set.of());
            log("UNLOAD_COMPLETE neighborPromise for chunk=" + pos);
        }
        // Also clears the active mark in case a placement left it set.
        chunksWithActiveStructures.remove(pos);
    }

    /**
     * Removes and completes the neighbour future, if there is one. A future already ended by
     * timeout keeps its empty set, because complete has no effect on a finished future.
     */
    public static void completeNeighborPromise(ChunkPos pos, java.util.Set<ChunkPos> touched) {
        java.util.concurrent.CompletableFuture<java.util.Set<ChunkPos>> neighborPromise =
            pendingNeighborPromises.remove(pos);
        if (neighborPromise != null) {
            neighborPromise.complete(touched);
            log("NEIGHBOR_PROMISE_COMPLETE chunk=" + pos + " touched=" + touched);
        }
    }

    /**
     * Checks the 3 × 3 block of chunks around pos, pos itself included.
     */
    public static boolean isNeighborActive(ChunkPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (chunksWithActiveStructures.contains(new ChunkPos(pos.x + dx, pos.z + dz))) return true;
            }
        }
        return false;
    }

    /**
     * The base settlement must reach the definition's minimum, and the accumulated settlement plus
     * the cost must fit in it. With minimum 10, cost 4 and base 12: accumulated 8 passes, since 8
     * + 4 = 12, and accumulated 9 fails.
     */
    public static boolean checkSettlement(StructureDefinition def, int baseSettlement, int accumulated) {
        return baseSettlement >= def.minSettlement
            && accumulated + def.settlementCost <= baseSettlement;
    }

    /** @deprecated use {@link #checkSettlement(StructureDefinition, int, int)} */
    @Deprecated
    public static boolean checkSettlement(StructureDefinition def, int settlement) {
        // Same check with nothing accumulated.
        return checkSettlement(def, settlement, 0);
    }

    /**
     * Same rules as the chunk-based check below, minus the tall-grass pair, using only the terrain
     * and feature samples.
     */
    public static boolean checkZoneRequirementsNoChunk(StructureDefinition def, FeatureSample fs, TerrainSample ts) {
        boolean isSwamp = ts.isSwamp();
        boolean isDenseForest = isDenseForest(fs);
        boolean hasWater = ts.isLake || ts.isShore;
        if (def.requiresSwamp && !isSwamp) return false;
        if (def.requiresDenseForest && !isDenseForest) return false;
        if (def.requiresNearWater && !hasWater) return false;
        if (def.forbidsSwamp && isSwamp) return false;
        if (def.forbidsDenseForest && isDenseForest) return false;
        if (def.forbidsNearWater && hasWater) return false;
        return true;
    }

    /**
     * Each flag is checked on its own. A definition that both requires and forbids the same
     * condition always fails.
     */
    private static boolean checkZoneRequirements(StructureDefinition def, FeatureSample fs, TerrainSample ts,
                                                  ChunkAccess chunk, int chunkX, int chunkZ) {
        boolean isSwamp = ts.isSwamp();
        boolean isDenseForest = isDenseForest(fs);
        boolean isTallGrass = isTallGrass(fs);
        boolean hasWater = hasNearWater(chunk, chunkX, chunkZ, ts);
        if (def.requiresSwamp       && !isSwamp) return false;
        if (def.requiresDenseForest && !isDenseForest) return false;
        if (def.requiresTallGrass   && !isTallGrass) return false;
        if (def.requiresNearWater   && !hasWater) return false;
        if (def.forbidsSwamp        && isSwamp) return false;
        if (def.forbidsDenseForest  && isDenseForest) return false;
        if (def.forbidsTallGrass    && isTallGrass) return false;
        if (def.forbidsNearWater    && hasWater) return false;
        return true;
    }

    /**
     * Both comparisons are strict, so a value exactly at the threshold does not count.
     */
    private static final float DENSE_FOREST_THRESHOLD = 0.5f;
    private static final float TALL_GRASS_THRESHOLD   = 0.6f;

    /**
     * Uses the densest tree type. A null or empty density array counts as not dense, because the
     * maximum stays at 0.
     */
    private static boolean isDenseForest(FeatureSample fs) {
        if (fs.treeDensities == null) return false;
        float max = 0f;
        for (float d : fs.treeDensities) max = Math.max(max, d);
        return max > DENSE_FOREST_THRESHOLD;
    }

    /**
     * Wetness alone decides, e.g. 0.6 is false and 0.61 is true.
     */
    private static boolean isTallGrass(FeatureSample fs) {
        return fs.wetness > TALL_GRASS_THRESHOLD;
    }

    /**
     * The result comes from the terrain sample's lake or shore flag alone.
     */
    private static boolean hasNearWater(ChunkAccess chunk, int chunkX, int chunkZ, TerrainSample ts) {
        return ts.isLake || ts.isShore;
    }

    /**
     * 1.0 when nothing has accumulated, otherwise 1 + 0.1 per point, capped at 2.0. E.g. 3 gives
     * 1.3, and 10 or more gives 2.0.
     */
    public static float computeBoostBias(ChunkPos pos, StructureSettlementData data) {
        int acc = data.getSettlement(pos);
        if (acc <= 0) return 1.0f;
        return Math.min(2.0f, 1.0f + acc * 0.1f);
    }

    /**
     * Tries up to eight columns within 4 blocks of the chunk centre. It rejects lake samples,
     * columns whose surface block is air or water, and columns with water just above the surface.
     * The first column that passes gives the origin; after eight failures the result is null and
     * generate gives up on the chunk.
     */
    private static BlockPos findSpawnPos(ChunkAccess chunk,
                                          int chunkX, int chunkZ, StructureDefinition def,
                                          TerrainSample ts, RandomSource rng) {
        int cx = chunkX + 8;
        int cz = chunkZ + 8;
        int surfaceY = ts.surfaceY;
        for (int attempt = 0; attempt < 8; attempt++) {
            // Each try draws two ints, so the generator's position depends on how many tries came
            // before.
            int ox = cx + rng.nextIntBetweenInclusive(-4, 4);
            int oz = cz + rng.nextIntBetweenInclusive(-4, 4);
            int lx = ox - chunkX, lz = oz - chunkZ;
            if (lx < 0 || lx > 15 || lz < 0 || lz > 15) continue;

            WorldParameterMap pm = WorldParameterMap.getInstance();
            TerrainSample ts2 = pm.sampleTerrain(ox, oz);
            int sy = ts2.surfaceY;

            if (ts2.isLake) continue;

            // The chunk is read at local X/Z with the sampled surface Y, not at world coordinates.
            BlockState ground = chunk.getBlockState(new BlockPos(lx, sy, lz));
            if (ground.isAir() || ground.is(Blocks.WATER)) continue;
            BlockState above = chunk.getBlockState(new BlockPos(lx, sy + 1, lz));
            if (above.is(Blocks.WATER)) continue;
            // With a cached entrance the origin sits one block above the surface, and placement
            // later shifts the template so its entrance lands there. Otherwise the definition's
            // yOffset is added to the surface height.
            return new BlockPos(ox, nbtEntranceCache.containsKey(def.nbtName) ? sy + 1 : sy + def.yOffset, oz);
        }
        return null;
    }

    /** Возвращает [localX, localY, localZ] смещения входа от базового угла структуры,
     *  или null если nbtName не в entranceCache. */
    private static int[] computeEntranceOffset(String nbtName, Rotation rotation, Vec3i size) {
        int[] entranceLocal = nbtEntranceCache.get(nbtName);
        if (entranceLocal == null) return null;
        int ex = entranceLocal[0], ey = entranceLocal[1], ez = entranceLocal[2];
        int rex = ex, rez = ez;
        // Uses the same mapping as block placement. For size X 5, Z 7 and an entrance at (1, 0,
        // 2): CLOCKWISE_90 gives (4, 0, 1), CLOCKWISE_180 gives (3, 0, 4) and COUNTERCLOCKWISE_90
        // gives (2, 0, 3). Y is never rotated.
        switch (rotation) {
            case CLOCKWISE_90:
                rex = size.getZ() - 1 - ez;
                rez = ex;
                break;
            case CLOCKWISE_180:
                rex = size.getX() - 1 - ex;
                rez = size.getZ() - 1 - ez;
                break;
            case COUNTERCLOCKWISE_90:
                rex = ez;
                rez = size.getX() - 1 - ex;
                break;
            default:
                break;
        }
        return new int[]{rex, ey, rez};
    }

    /**
     * Moves the origin back by the rotated entrance offset, so the entrance block lands on the
     * given point. E.g. origin (100, 64, 200) with offset (4, 0, 1) becomes (96, 64, 199).
     */
    private static BlockPos applyEntranceOffset(String nbtName, BlockPos origin, Rotation rotation, Vec3i size) {
        int[] off = computeEntranceOffset(nbtName, rotation, size);
        // Until getStructureSize has cached an entrance for this name, the origin is used
        // unshifted.
        if (off == null) return origin;
        return origin.offset(-off[0], -off[1], -off[2]);
    }

    /**
     * Writes one structure and returns the chunks it actually changed. It marks and locks every
     * footprint chunk, all or nothing; builds a palette from the template's saved NBT with
     * property and block-set substitution; and writes each block into its chunk section, adding
     * block entities. Loot is assigned next, then the locks and marks are released. Section counts
     * are rebuilt later on the server thread, and the touched chunks are scheduled for a slice
     * update. The result is empty when the template is missing, a chunk is null or a lock fails.
     */
    private static Set<ChunkPos> placeStructureWithResult(StructureDefinition def, BlockPos origin,
                                                       Rotation rotation, ServerLevel level,
                                                       RandomSource rng) {
        StructureTemplate template = loadTemplate(def.nbtName, level);
        if (template == null) return Set.of();

        Vec3i size = template.getSize();
        // origin now means the shifted corner; finalOrigin is a copy for the server-thread task.
        origin = applyEntranceOffset(def.nbtName, origin, rotation, size);
        final BlockPos finalOrigin = origin;
        // Quarter turns swap the footprint's X and Z extents, as in the claim check.
        int sizeX = (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
            ? size.getZ() : size.getX();
        int sizeZ = (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
            ? size.getX() : size.getZ();

        // Chunk range covered by the footprint; see the worked example in processClaimQueue.
        int minCX = Math.floorDiv(origin.getX(), 16);
        int maxCX = Math.floorDiv(origin.getX() + sizeX - 1, 16);
        int minCZ = Math.floorDiv(origin.getZ(), 16);
        int maxCZ = Math.floorDiv(origin.getZ() + sizeZ - 1, 16);

        List<ChunkPos> affected = new java.util.ArrayList<>();
        for (int cx = minCX; cx <= maxCX; cx++) {
            for (int cz = minCZ; cz <= maxCZ; cz++) {
                affected.add(new ChunkPos(cx, cz));
            }
        }

        // Marked before locking, so isNeighborActive already reports this area while locks are
        // taken.
        for (ChunkPos cp : affected) {
            chunksWithActiveStructures.add(cp);
        }

        Map<ChunkPos, LevelChunk> chunkCache = new HashMap<>();
        for (ChunkPos cp : affected) {
            LevelChunk ch = level.getChunk(cp.x, cp.z);
            // On a null chunk every mark is undone and the caller requeues the request.
            if (ch == null) {
                for (ChunkPos other : affected) chunksWithActiveStructures.remove(other);
                log("CHUNK_NULL " + def.id + " chunk=" + cp + " — requeueing");
                return Set.of();
            }
            chunkCache.put(cp, ch);
        }

        List<ChunkPos> locked = new java.util.ArrayList<>();
        for (ChunkPos cp : affected) {
            // Locks are taken in footprint order, x first. At the first failure every lock already
            // held is released, so a partial set is never kept.
            if (ChunkLockRegistry.writeLock(cp)) {
                locked.add(cp);
            } else {
                for (ChunkPos lp : locked) ChunkLockRegistry.writeUnlock(lp);
                for (ChunkPos other : affected) chunksWithActiveStructures.remove(other);
                log("LOCK_FAIL " + def.id + " could not lock " + cp);
                return Set.of();
            }
        }

        Set<ChunkPos> touched = new HashSet<>();
        try {
            // One target per block set is chosen for this whole placement, so all matching blocks
            // switch to the same variant.
            Map<BlockSet, BlockSet> substitutions = resolveSubstitutions(def, rng);

            // Blocks are read from the template's saved form: a palette of states, and a block
            // list that refers to palette indices.
            CompoundTag nbt = template.save(new CompoundTag());
            ListTag blocksList  = nbt.getListOrEmpty("blocks");
            ListTag paletteList = nbt.getListOrEmpty("palette");

            List<BlockState> palette = new java.util.ArrayList<>();
            for (int pi = 0; pi < paletteList.size(); pi++) {
                if (paletteList.get(pi) instanceof CompoundTag stateTag) {
                    // A missing name is read as air.
                    String blockName = stateTag.getStringOr("Name", "minecraft:air");
                    try {
                        Optional<Holder.Reference<Block>> blockOpt =
                            level.holderLookup(Registries.BLOCK)
                                 .get(ResourceKey.create(Registries.BLOCK,
                                      ResourceLocation.parse(blockName)));
                        // An unknown block name becomes air and is logged once per palette entry.
                        BlockState state = blockOpt
                            .map(h -> h.value().defaultBlockState())
                            .orElse(Blocks.AIR.defaultBlockState());
                        if (blockOpt.isEmpty() && ArdaConfig.isDebugLoggingEnabled()) {
                            try (FileWriter fw = new FileWriter("block_placement_debug.log", true);
                                 PrintWriter pw = new PrintWriter(fw)) {
                                pw.println("[SETTLEMENT][BLOCK_SKIP] reason=BLOCK_NOT_IN_REGISTRY"
                                    + " | blockName=" + blockName
                                    + " | paletteIdx=" + pi
                                    + " | def=" + def.id);
                            } catch (Exception ignored) {}
                        }

                        if (stateTag.contains("Properties")) {
                            CompoundTag props = stateTag.getCompound("Properties").orElse(null);
                            if (props != null) state = applyNbtProperties(state, props);
                        }

                        // The first substitution that returns a state wins. The map is a HashMap,
                        // so when block sets overlap, which one wins is not fixed.
                        for (Map.Entry<BlockSet, BlockSet> sub : substitutions.entrySet()) {
                            BlockState replaced = sub.getKey().substitute(state, sub.getValue());
                            if (replaced != null) { state = replaced; break; }
                        }
                        palette.add(state);
                    } catch (Exception ignored) {
                        // A failing entry still adds air, so palette indices stay aligned with the
                        // block list's "state" values.
                        palette.add(Blocks.AIR.defaultBlockState());
                    }
                } else {
                    palette.add(Blocks.AIR.defaultBlockState());
                }
            }

            net.minecraft.core.BlockPos.MutableBlockPos worldPos = new net.minecraft.core.BlockPos.MutableBlockPos();

            // Each block entry is mapped to its palette state, filtered, rotated about the corner
            // and written into its section.
            for (int bi = 0; bi < blocksList.size(); bi++) {
                if (!(blocksList.get(bi) instanceof CompoundTag blockTag)) continue;
                // A missing index reads as -1 and, like any index outside the palette, is logged
                // and skipped.
                int stateIdx = blockTag.getIntOr("state", -1);
                if (stateIdx < 0 || stateIdx >= palette.size()) {
                    logBlockSkip("INVALID_STATE_IDX stateIdx=" + stateIdx
                        + " paletteSize=" + palette.size(), 0, 0, 0, null, null, -1, def.id);
                    continue;
                }
                BlockState state = palette.get(stateIdx);

                // Three marker kinds: the entrance block, structure air and barrier.
                boolean isEntrance = state != null && state.is(ArdaModBlocks.STRUCTURE_ENTRANCE.get().defaultBlockState().getBlock());
                boolean isStructureAir = state != null && state.is(ArdaModBlocks.STRUCTURE_AIR.get().defaultBlockState().getBlock());
                boolean isBarrier   = state != null && state.is(Blocks.BARRIER);
                // Plain air is skipped, so the terrain under the template's empty cells is kept.
                // Barrier and structure air are not skipped: barrier clears its cell to air and
                // structure air is written as itself.
                if (state == null || (state.isAir() && !isBarrier && !isStructureAir)) continue;

                // A position with fewer than three coordinates is logged and skipped.
                ListTag posTag = blockTag.getListOrEmpty("pos");
                if (posTag.size() < 3) {
                    logBlockSkip("INVALID_POS_TAG posTagSize=" + posTag.size(), 0, 0, 0, state, null, -1, def.id);
                    continue;
                }
                int nx = posTag.getIntOr(0, 0);
                int ny = posTag.getIntOr(1, 0);
                int nz = posTag.getIntOr(2, 0);

                // Rotation about the template corner, the same as computeEntranceOffset. For size
                // X 5, Z 7, the block at (0, y, 0) goes to (6, y, 0) with CLOCKWISE_90.
                int rx = nx, rz = nz;
                switch (rotation) {
                    case CLOCKWISE_90:
                        rx = size.getZ() - 1 - nz; rz = nx; break;
                    case CLOCKWISE_180:
                        rx = size.getX() - 1 - nx; rz = size.getZ() - 1 - nz; break;
                    case COUNTERCLOCKWISE_90:
                        rx = nz; rz = size.getX() - 1 - nx; break;
                    default: break;
                }

                // The world position is the shifted origin plus the rotated offset; Y is only
                // added.
                worldPos.set(origin.getX() + rx, origin.getY() + ny, origin.getZ() + rz);
                if (isBarrier) {
                    // Маркер: преобразовать в воздух
                    state = Blocks.AIR.defaultBlockState();
                } else if (isEntrance) {
                    // Вход: сохранить позицию, заменить блок на воздух
                    ChunkPos centerChunk = new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4);
                    // The entrance's world position is stored against the chunk holding the
                    // shifted corner, and the cell is cleared to air.
                    StructureSettlementData.get(level).setEntrancePos(centerChunk, worldPos.immutable());
                    state = Blocks.AIR.defaultBlockState();
                } else if (!isStructureAir) {
                    // Блок заглушки структуры (STRUCTURE_AIR): сохраняем состояние без поворота
                    // Обычные блоки: поворот структуры
                    state = state.rotate(level, worldPos, rotation);
                }

                // floorDiv puts negative X/Z in the right chunk.
                ChunkPos cp = new ChunkPos(Math.floorDiv(worldPos.getX(), 16), Math.floorDiv(worldPos.getZ(), 16));
                LevelChunk tc = chunkCache.get(cp);
                // A block outside the locked chunks is logged and skipped, never written.
                if (tc == null) {
                    logBlockSkip("CHUNK_NOT_IN_CACHE affectedChunks=" + chunkCache.keySet(),
                        worldPos.getX(), worldPos.getY(), worldPos.getZ(), state, cp, -1, def.id);
                    log("WARN block at " + worldPos + " skipped — chunk " + cp + " not in cache (def=" + def.id + ")");
                    continue;
                }

                int y = worldPos.getY();
                // A Y outside the chunk's sections is logged and skipped.
                int si = tc.getSectionIndex(y);
                if (si < 0 || si >= tc.getSectionsCount()) {
                    logBlockSkip("SECTION_OUT_OF_RANGE si=" + si + " sectionsCount=" + tc.getSectionsCount(),
                        worldPos.getX(), y, worldPos.getZ(), state, cp, si, def.id);
                    continue;
                }

                // Written straight into the section, with no level-wide block update. & 0xF gives
                // local coordinates for negatives too, e.g. -1 becomes 15.
                tc.getSection(si).setBlockState(worldPos.getX() & 0xF, y & 0xF, worldPos.getZ() & 0xF, state, false);
                // Only chunks where at least one block was written count as touched, so this can
                // be smaller than the footprint.
                touched.add(cp);


                // Block entities come from the template's saved nbt when present, otherwise a
                // fresh one is made. Any failure leaves the block without its entity.
                if (state.hasBlockEntity() && state.getBlock() instanceof EntityBlock) {
                    try {
                        CompoundTag nbtTag = blockTag.getCompound("nbt").orElse(null);
                        BlockEntity be;
                        if (nbtTag != null) {
                            be = BlockEntity.loadStatic(
                                worldPos.immutable(), state, nbtTag, level.registryAccess());
                        } else {
                            be = ((EntityBlock) state.getBlock())
                                .newBlockEntity(worldPos.immutable(), state);
                        }
                        if (be != null) tc.addAndRegisterBlockEntity(be);
                    } catch (Exception ignored) {}
                }
            }

            // Runs after every block and entity is in place, so the loot scan finds the new
            // containers.
            if (def.lootTable != null) fillChestsWithLoot(template, origin, rotation, level, def.lootTable, rng);

        } finally {
            // Runs on every exit, so an exception still releases the locks and marks. The
            // exception then reaches the queue code, which requeues the request.
            for (ChunkPos lp : locked) ChunkLockRegistry.writeUnlock(lp);
            for (ChunkPos cp : affected) chunksWithActiveStructures.remove(cp);
        }

        // Выполнить на серверном потоке
        level.getServer().execute(() -> {
            // Runs later on the server thread. The set is complete before the task is queued and
            // is only read afterwards. Chunks unloaded by then are skipped. The others are marked
            // unsaved so the writes persist, and the block counts of every section spanning the
            // structure height plus one section on each side are rebuilt.
            for (ChunkPos touchedPos : touched) {
                if (!level.hasChunk(touchedPos.x, touchedPos.z)) continue;
                LevelChunk touchedChunk = level.getChunk(touchedPos.x, touchedPos.z);
                touchedChunk.markUnsaved();

                int minY = finalOrigin.getY();
                int maxY = finalOrigin.getY() + size.getY();
                // With origin Y 64 and height 10 this visits y = 48, 64 and 80, three sections.
                for (int y = minY - 16; y <= maxY + 16; y += 16) {
                    int sectionIndex = touchedChunk.getSectionIndex(y);
                    if (sectionIndex >= 0 && sectionIndex < touchedChunk.getSectionsCount()) {
                        touchedChunk.getSection(sectionIndex).recalcBlockCounts();
                    }
                }
            }
        });

        // The slices the structure spans, with one more 16-block step past the top. With origin Y
        // 64 and height 10, the steps are y = 64 and 80, giving slices 131 and 132.
        java.util.Set<Integer> slices = new java.util.HashSet<>();
        int minSliceY = origin.getY();
        int maxSliceY = origin.getY() + size.getY();
        for (int y = minSliceY; y <= maxSliceY + 16; y += 16) {
            int si = (y + 2032) / 16;
            if (si >= 0 && si <= 253) slices.add(si);
        }
        // Each touched chunk gets the same slice set.
        for (ChunkPos cp : touched) {
            SlicedWorldGeneratorProcedure.scheduleChunkUpdateForStructure(
                level, cp, slices);
        }

        // An empty set also comes back when every block was skipped; callers treat that as a
        // failure and retry.
        return touched;
    }

    /**
     * Sets each named property the block supports from its string value, e.g. "facing" to "north".
     * Unknown keys, empty values and unparseable values are ignored. The raw casts are needed
     * because the property's value type is a wildcard. Any exception returns the base state with
     * none of the properties applied.
     */
    private static BlockState applyNbtProperties(BlockState base, CompoundTag props) {
        try {
            StateDefinition<Block, BlockState> stateDef = base.getBlock().getStateDefinition();
            BlockState result = base;
            for (String key : props.keySet()) {
                String val = props.getStringOr(key, "");
                if (val.isEmpty()) continue;
                Property<? extends Comparable<?>> prop = stateDef.getProperty(key);
                if (prop == null) continue;
                Optional<? extends Comparable<?>> parsed = prop.getValue(val);
                if (parsed.isPresent()) result = result.setValue((Property) prop, (Comparable) parsed.get());
            }
            return result;
        } catch (Exception e) {
            return base;
        }
    }

    /**
     * Values are ordered X, Z, Y, not X, Y, Z.
     */
    private static final java.util.concurrent.ConcurrentHashMap<String, int[]> nbtSizeCache = new java.util.concurrent.ConcurrentHashMap<>();
    // Кэш локальных координат блока входа в NBT: nbtName → [x, y, z]
    private static final java.util.concurrent.ConcurrentHashMap<String, int[]> nbtEntranceCache = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Returns the cached size, or loads the template and caches its size. The same pass caches the
     * position of the first block that uses the first entrance palette entry. A missing template
     * returns null and caches nothing, so the next call tries again.
     */
    public static int[] getStructureSize(String nbtName, ServerLevel level) {
        int[] cached = nbtSizeCache.get(nbtName);
        if (cached != null) return cached;

        StructureTemplate template = loadTemplate(nbtName, level);
        if (template == null) { log("[SIZE_CACHE] NOT FOUND: " + nbtName); return null; }

        Vec3i size = template.getSize();
        // E.g. 9 wide, 6 high and 11 deep is stored as {9, 11, 6}.
        int[] result = { size.getX(), size.getZ(), size.getY() };
        // The size is cached before the entrance scan. If the scan throws, later calls return
        // early and never retry the entrance.
        nbtSizeCache.put(nbtName, result);

        // Кэшируем локальную позицию блока входа
        try {
            CompoundTag nbt = template.save(new CompoundTag());
            ListTag paletteList = nbt.getListOrEmpty("palette");
            ListTag blocksList  = nbt.getListOrEmpty("blocks");
            int entrancePaletteIdx = -1;
            for (int pi = 0; pi < paletteList.size(); pi++) {
                if (!(paletteList.get(pi) instanceof CompoundTag stateTag)) continue;
                String blockName = stateTag.getStringOr("Name", "");
                if (blockName.equals("arda:structure_entrance")) {
                    entrancePaletteIdx = pi;
                    break;
                }
            }
            // Only the first palette entry with the entrance name is used, so an entrance block
            // stored under a second palette entry is not found.
            if (entrancePaletteIdx >= 0) {
                for (int bi = 0; bi < blocksList.size(); bi++) {
                    if (!(blocksList.get(bi) instanceof CompoundTag blockTag)) continue;
                    if (blockTag.getIntOr("state", -1) != entrancePaletteIdx) continue;
                    ListTag posTag = blockTag.getListOrEmpty("pos");
                    if (posTag.size() < 3) continue;
                    int ex = posTag.getIntOr(0, 0);
                    int ey = posTag.getIntOr(1, 0);
                    int ez = posTag.getIntOr(2, 0);
                    // Only the first such block is cached.
                    nbtEntranceCache.put(nbtName, new int[]{ex, ey, ez});
                    log("[ENTRANCE_CACHE] LOADED: " + nbtName + " entranceLocal=[" + ex + "," + ey + "," + ez + "]");
                    break;
                }
            } else {
                log("[ENTRANCE_CACHE] NO_ENTRANCE: " + nbtName);
            }
        } catch (Exception e) {
            log("[ENTRANCE_CACHE] ERROR: " + nbtName + " " + e);
        }

        log("[SIZE_CACHE] LOADED: " + nbtName + " sizeX=" + result[0] + " sizeZ=" + result[1] + " sizeY=" + result[2]);
        if (ArdaConfig.isDebugLoggingEnabled()) {
            System.out.println("[SettlementStructurePlacer] Size cached: " + nbtName + " " +
                result[0] + "x" + result[1] + " (height=" + result[2] + ")");
        }
        return result;
    }

    /** Максимальные по модулю X,Z смещения входа от угла структуры по всем поворотам. */
    public static int[] getMaxEntranceOffsetXZ(String nbtName, Vec3i size) {
        int[] entranceLocal = nbtEntranceCache.get(nbtName);
        if (entranceLocal == null) return new int[]{0, 0};
        int maxAbsX = 0, maxAbsZ = 0;
        // Every rotation is tried. For size X 5, Z 7 and an entrance at (1, 0, 2), the X offsets
        // are 1, 4, 3, 2 and the Z offsets 2, 1, 4, 3, giving {4, 4}. Without a cached entrance
        // the result is {0, 0}.
        for (Rotation rot : Rotation.values()) {
            int[] off = computeEntranceOffset(nbtName, rot, size);
            if (off != null) {
                maxAbsX = Math.max(maxAbsX, Math.abs(off[0]));
                maxAbsZ = Math.max(maxAbsZ, Math.abs(off[2]));
            }
        }
        return new int[]{maxAbsX, maxAbsZ};
    }

    /**
     * Loads the size and entrance caches for every definition. Entrance shifting in spawn and
     * placement applies only to names loaded here or through getStructureSize.
     */
    public static void warmupSizeCache(ServerLevel level) {
        if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[SettlementStructurePlacer] Warming up NBT size cache...");
        for (StructureDefinition def : StructureDefinition.all()) {
            getStructureSize(def.nbtName, level);
        }
        if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[SettlementStructurePlacer] NBT size cache ready. " + nbtSizeCache.size() + " structures cached.");
    }

    /**
     * Looks the name up under the "arda" namespace. A missing template or any exception, such as a
     * malformed name, returns null.
     */
    private static StructureTemplate loadTemplate(String name, ServerLevel level) {
        try {
            ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("arda", name);
            StructureTemplateManager manager = level.getStructureManager();
            Optional<StructureTemplate> opt = manager.get(rl);
            return opt.orElse(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Picks one random target for each source block set. An entry is skipped when its source is
     * unknown, its target list is empty or the picked target is unknown. Only an entry with a
     * known source and a non-empty list draws from rng.
     */
    private static Map<BlockSet, BlockSet> resolveSubstitutions(StructureDefinition def, RandomSource rng) {
        Map<BlockSet, BlockSet> result = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : def.blockSetSubstitutions.entrySet()) {
            BlockSet source = BlockSet.get(entry.getKey());
            if (source == null) continue;
            List<String> targets = entry.getValue();
            if (targets.isEmpty()) continue;
            String targetName = targets.get(rng.nextInt(targets.size()));
            BlockSet target = BlockSet.get(targetName);
            if (target == null) continue;
            result.put(source, target);
        }
        return result;
    }

    /**
     * Replaces blocks already in the level at the template's unrotated positions, offset by
     * origin. For each position the first set that yields a different state wins, and it is
     * written with flags 3.
     */
    private static void applyBlockSubstitutions(StructureTemplate template, BlockPos origin,
                                                 ServerLevel level, Map<BlockSet, BlockSet> substitutions) {
        if (substitutions.isEmpty()) return;
        for (StructureTemplate.StructureBlockInfo info : getAllBlocks(template)) {
            BlockPos worldPos = info.pos().offset(origin);
            BlockState current = level.getBlockState(worldPos);
            for (Map.Entry<BlockSet, BlockSet> sub : substitutions.entrySet()) {
                BlockState replaced = sub.getKey().substitute(current, sub.getValue());
                if (replaced != null && replaced != current) {
                    level.setBlock(worldPos, replaced, 3);
                    break;
                }
            }
        }
    }

    /**
     * Asks the template for the entries matching AIR under default settings, relative to the zero
     * origin. Any exception gives an empty list.
     */
    private static List<StructureTemplate.StructureBlockInfo> getAllBlocks(StructureTemplate template) {
        try {
            return template.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.AIR, false);
        } catch (Exception e) {
            return List.of();
        }
    }

    /**
     * Visits every position in the placed box from the shifted origin. Each randomizable container
     * found, including one that stood there before placement, gets the loot table and a seed drawn
     * from rng. A 5 × 4 × 7 template turned CLOCKWISE_90 covers a 7 × 4 × 5 box, 140 positions.
     */
    private static void fillChestsWithLoot(StructureTemplate template, BlockPos origin, Rotation rotation,
                                            ServerLevel level, String lootTableId, RandomSource rng) {
        ResourceKey<LootTable> key =
            ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.parse(lootTableId));

        // Every position of the placed footprint is looked at; quarter turns swap its X and Z
        // extents, as in the placement.
        Vec3i size = template.getSize();
        boolean quarter = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        for (BlockPos worldPos : BlockPos.betweenClosed(origin, origin.offset((quarter ? size.getZ() : size.getX()) - 1, size.getY() - 1, (quarter ? size.getX() : size.getZ()) - 1))) {
            BlockEntity be = level.getBlockEntity(worldPos);
            // Only randomizable containers receive loot; other block entities are left alone.
            if (be instanceof RandomizableContainerBlockEntity chest) {
                chest.setLootTable(key, rng.nextLong());
            }
        }
    }
}
