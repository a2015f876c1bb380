/*
 * Drives slice-by-slice terrain generation around players in the two Arda dimensions and carries
 * each chunk through structures, features, lighting and delivery to clients. generateAroundPlayer
 * walks a spiral of chunks around each player and queues terrain tasks for 16-block slices not yet
 * generated. processQueue, called repeatedly as a tick, drains those tasks onto a shared thread
 * pool and advances the later stages, each under its own per-call cap. A chunk whose surface
 * slices exist gets structures and features on the pool, is marked fully generated, waits until
 * its 3x3 neighbourhood is ready, and is then lit and sent, or parked until a player tracks it.
 * Slices added later and chunks touched by structures are relit and resent section by section. All
 * state is static and shared between the server thread and pool threads, guarded by concurrent
 * collections, the generationQueue monitor and ChunkLockRegistry locks, and emptied by
 * onChunkUnload and cleanup.
 */
package net.mcreator.arda.procedures;

import it.unimi.dsi.fastutil.shorts.ShortOpenHashSet;
import it.unimi.dsi.fastutil.shorts.ShortSet;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.BoulderPlacementSystem;
import net.mcreator.arda.StructurePlacementSystem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.Vec3;

/**
 * Every member is static, so the queues, claim sets and counters below exist once per server
 * process and are shared by every Arda level and every player.
 */
public class SlicedWorldGeneratorProcedure {

    // ============================================================
    // НАСТРОЙКИ
    // ============================================================

    private static final int SLICE_GENERATION_RADIUS = 1;
    /**
     * Height of one slice in blocks. Slice i covers Y from i*16-2032 to i*16-2017, so slices 0 to
     * 253 span Y -2032 to 2031. The same value is used as the section height wherever slices are
     * turned into light-engine sections.
     */
    private static final int SLICE_HEIGHT = 16;

    /**
     * Shared cap for three separate loops in processQueue: chunks polled from chunksReadyToLight,
     * chunks polled from chunksAwaitingSend, and terrain tasks polled from generationQueue, each
     * up to 10 per call.
     */
    private static final int MAX_CHUNKS_PER_TICK = 10;

    /**
     * Cap on chunksNeedingSectionRelight entries handed to scheduleSectionRelight per processQueue
     * call; the rest keep their entry and are sorted again on the next call.
     */
    private static final int MAX_RELIGHT_PER_TICK = 50;

    /**
     * Cap on chunksAwaitingSectionSend entries that find at least one recipient and become packet
     * jobs per processQueue call; entries still without recipients are skipped and do not count.
     */
    private static final int MAX_SECTION_SEND_PER_TICK = 20;
    // ── Лимит structure relight задач в тик ──────────────────────
    private static final int MAX_STRUCTURE_RELIGHT_PER_TICK = 50;
    /**
     * Soft bound, not a hard size limit: when the current queue plus one call's new tasks would
     * exceed 300, tasks behind the moving player are trimmed before the new ones are added.
     */
    private static final int MAX_QUEUE_SIZE = 300;
    /**
     * At most 30 tasks from one generateAroundPlayer call enter generationQueue; the others lose
     * their chunksInTerrainQueue mark so a later call can create them again.
     */
    private static final int MAX_ENQUEUE_PER_TICK = 30;

    /**
     * Number of 50 ms ticks, about one second, between allQueuesEmpty checks while processQueue is
     * idle.
     */
    private static final int IDLE_CHECK_INTERVAL = 20;

    /**
     * Cap on chunksAwaitingNeighbors entries passed to tryAdvanceToReadyToLight in one
     * processQueue call.
     */
    private static final int MAX_NEIGHBOR_CHECKS_PER_TICK = 50;
    /**
     * Compared with activeLightTasks by scheduleSectionRelight only: at 8 or more running light
     * jobs the slices are merged back into chunksNeedingSectionRelight instead of starting another
     * relight. processReadyToLight adds to the same counter without checking this limit.
     */
    private static final int MAX_CONCURRENT_LIGHT_TASKS = 8;

    /**
     * Number of lighting jobs in flight from processReadyToLight and scheduleSectionRelight. Each
     * job adds one when it starts and its exit paths below, on lock refusal, unload, give-back,
     * completion or exception, subtract one, so the relight budget in scheduleSectionRelight
     * depends on every such path giving the count back exactly once.
     */
    private static final AtomicInteger activeLightTasks = new AtomicInteger(0);

    /**
     * One fixed pool shared by terrain, features, settlement follow-ups, lighting preparation,
     * packet building and surface-cache warming; it has the core count minus one threads, but
     * never fewer than four.
     */
    private static final ExecutorService executorService =
        Executors.newFixedThreadPool(Math.max(4, Runtime.getRuntime().availableProcessors() - 1));

    // ============================================================
    // СОСТОЯНИЕ
    // ============================================================

    private static final PriorityQueue<ChunkGenerationTask> generationQueue = new PriorityQueue<>();
    private static final Queue<ChunkGenerationTask> readyForFeatures = new ConcurrentLinkedQueue<>();

    /**
     * Claim set for the feature stage: a successful add in processPlayerChunk reserves the chunk,
     * and the entry is removed on a failed feature job, on a settlement block, when a feature
     * retry expires and on unload, after which the chunk can be claimed again.
     */
    private static final Set<ChunkPos> chunksWithFeatures = Collections.synchronizedSet(new HashSet<>());
    /**
     * Chunks whose settlement placement future has completed; read only by its size getter and the
     * debug dump.
     */
    private static final Set<ChunkPos> chunksWithStructures = Collections.synchronizedSet(new HashSet<>());
    /**
     * Chunks reported as touched by structures placed from a neighbouring chunk, keyed by the
     * chunk that consumes them; the feature stage of that chunk removes the entry and merges it
     * into the set passed to recalcSurfaceY.
     */
    private static final ConcurrentHashMap<ChunkPos, Set<ChunkPos>> touchedByNeighbor = new ConcurrentHashMap<>();
    /**
     * Marks chunks with a terrain task queued or running. It stops a second task for the same
     * chunk and is released when the task finishes or fails, when it is trimmed or not enqueued,
     * and on unload.
     */
    private static final Set<ChunkPos> chunksInTerrainQueue = Collections.synchronizedSet(new HashSet<>());
    /**
     * Marks chunks whose feature job is in flight, from the claim in processPlayerChunk until the
     * job's finally block; while set, new claims and the orphan path skip the chunk and
     * allQueuesEmpty reports work.
     */
    private static final Set<ChunkPos> chunksInFeaturesQueue = Collections.synchronizedSet(new HashSet<>());
    /**
     * Chunks being written by a terrain or deep-slice job, or by outside systems through
     * markChunkBeingModified. checkAndEnqueueDeepSlices claims a chunk with add, so a deep-slice
     * job does not start while the chunk is in this set.
     */
    private static final Set<ChunkPos> chunksBeingModified = Collections.synchronizedSet(new HashSet<>());

    private static final Set<ChunkPos> chunksWithPendingLight = Collections.synchronizedSet(new HashSet<>());

    /**
     * Fully generated chunks registered for lighting that still wait for their eight neighbours;
     * tryAdvanceToReadyToLight moves them to chunksReadyToLight.
     */
    private static final Set<ChunkPos> chunksAwaitingNeighbors = Collections.synchronizedSet(new HashSet<>());
    /**
     * FIFO of chunks cleared for lighting. processQueue polls up to 10 per call, and
     * processReadyToLight puts a chunk back when its locks are refused, when it has no filled
     * section yet, or when the pool rejects the job.
     */
    private static final Queue<ChunkPos> chunksReadyToLight = new ConcurrentLinkedQueue<>();

    // Хранение ServerLevel для каждого чанка
    private static final Map<ChunkPos, ServerLevel> chunkLevelByPos = new ConcurrentHashMap<>();

    /**
     * Latest Arda level seen by generateAroundPlayer. It is the fallback level for relight and
     * resend entries and for the structure systems, and the level onChunkUnload uses to read the
     * sent flag; cleanup sets it back to null.
     */
    private static volatile ServerLevel lastKnownLevel = null;

    /**
     * Lit chunks that had no recipient when lighting finished. processAwaitingSend re-adds a chunk
     * while nobody tracks it, and sends it to lighting again if its light is no longer marked
     * correct.
     */
    private static final Queue<ChunkPos> chunksAwaitingSend = new ConcurrentLinkedQueue<>();

    /**
     * Relit sections whose packets had no tracking player or whose lock was busy; processQueue
     * retries them until a player tracks the chunk or it unloads.
     */
    private static final Map<ChunkPos, SectionRelightEntry> chunksAwaitingSectionSend = new ConcurrentHashMap<>();

    // ── Relight после генерации новых слайсов ─────────────────────
    private static final Map<ChunkPos, SectionRelightEntry> chunksNeedingSectionRelight   = new ConcurrentHashMap<>();
    // ── Relight после размещения структур ─────────────────────────
    private static final Map<ChunkPos, SectionRelightEntry> chunksNeedingStructureRelight = new ConcurrentHashMap<>();

    /**
     * Retry deadline, in 50 ms ticks derived from System.currentTimeMillis, for chunks whose
     * features were refused because settlement data blocked them.
     */
    private static final Map<ChunkPos, Long> chunksAwaitingFeaturesRetry = new ConcurrentHashMap<>();
    /**
     * 5 ticks of 50 ms, so a blocked chunk can be claimed for features again roughly 250 ms later.
     */
    private static final int FEATURES_RETRY_TICKS = 5;

    /**
     * Deduplicates registerFullyGenerated: a chunk enters the neighbour and lighting pipeline only
     * on its first successful add. Entries are removed on purpose in processPlayerChunk to force a
     * new registration, and on unload unless the chunk was already sent.
     */
    private static final Set<ChunkPos> chunksEverRegistered = ConcurrentHashMap.newKeySet();

    /**
     * Position of each player at their latest generateAroundPlayer call; calcRelightPriority also
     * scans it to find the nearest player.
     */
    private static final Map<UUID, Vec3> lastPlayerPositions = new ConcurrentHashMap<>();
    /**
     * Displacement between a player's two latest generateAroundPlayer calls, used as the movement
     * direction for task priorities and for trimming the queue behind the player.
     */
    private static final Map<UUID, Vec3> playerVelocities = new HashMap<>();
    /**
     * Slice index at the player's previous call; a change switches on the deep-slice check for
     * nearby finished chunks.
     */
    private static final Map<UUID, Integer> lastPlayerSliceIndex = new ConcurrentHashMap<>();
    /**
     * Player who caused a chunk's generation. That player receives the finished chunk even if it
     * is not in their tracking view yet. putIfAbsent everywhere keeps the first initiator; the
     * entry is removed after a successful full-chunk send, on unload, and when the player changes
     * dimension.
     */
    private static final Map<ChunkPos, UUID> chunkInitiator = new ConcurrentHashMap<>();

    /**
     * Set at the end of a processQueue call that left every queue in allQueuesEmpty empty. Methods
     * that queue terrain work clear it; work queued without clearing it, such as a structure
     * relight from scheduleChunkUpdateForStructure, is picked up at the next idle check, up to 20
     * ticks later.
     */
    private static boolean isIdle = false;
    /**
     * Tick value, in milliseconds divided by 50, at which idle was entered or last rechecked.
     */
    private static long lastIdleCheckTick = 0;

    // ── Точка входа для статических систем (структуры) ────────────
    private static RegistryAccess registryAccess = null;

    // ── Лимит проверок глубоких слайсов за тик ─────────────────────
    private static final int MAX_DEEP_SLICE_CHECKS_PER_TICK = 30;
    /**
     * Deep-slice checks started in the current generateAroundPlayer call. It is reset at the start
     * of every call, so the cap of 30 applies per player call, not per server tick.
     */
    private static int deepSliceCheckedThisTick = 0;

    // ============================================================
    // ЖИЗНЕННЫЙ ЦИКЛ МИРА
    // ============================================================

    private static int getRadius() {
        // Reads the view distance from the running server through the NeoForge lifecycle hook and
        // adds one chunk, so a view distance of 10 gives radius 11 and a spiral of 23 by 23
        // chunks.
        net.minecraft.server.MinecraftServer srv =
            net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        // Before a server exists a fixed radius of 13 is used.
        if (srv == null) return 13;
        return srv.getPlayerList().getViewDistance() + 1;
    }

    public static boolean isArdaDimension(ServerLevel level) {
        if (level == null) return false;

        // Compares the full dimension id; the public generation entry points return early for any
        // other dimension.
        String dim = level.dimension().location().toString();
        return dim.equals("arda:test_world")
            || dim.equals("arda:middle_earth");
    }

    public static boolean isIdle() { return isIdle; }
    public static long getLastIdleCheckTick() { return lastIdleCheckTick; }
    /**
     * Clears idle and zeroes the check tick, so the next processQueue call runs every stage at
     * once instead of waiting for the idle interval.
     */
    public static void exitIdle() { isIdle = false; lastIdleCheckTick = 0; }

    /**
     * Only these queues keep processQueue out of idle; relight, section-send and awaiting-send
     * entries count as well.
     */
    private static boolean allQueuesEmpty() {
        // PriorityQueue is not thread-safe, so every access in this class holds its monitor; the
        // other collections checked here are concurrent on their own.
        synchronized (generationQueue) {
            if (!generationQueue.isEmpty()) return false;
        }
        if (!chunksNeedingStructureRelight.isEmpty() || !chunksNeedingSectionRelight.isEmpty()) return false;
        if (!chunksAwaitingSectionSend.isEmpty() || !chunksAwaitingSend.isEmpty()) return false;
        if (!chunksAwaitingNeighbors.isEmpty()) return false;
        if (!chunksReadyToLight.isEmpty()) return false;
        if (!chunksInFeaturesQueue.isEmpty()) return false;
        if (!chunksAwaitingFeaturesRetry.isEmpty()) return false;
        // ── структуры: очередь settlement ─────────────────────────
        if (StructurePlacementSystem.hasPending()) return false;
        return true;
    }

    /**
     * Seeds the height map and the parameter map with the same world seed, giving the parameter
     * map a single test-plains biome, then sets up the block and structure tables.
     */
    public static void onWorldLoad(long worldSeed) {
        GlobalHeightMap.init(worldSeed);
        BiomeDefinition biome = BiomeDefinition.createTestPlains();
        WorldParameterMap.init(worldSeed, biome);
        BlockSet.init();
        StructureDefinition.init();
    }

    /**
     * Level overload: seeds as above and keeps the level's RegistryAccess for the structure
     * systems, which getRegistryAccess hands out; it stays null until this overload has run.
     */
    public static void onWorldLoad(ServerLevel level) {
        onWorldLoad(level.getSeed());
        registryAccess = level.registryAccess();
    }

    public static RegistryAccess getRegistryAccess() { return registryAccess; }

    // ============================================================
    // ЗАДАЧА (только Terrain = Фаза 1)
    // ============================================================

    private static class ChunkGenerationTask implements Comparable<ChunkGenerationTask> {
        ServerLevel level;
        LevelChunk chunk;
        ChunkPos chunkPos;
        /**
         * Slice indices this task fills; generateTerrainAsync writes all of them and records each
         * as generated in the chunk's data.
         */
        Set<Integer> slicesToGenerate;
        /**
         * Surface slices for this column from the surface-slice cache; generateTerrainAsync uses
         * their maximum to mark the two slices above it.
         */
        Set<Integer> surfaceSlices;
        /**
         * Sort key where lower runs first: player tasks use distance minus a heading bonus,
         * requestSliceGeneration uses 0 and forceFullGeneration uses -1.
         */
        double priority;
        boolean generateFeatures = true;  // false для чанков вне радиуса фич и внешних запросов слайсов

        ChunkGenerationTask(ServerLevel level, LevelChunk chunk, ChunkPos chunkPos,
                            Set<Integer> slices, Set<Integer> surfaceSlices, double priority) {
            this.level = level;
            this.chunk = chunk;
            this.chunkPos = chunkPos;
            this.slicesToGenerate = slices;
            this.surfaceSlices = surfaceSlices;
            this.priority = priority;
        }

        /**
         * Ascending priority, so generationQueue.poll returns the smallest value first: a task at
         * 1.5 runs before one at 4.0, and a forced task at -1 before both.
         */
        @Override
        public int compareTo(ChunkGenerationTask other) {
            return Double.compare(this.priority, other.priority);
        }
    }

    // ============================================================
    // SECTION RELIGHT ENTRY
    // Хранит уровень вместе со слайсами
    // ============================================================

    private static class SectionRelightEntry {
        /**
         * Concurrent set so compute on the owning map can merge new slices while a sender on
         * another thread copies them.
         */
        final Set<Integer> slices = ConcurrentHashMap.newKeySet();
        /**
         * Replaced by the latest level on every merge.
         */
        volatile ServerLevel level;
        /**
         * Squared chunk distance to the nearest player from calcRelightPriority; set when the
         * entry is created and kept by later merges. Lower values are relit first.
         */
        volatile double priority;   // меньше = ближе к игроку

        SectionRelightEntry(ServerLevel level, double priority) {
            this.level = level;
            this.priority = priority;
        }
    }

    // ============================================================
    // ПУБЛИЧНЫЕ МЕТОДЫ
    // ============================================================

    public static boolean isChunkBeingModified(ChunkPos pos) {
        return chunksBeingModified.contains(pos);
    }

    /** Вызывать ПЕРЕД началом записи в чанк из любой системы */
    public static void markChunkBeingModified(ChunkPos pos) {
        // Writers outside this class bracket their changes with this and unmarkChunkBeingModified;
        // while marked, checkAndEnqueueDeepSlices leaves the chunk alone.
        chunksBeingModified.add(pos);
    }

    /** Вызывать ПОСЛЕ завершения записи в чанк */
    public static void unmarkChunkBeingModified(ChunkPos pos) {
        chunksBeingModified.remove(pos);
    }

    public static int getGenerationQueueSize() {
        synchronized (generationQueue) {
            return generationQueue.size();
        }
    }

    public static int getReadyForFeaturesSize() {
        return readyForFeatures.size();
    }

    public static int getPendingUpdatesSize() {
        // Sum of the three post-generation stages. The two linked queues compute their size by
        // walking every element.
        return chunksAwaitingNeighbors.size() + chunksReadyToLight.size()
            + chunksAwaitingSend.size();
    }

    public static int getChunksInTerrainQueueSize() {
        return chunksInTerrainQueue.size();
    }

    public static int getChunksInFeaturesQueueSize() {
        return chunksInFeaturesQueue.size();
    }

    public static int getChunksWithFeaturesSize() {
        return chunksWithFeatures.size();
    }

    public static int getChunksWithStructuresSize() {
        return chunksWithStructures.size();
    }

    public static int getChunksBeingModifiedSize() {
        return chunksBeingModified.size();
    }

    public static int getChunksWithPendingLightSize() {
        return chunksWithPendingLight.size();
    }


    /**
     * Внешний запрос на генерацию одного слайса одного чанка.
     * Работает без привязки к игроку.
     */
    public static void requestSliceGeneration(ServerLevel level, ChunkPos chunkPos, int sliceIndex) {
        // Entry point for callers outside the player loop. getChunkFuture is called from a pool
        // thread, the returned future is flattened with thenCompose, and the remaining work runs
        // on the server thread, which is the executor passed to thenAcceptAsync.
        if (!isArdaDimension(level)) return;

        java.util.concurrent.CompletableFuture
            .supplyAsync(() -> level.getChunkSource()
                .getChunkFuture(chunkPos.x, chunkPos.z, ChunkStatus.FULL, true),
                executorService)
            .thenCompose(f -> f)
            .thenAcceptAsync(result -> {
                // A result without a chunk ends the request without queueing anything.
                LevelChunk chunk = (LevelChunk) result.orElse(null);
                if (chunk == null) return;

                // Если слайс уже сгенерирован — ничего не делаем
                if (ChunkDataHandlerProcedure.isSliceGenerated(chunk, sliceIndex)) return;

                // A queued or running terrain task already owns the chunk; this request is
                // dropped, not merged into that task.
                if (chunksInTerrainQueue.contains(chunkPos)) return;

                // Берём слайс плюс lake-слайсы если нужно
                Set<Integer> slices = new HashSet<>();
                slices.add(sliceIndex);
                // Adds any ungenerated slices between the deepest lake bottom at the chunk centre
                // and the requested slice.
                expandWithLakeBottom(chunkPos, slices);

                // On a cold cache the surface slices are computed synchronously on the server
                // thread for this one task, and warming is still started so later callers find
                // them cached.
                Set<Integer> surfaceSlices = SlicedChunkGeneratorProcedure.getCachedSurfaceSlices(chunkPos);
                if (surfaceSlices == null) {
                    surfaceSlices = SlicedChunkGeneratorProcedure.calculateSurfaceSlices(
                        chunkPos.x << 4, chunkPos.z << 4);
                    SlicedChunkGeneratorProcedure.warmSurfaceSliceCache(chunkPos, executorService);
                }

                // Priority 0 sorts ahead of player tasks whose adjusted distance is above 0 and
                // behind forced tasks at -1.
                ChunkGenerationTask task = new ChunkGenerationTask(
                    level, chunk, chunkPos, slices, surfaceSlices, 0);
                task.generateFeatures = false;

                chunksInTerrainQueue.add(chunkPos);
                synchronized (generationQueue) {
                    generationQueue.offer(task);
                }
                // Clears idle so processQueue picks the task up on its next call rather than after
                // the idle interval.
                isIdle = false;
            }, level.getServer());
    }

    public static boolean isChunkLightingPending(ChunkPos pos) {
        return chunksWithPendingLight.contains(pos);
    }

    /**
     * Shifts Y by 2032 so the lowest slice is 0, then divides by 16: Y 64 gives 2096/16 = 131 and
     * Y -2032 gives 0. Integer division truncates toward zero, so Y -2047 to -2033 also give 0,
     * while Y -2048 gives -1.
     */
    public static int getSliceIndex(int worldY) {
        return (worldY + 2032) / SLICE_HEIGHT;
    }

    // Добавляет недостающие слайсы вниз до дна самого глубокого озера в центре чанка
    private static void expandWithLakeBottom(ChunkPos chunkPos, Set<Integer> slicesToGenerate) {
        // Samples the lake bottom at the chunk's centre column, block offset 8,8; a null result
        // leaves the set unchanged.
        Integer worstBottomY = WorldParameterMap.getInstance()
            .findWorstLakeBottomY((chunkPos.x << 4) + 8, (chunkPos.z << 4) + 8);
        if (worstBottomY == null) return;

        // Fills the range from the required bottom slice up to, but not including, the lowest
        // slice already in the set, skipping slices the cache marks generated. Example: bottom Y
        // -30 gives slice 2002/16 = 125, and a set {130,131,132} gains 125 to 129. With an empty
        // set nothing is added, because the current minimum then equals the required slice.
        int requiredMinSlice = getSliceIndex(worstBottomY);
        if (requiredMinSlice < 0) requiredMinSlice = 0;

        int currentMin = slicesToGenerate.isEmpty() ? requiredMinSlice : Collections.min(slicesToGenerate);
        for (int s = requiredMinSlice; s < currentMin; s++) {
            if (!ChunkStateCache.isSliceGenerated(chunkPos, s)) slicesToGenerate.add(s);
        }
    }

    // ============================================================
    // ПЕРЕГЕНЕРАЦИОННЫЙ СКЕДУЛЕР
    // level передаётся явно
    // ============================================================

    public static void scheduleChunkUpdateForStructure(ServerLevel level, ChunkPos chunkPos, Set<Integer> slices) {
        // Loads the chunk to FULL and continues on the server thread with the four-argument
        // overload; a result without a chunk reaches that overload as null and is skipped there.
        if (!isArdaDimension(level)) return;

        level.getChunkSource().getChunkFuture(chunkPos.x, chunkPos.z, ChunkStatus.FULL, true)
            .thenAcceptAsync(result -> {
                LevelChunk chunk = (LevelChunk) result.orElse(null);
                scheduleChunkUpdateForStructure(level, chunkPos, slices, chunk);
            }, level.getServer());
    }

    /**
     * Ставит relight для слайсов чанка, затронутых структурой.
     * level передаётся явно, chunk.getLevel() не используется.
     */
    public static void scheduleChunkUpdateForStructure(ServerLevel level, ChunkPos chunkPos,
                                                        Set<Integer> slices, LevelChunk chunk) {
        // Each debug block opens its log file in append mode and swallows any write error, so
        // logging never interrupts scheduling.
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[SCHEDULE_ENTER] chunk=" + chunkPos + " slices=" + slices + " thread=" + Thread.currentThread().getName());
            } catch (Exception ignored) {}
        }
        if (slices == null || slices.isEmpty()) {
            if (ArdaConfig.isDebugLoggingEnabled()) {
                try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                    pw.println("[SCHEDULE_SKIP] chunk=" + chunkPos + " reason=SLICES_EMPTY");
                } catch (Exception ignored) {}
            }
            return;
        }
        if (chunk == null) {
            if (ArdaConfig.isDebugLoggingEnabled()) {
                try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                    pw.println("[SCHEDULE_SKIP] chunk=" + chunkPos + " reason=CHUNK_NOT_LOADED");
                } catch (Exception ignored) {}
            }
            return;
        }

        // A chunk qualifies if its data says it was sent at some point, or if
        // registerFullyGenerated has already registered it and it is moving through lighting and
        // sending.
        boolean everSent = ChunkDataHandlerProcedure.wasEverSent(chunk);
        boolean registeredForSend = chunksEverRegistered.contains(chunkPos);
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[SCHEDULE_STATE] chunk=" + chunkPos + " everSent=" + everSent + " registeredForSend=" + registeredForSend + " slices=" + slices);
            } catch (Exception ignored) {}
        }

        if (!everSent && !registeredForSend) {
            if (ArdaConfig.isDebugLoggingEnabled()) {
                try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                    pw.println("[SCHEDULE_SKIP] chunk=" + chunkPos + " reason=NOT_SENT_NOT_REGISTERED");
                } catch (Exception ignored) {}
            }
            return;
        }

        // ── Ставим structure relight ──────────────────────────────
        chunksNeedingStructureRelight.compute(chunkPos, (k, entry) -> {
            // The first entry fixes the priority from the current player positions; later calls
            // only add slices and refresh the level. processQueue's structure loop drains this
            // map, at most 50 entries per call.
            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
            entry.slices.addAll(slices);
            entry.level = level;
            return entry;
        });
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[SCHEDULE_QUEUED] chunk=" + chunkPos + " slices=" + slices);
            } catch (Exception ignored) {}
        }
    }

    // ============================================================
    // ФАЗА 1: ОЧЕРЕДЬ
    // ============================================================

    public static void generateAroundPlayer(ServerLevel level, Player player) {
        // Only an Arda level updates lastKnownLevel; any other level returns on the next check.
        if (isArdaDimension(level)) {
            lastKnownLevel = level;
        }
        if (!isArdaDimension(level)) return;

        // The slice comes from the feet Y truncated to an int, the chunk from the block position
        // shifted right by 4.
        int playerY = (int) player.getY();
        int playerSliceIndex = getSliceIndex(playerY);

        BlockPos playerPos = player.blockPosition();
        int playerChunkX = playerPos.getX() >> 4;
        int playerChunkZ = playerPos.getZ() >> 4;
        UUID playerId = player.getUUID();

        Vec3 currentPos = player.position();
        Vec3 lastPos = lastPlayerPositions.get(playerId);
        // Velocity is the displacement since this player's previous call, so its size depends on
        // how often the method runs; the first call stores no velocity and priorities use zero.
        if (lastPos != null) {
            playerVelocities.put(playerId, currentPos.subtract(lastPos));
        }
        lastPlayerPositions.put(playerId, currentPos);

        Vec3 predictedVelocity = playerVelocities.getOrDefault(playerId, Vec3.ZERO);
        // Also true on a player's first call, because no previous slice is stored yet.
        boolean sliceChanged = !Integer.valueOf(playerSliceIndex).equals(
            lastPlayerSliceIndex.get(playerId));
        lastPlayerSliceIndex.put(playerId, playerSliceIndex);

        List<ChunkGenerationTask> newTasks = new ArrayList<>();
        int radius = getRadius();
        // Cap on chunks for which processPlayerChunk returns true in this call; chunks skipped
        // because they are done, queued, unloaded or waiting for a warm cache do not count.
        final int MAX_CHUNKS_PER_PLAYER_TICK = 50;
        int checkedThisTick = 0;
        deepSliceCheckedThisTick = 0; // сброс счётчика deep-slice

        // ── Обход спиралью: от центра к краям ────────────────────
        // Это гарантирует что ближние чанки обрабатываются первыми.
        spiral:
        for (int layer = 0; layer <= radius; layer++) {
            // Layer L is the square ring at Chebyshev distance L, which holds 8L chunks: two rows
            // of 2L+1 and two columns of 2L-1. Layer 0 is only the player's own chunk.
            int x1 = -layer, x2 = layer;
            int z1 = -layer, z2 = layer;

            // Верхняя и нижняя строки слоя
            for (int dx = x1; dx <= x2; dx++)
                if (processPlayerChunk(level, player, playerChunkX, playerChunkZ, playerSliceIndex,
                        dx, z1, radius, predictedVelocity, newTasks, sliceChanged)
                        && checkedThisTick++ >= MAX_CHUNKS_PER_PLAYER_TICK) {
                    break spiral;
                }

            // Layer 0 has one cell, which the first row already visited.
            if (layer == 0) continue;

            for (int dx = x1; dx <= x2; dx++)
                if (processPlayerChunk(level, player, playerChunkX, playerChunkZ, playerSliceIndex,
                        dx, z2, radius, predictedVelocity, newTasks, sliceChanged)
                        && checkedThisTick++ >= MAX_CHUNKS_PER_PLAYER_TICK) {
                    break spiral;
                }

            // Левая и правая колонки (без угловых, они уже обработаны)
            for (int dz = z1 + 1; dz < z2; dz++)
                if (processPlayerChunk(level, player, playerChunkX, playerChunkZ, playerSliceIndex,
                        x1, dz, radius, predictedVelocity, newTasks, sliceChanged)
                        && checkedThisTick++ >= MAX_CHUNKS_PER_PLAYER_TICK) {
                    break spiral;
                }

            for (int dz = z1 + 1; dz < z2; dz++)
                if (processPlayerChunk(level, player, playerChunkX, playerChunkZ, playerSliceIndex,
                        x2, dz, radius, predictedVelocity, newTasks, sliceChanged)
                        && checkedThisTick++ >= MAX_CHUNKS_PER_PLAYER_TICK) {
                    break spiral;
                }
        }

        // Every task here already set chunksInTerrainQueue, so any task that is not enqueued must
        // release that mark below.
        if (!newTasks.isEmpty()) {
            isIdle = false;
            synchronized (generationQueue) {
                // Example: 290 queued plus 20 new is 310, above 300, so tasks behind the player
                // are trimmed before adding. cleanupQueueBehindPlayer edits the heap and relies on
                // this monitor being held.
                if (generationQueue.size() + newTasks.size() > MAX_QUEUE_SIZE) {
                    Vec3 vel = playerVelocities.getOrDefault(player.getUUID(), Vec3.ZERO);
                    cleanupQueueBehindPlayer(playerChunkX, playerChunkZ, vel);
                }
                // newTasks is in spiral order, so the first 30 are the nearest new chunks; the
                // heap then orders them by priority. subList is a view, which addAll only reads.
                List<ChunkGenerationTask> toEnqueue = newTasks.size() <= MAX_ENQUEUE_PER_TICK
                    ? newTasks : newTasks.subList(0, MAX_ENQUEUE_PER_TICK);
                // Starts at the first task not kept; with 30 or fewer new tasks the loop does not
                // run.
                for (int i = MAX_ENQUEUE_PER_TICK; i < newTasks.size(); i++) {
                    chunksInTerrainQueue.remove(newTasks.get(i).chunkPos);
                }
                generationQueue.addAll(toEnqueue);
            }
        }
    }

    // Возвращает true если чанк был обработан (имеет значение для лимита)
    private static boolean processPlayerChunk(ServerLevel level, Player player,
                                              int playerChunkX, int playerChunkZ, int playerSliceIndex,
                                              int dx, int dz, int radius, Vec3 predictedVelocity,
                                              List<ChunkGenerationTask> newTasks,
                                              boolean sliceChanged) {
        // Returns true when the chunk counts against the caller's cap, meaning a terrain task was
        // created, features were claimed or found claimed, or an orphan was registered; returns
        // false when the chunk is skipped or needs nothing.
        int chunkX = playerChunkX + dx;
        int chunkZ = playerChunkZ + dz;

        // ±1,875,000 chunks is ±30,000,000 blocks; chunks beyond that are skipped.
        if (chunkX < -1875000 || chunkX > 1875000 || chunkZ < -1875000 || chunkZ > 1875000) {
            return false;
        }

        ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);

        // A terrain task already covers this chunk, so it is skipped and not counted.
        if (chunksInTerrainQueue.contains(chunkPos)) return false;

        boolean withinFeatureRadius = Math.abs(dx) <= radius && Math.abs(dz) <= radius;

        // ── 1. Гарантируем что кэш знает об этом чанке ───────────
        if (!ChunkStateCache.isLoaded(chunkX, chunkZ)) {
            // The cache has no record of this chunk: if the level really holds it, the chunk is
            // fed to the cache so the checks below read its real state; otherwise it is skipped
            // until loaded.
            if (!level.hasChunk(chunkX, chunkZ)) {
                return false; // реально ещё не загружен
            }
            LevelChunk missingChunk = level.getChunk(chunkX, chunkZ);
            ChunkStateCache.onChunkLoad(missingChunk);
        }

        // ── 2. Чанк уже полностью сгенерирован ───────────────────
        boolean isFullyGen  = ChunkStateCache.isFullyGenerated(chunkPos);
        boolean wasEverSent = ChunkStateCache.wasEverSent(chunkPos);
        boolean featuresGen = ChunkStateCache.isFeaturesGenerated(chunkPos);

        // A finished and sent chunk only gets the deep-slice check, limited to Chebyshev distance
        // 3, to calls where the player changed slice, and to 30 checks per call; it returns false,
        // so it never uses up the cap.
        if (isFullyGen && wasEverSent && featuresGen
                && !chunksAwaitingNeighbors.contains(chunkPos)
                && !chunksReadyToLight.contains(chunkPos)) {
            if (sliceChanged && Math.max(Math.abs(dx), Math.abs(dz)) <= 3
                    && deepSliceCheckedThisTick < MAX_DEEP_SLICE_CHECKS_PER_TICK) {
                deepSliceCheckedThisTick++;
                checkAndEnqueueDeepSlices(level, chunkPos, playerSliceIndex);
            }
            return false;
        }

        // ── 2b. fullyGenerated+featuresGenerated, но everSent=false — регистрируем на отправку ──
        if (isFullyGen && featuresGen && !wasEverSent
                && !chunksAwaitingNeighbors.contains(chunkPos)
                && !chunksReadyToLight.contains(chunkPos)) {
            // A generated but never sent chunk is pushed into the send pipeline; removing it from
            // chunksEverRegistered first lets registerFullyGenerated accept it again. This branch
            // does not return, so the slice checks below still run for the chunk.
            chunkInitiator.putIfAbsent(chunkPos, player.getUUID());
            chunksEverRegistered.remove(chunkPos);
            registerFullyGenerated(level, chunkPos);
        }

        // ── 3. Фичи есть, но чанк не помечен fullyGenerated ──────
        if (featuresGen && !isFullyGen && !wasEverSent
                && !chunksInTerrainQueue.contains(chunkPos)
                && !chunksInFeaturesQueue.contains(chunkPos)
                && !chunksAwaitingNeighbors.contains(chunkPos)
                && !chunksReadyToLight.contains(chunkPos)) {
            // Features exist but the fully-generated flag was never written: the flag is set now
            // and the chunk is registered as though its feature job had just finished.
            LevelChunk orphanChunk = level.getChunk(chunkX, chunkZ);
            ChunkDataHandlerProcedure.markFullyGenerated(orphanChunk);
            chunkInitiator.putIfAbsent(chunkPos, player.getUUID());
            chunksEverRegistered.remove(chunkPos);
            registerFullyGenerated(level, chunkPos);
            return true;
        }

        // ── 4. Генерация недостающих слайсов ─────────────────────
        Set<Integer> slicesToGenerate = new HashSet<>();
        // The player's slice and one above and below, kept within 0 to 253; slice 131 asks for
        // 130, 131 and 132 unless the cache already has them.
        for (int offset = -SLICE_GENERATION_RADIUS; offset <= SLICE_GENERATION_RADIUS; offset++) {
            int sliceIndex = playerSliceIndex + offset;
            if (sliceIndex >= 0 && sliceIndex < 254
                    && !ChunkStateCache.isSliceGenerated(chunkPos, sliceIndex)) {
                slicesToGenerate.add(sliceIndex);
            }
        }

        // Warming runs on the pool. On a cold cache this call returns false without counting, and
        // a later call continues once the cache is filled.
        SlicedChunkGeneratorProcedure.warmSurfaceSliceCache(chunkPos, executorService);
        Set<Integer> surfaceSlices = SlicedChunkGeneratorProcedure.getCachedSurfaceSlices(chunkPos);
        if (surfaceSlices == null) return false;

        // Before features run, every surface slice must exist, so ungenerated surface slices are
        // added even when they are far from the player's slice.
        if (!ChunkStateCache.isFeaturesGenerated(chunkPos)
                && !chunksWithFeatures.contains(chunkPos)
                && !chunksInFeaturesQueue.contains(chunkPos)) {
            for (int ss : surfaceSlices) {
                if (!ChunkStateCache.isSliceGenerated(chunkPos, ss)) slicesToGenerate.add(ss);
            }
        }

        expandWithLakeBottom(chunkPos, slicesToGenerate);

        // Features are due only when no slice is pending, nothing has claimed the chunk, its flags
        // show no features and all surface slices exist.
        boolean needsFeatures = slicesToGenerate.isEmpty()
            && !chunksWithFeatures.contains(chunkPos)
            && !chunksInFeaturesQueue.contains(chunkPos)
            && !ChunkStateCache.isFeaturesGenerated(chunkPos)
            && surfaceSlices.stream().allMatch(ss -> ChunkStateCache.isSliceGenerated(chunkPos, ss));

        if (slicesToGenerate.isEmpty() && !needsFeatures) return false;

        // ── 5. Создаём задачи ─────────────────────────────────────
        LevelChunk chunk = level.getChunk(chunkX, chunkZ);

        // Terrain and features are never started in the same call: features wait for a later call
        // that finds every slice generated.
        if (!slicesToGenerate.isEmpty()) {
            double priority = calculatePriority(playerChunkX, playerChunkZ, chunkX, chunkZ, predictedVelocity);
            ChunkGenerationTask task = new ChunkGenerationTask(level, chunk, chunkPos, slicesToGenerate, surfaceSlices, priority);
            task.generateFeatures = withinFeatureRadius;
            chunksInTerrainQueue.add(chunkPos);
            newTasks.add(task);
            chunkInitiator.putIfAbsent(chunkPos, player.getUUID());
        }

        if (slicesToGenerate.isEmpty()
                && !chunksWithFeatures.contains(chunkPos)
                && !chunksInFeaturesQueue.contains(chunkPos)
                && !ChunkStateCache.isFeaturesGenerated(chunkPos)) {
            boolean allSurfaceReady = surfaceSlices.stream()
                .allMatch(ss -> ChunkStateCache.isSliceGenerated(chunkPos, ss));

            if (allSurfaceReady) {
                // add doubles as the claim; if another path claimed the chunk meanwhile, this call
                // counts the chunk and stops.
                if (!chunksWithFeatures.add(chunkPos)) return true;
                chunksInFeaturesQueue.add(chunkPos);
                chunkInitiator.putIfAbsent(chunkPos, player.getUUID());

                // Highest surface slice; features are placed, and their section relit, for this
                // slice only. An empty surface set gives 0.
                int finalSurfaceSlice = surfaceSlices.stream().mapToInt(i -> i).max().orElse(0);

                // Outer pool job: it starts settlement placement and returns, and the rest runs on
                // the pool when the returned future completes.
                java.util.concurrent.CompletableFuture.runAsync(() -> {
                    try {
                        // The chunk unloaded since the claim, so the in-flight mark is released;
                        // onChunkUnload releases chunksWithFeatures.
                        if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                            chunksInFeaturesQueue.remove(chunkPos);
                            return;
                        }
                        // ── Сид для фич ───────────────────────────
                        long featureSeed = level.getSeed() ^ chunkPos.toLong();

                        // The feature seed is the world seed XORed with the packed chunk position,
                        // so each chunk gets its own; settlement placement receives the plain
                        // world seed.
                        CompletableFuture<Set<ChunkPos>> structPromise =
                            SettlementStructurePlacer.generate(
                                chunk, chunkX << 4, chunkZ << 4, level, level.getSeed());

                        // Called on this pool thread right after generate; processQueue also calls
                        // it on each non-idle call while an Arda level is known.
                        SettlementStructurePlacer.flushQueues();

                        // Runs on the pool once settlement placement completes with the set of
                        // chunks it touched.
                        structPromise.thenAcceptAsync(touchedByStructures -> {
                            try {
                                if (!level.hasChunk(chunkPos.x, chunkPos.z)) return;

                                chunksWithStructures.add(chunkPos);

                                // ── Объединяем: структуры + соседи ────────────
                                Set<ChunkPos> allTouched = new java.util.HashSet<>(touchedByStructures);
                                // remove takes the neighbour report exactly once, so it is merged
                                // into this chunk's feature run and not kept for another.
                                Set<ChunkPos> neighborTouched = touchedByNeighbor.remove(chunkPos);
                                if (neighborTouched != null) allTouched.addAll(neighborTouched);

                                // ── Строим массивы поверхности ────────────────
                                WorldParameterMap paramMap = WorldParameterMap.getInstance();
                                // Per-column values for the 16 by 16 chunk, indexed [x][z] in
                                // chunk-local coordinates.
                                int[][] featureSurfaceY = new int[16][16];
                                int[][] featureBottomY  = new int[16][16];
                                float[][] featureCurvature = new float[16][16];

                                for (int lx = 0; lx < 16; lx++) {
                                    for (int lz = 0; lz < 16; lz++) {
                                        featureSurfaceY[lx][lz] =
                                            paramMap.sampleSurfaceY(
                                                (chunkX << 4) + lx, (chunkZ << 4) + lz);
                                        TerrainSample ts =
                                            paramMap.sampleTerrain(
                                                (chunkX << 4) + lx, (chunkZ << 4) + lz);
                                        // The two arrays come from two samplers: sampleSurfaceY
                                        // for the surface and sampleTerrain's surfaceY for the
                                        // bottom.
                                        featureBottomY[lx][lz] = ts.surfaceY;
                                    }
                                }
                                for (int lx = 0; lx < 16; lx++) {
                                    for (int lz = 0; lz < 16; lz++) {
                                        // Curvature is the centre height minus the mean of its
                                        // four neighbours; edge columns read their outside
                                        // neighbour from sampleNormalSurfaceY. Example: centre 70
                                        // with neighbours 68, 68, 69 and 67 gives 70 - 272/4 = 2,
                                        // a bump, while a dip gives a negative value.
                                        float center = featureSurfaceY[lx][lz];
                                        float fn = lz > 0  ? featureSurfaceY[lx][lz-1]
                                            : paramMap.sampleNormalSurfaceY((chunkX<<4)+lx, (chunkZ<<4)+lz-1);
                                        float fs = lz < 15 ? featureSurfaceY[lx][lz+1]
                                            : paramMap.sampleNormalSurfaceY((chunkX<<4)+lx, (chunkZ<<4)+lz+1);
                                        float fe = lx < 15 ? featureSurfaceY[lx+1][lz]
                                            : paramMap.sampleNormalSurfaceY((chunkX<<4)+lx+1, (chunkZ<<4)+lz);
                                        float fw = lx > 0  ? featureSurfaceY[lx-1][lz]
                                            : paramMap.sampleNormalSurfaceY((chunkX<<4)+lx-1, (chunkZ<<4)+lz);
                                        featureCurvature[lx][lz] =
                                            center - (fn + fs + fe + fw) * 0.25f;
                                    }
                                }

                                // ── Пересчитываем поверхность в chunk ────────
                                if (ArdaConfig.isDebugLoggingEnabled()) {
                                    // DEBUG: диагностика pipeline B полностью
                                    boolean containsThis = allTouched.contains(chunkPos);
                                    try (FileWriter fw = new FileWriter("grass_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                        pw.println("[PIPELINE_B] chunk=" + chunkPos
                                            + " touchedByStructures=" + touchedByStructures
                                            + " neighborTouched=" + neighborTouched
                                            + " allTouched=" + allTouched
                                            + " containsThis=" + containsThis);
                                        pw.println("  featureSurfaceY[8][8] BEFORE_RECALC=" + featureSurfaceY[8][8]);
                                        // Проверяем блок в чанке ПЕРЕД recalc
                                        int worldX8 = (chunkX << 4) + 8;
                                        int worldZ8 = (chunkZ << 4) + 8;
                                        BlockState blockBeforeWorld = chunk.getBlockState(new BlockPos(worldX8, featureSurfaceY[8][8], worldZ8));
                                        BlockState blockBeforeLocal = chunk.getBlockState(new BlockPos(8, featureSurfaceY[8][8], 8));
                                        pw.println("  blockAtWorldCoord=" + blockBeforeWorld + " blockAtLocalCoord=" + blockBeforeLocal);
                                    } catch (Exception ignored) {}
                                }

                                // Runs after the curvature pass, so curvature is computed from the
                                // sampled heights; it receives both the structure set and the
                                // neighbour reports merged into allTouched.
                                SettlementStructurePlacer.recalcSurfaceY(
                                    chunk, featureSurfaceY, chunkPos, allTouched);

                                if (ArdaConfig.isDebugLoggingEnabled()) {
                                    // DEBUG: диагностика pipeline B — блок ПОСЛЕ recalc
                                    try (FileWriter fw = new FileWriter("grass_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                        pw.println("  featureSurfaceY[8][8] AFTER_RECALC=" + featureSurfaceY[8][8]);
                                        int worldX8 = (chunkX << 4) + 8;
                                        int worldZ8 = (chunkZ << 4) + 8;
                                        BlockState blockAfterWorld = chunk.getBlockState(new BlockPos(worldX8, featureSurfaceY[8][8], worldZ8));
                                        BlockState blockAfterLocal = chunk.getBlockState(new BlockPos(8, featureSurfaceY[8][8], 8));
                                        BlockState blockAbove = chunk.getBlockState(new BlockPos(worldX8, featureSurfaceY[8][8] + 1, worldZ8));
                                        pw.println("  blockAtWorldCoord=" + blockAfterWorld + " blockAtLocalCoord=" + blockAfterLocal + " blockAbove=" + blockAbove);
                                    } catch (Exception ignored) {}
                                }

                                // A chunk blocked by settlement data gives up both claims and is
                                // given a retry deadline 5 ticks ahead; once processQueue drops
                                // the expired entry, the next player pass that reaches the chunk
                                // can claim features again.
                                if (StructureSettlementData.get(level).isBlockedForFeatures(chunkPos)) {
                                    chunksWithFeatures.remove(chunkPos);
                                    chunksInFeaturesQueue.remove(chunkPos);
                                    long retryAt = (System.currentTimeMillis() / 50L) + FEATURES_RETRY_TICKS;
                                    chunksAwaitingFeaturesRetry.put(chunkPos, retryAt);
                                    return;
                                }

                                // ── Генерируем фичи ───────────────────────────
                                boolean fLocked = ChunkLockRegistry.writeLock(chunkPos);
                                // The write lock is released in finally only when writeLock
                                // returned true, so a throwing placement still frees it.
                                try {
                                    ParametricFeaturePlacer.generate(
                                        chunk,
                                        chunkX << 4, chunkZ << 4,
                                        finalSurfaceSlice,
                                        featureSeed,
                                        level,
                                        chunkPos,
                                        featureSurfaceY,
                                        featureBottomY,
                                        featureCurvature);
                                } finally {
                                    if (fLocked) ChunkLockRegistry.writeUnlock(chunkPos);
                                }

                                // ── Relight после фич ─────────────────────────
                                int fSliceMinY = finalSurfaceSlice * SLICE_HEIGHT - 2032;
                                int fSliceMaxY = fSliceMinY + SLICE_HEIGHT - 1;
                                LevelLightEngine fLightEngine = level.getLightEngine();
                                // Slice and section are both 16 blocks tall, so this loop runs
                                // once, for the section holding the slice's bottom Y.
                                // recalcBlockCounts refreshes the section counters after the
                                // feature writes, and updateSectionStatus with false tells the
                                // light engine the section is not empty.
                                for (int fy = fSliceMinY; fy <= fSliceMaxY; fy += 16) {
                                    int si = chunk.getSectionIndex(fy);
                                    if (si >= 0 && si < chunk.getSectionsCount()) {
                                        chunk.getSection(si).recalcBlockCounts();
                                        net.minecraft.core.SectionPos sectionPos =
                                            net.minecraft.core.SectionPos.of(chunkPos,
                                                chunk.getMinSectionY() + si);
                                        fLightEngine.updateSectionStatus(sectionPos, false);
                                    }
                                }

                                // The flags and registerFullyGenerated, which starts neighbour and
                                // light scheduling, run on the server thread, and only if the
                                // chunk is still loaded there.
                                level.getServer().execute(() -> {
                                    if (level.hasChunk(chunkPos.x, chunkPos.z)) {
                                        ChunkDataHandlerProcedure.markFeaturesGenerated(chunk);
                                        ChunkDataHandlerProcedure.markFullyGenerated(chunk);
                                        registerFullyGenerated(level, chunkPos);
                                    }
                                });

                            } catch (Exception inner) {
                                // A failure releases the feature claim so a later pass can try
                                // again; the finally below clears the in-flight mark in every
                                // case.
                                chunksWithFeatures.remove(chunkPos);
                                inner.printStackTrace();
                            } finally {
                                chunksInFeaturesQueue.remove(chunkPos);
                            }
                        }, executorService);

                    } catch (Exception e) {
                        // Failure while starting settlement placement: both marks are released and
                        // the chunk can be claimed again.
                        chunksWithFeatures.remove(chunkPos);
                        chunksInFeaturesQueue.remove(chunkPos);
                        e.printStackTrace();
                    }
                }, executorService);
            }
        }

        return true; // чанк обработан
    }

    // ============================================================
    // ПРИОРИТЕТЫ И ОЧИСТКА ОЧЕРЕДИ
    // ============================================================

    /** Приоритет для relight — ближе к любому из игроков = выше приоритет */
    private static double calcRelightPriority(ChunkPos chunkPos) {
        // Squared distance in chunk units from the chunk coordinate to the closest known player,
        // whose position is divided by 16. Example: chunk (10,0) and a player at x=80, z=0 gives
        // (10-5)^2 = 25. With no players it stays Double.MAX_VALUE and such entries sort last.
        double best = Double.MAX_VALUE;
        for (Vec3 pos : lastPlayerPositions.values()) {
            double dx = chunkPos.x - pos.x / 16.0;
            double dz = chunkPos.z - pos.z / 16.0;
            double d = dx * dx + dz * dz;
            if (d < best) best = d;
        }
        return best;
    }

    private static double calculatePriority(int playerChunkX, int playerChunkZ,
                                            int chunkX, int chunkZ, Vec3 velocity) {
        // Distance in chunks, lowered by up to 3 when the chunk lies ahead of the player's motion.
        // Motion with squared length up to 0.01, about 0.1 blocks per call, is ignored. Example: a
        // chunk 4 east of a player moving east has cosine 1 and priority 4 - 3 = 1, while a chunk
        // 4 west keeps 4. Vertical speed counts in the length but not in the dot product, so
        // climbing shrinks the bonus.
        double dx = chunkX - playerChunkX;
        double dz = chunkZ - playerChunkZ;
        double distance = Math.sqrt(dx * dx + dz * dz);

        double vx = velocity.x;
        double vz = velocity.z;
        double velLenSq = vx * vx + velocity.y * velocity.y + vz * vz;

        if (velLenSq > 0.01) {
            double velLen = Math.sqrt(velLenSq);
            double chunkLen = distance;
            if (chunkLen > 0) {
                double dot = (vx * dx + vz * dz) / (velLen * chunkLen);
                if (dot > 0) distance -= dot * 3.0;
            }
        }
        return distance;
    }

    /**
     * Tasks whose direction from the player is more than 120 degrees from the motion, cosine below
     * -0.5, are removed and their terrain mark released. Example: moving east, a task 3 west and 1
     * north has cosine -3/sqrt(10), about -0.95, and is dropped, while one straight north has
     * cosine 0 and stays. The player's own chunk and tasks around a standing player are never
     * trimmed.
     */
    private static void cleanupQueueBehindPlayer(int playerChunkX, int playerChunkZ, Vec3 velocity) {
        double vx = velocity.x;
        double vz = velocity.z;
        double velLenSq = vx * vx + velocity.y * velocity.y + vz * vz;
        if (velLenSq < 0.01) return;

        double velLen = Math.sqrt(velLenSq);

        generationQueue.removeIf(task -> {
            double dx = task.chunkPos.x - playerChunkX;
            double dz = task.chunkPos.z - playerChunkZ;
            double lenSq = dx * dx + dz * dz;
            if (lenSq < 1.0) return false;

            double dot = (vx * dx + vz * dz) / (velLen * Math.sqrt(lenSq));
            if (dot < -0.5) {
                chunksInTerrainQueue.remove(task.chunkPos);
                return true;
            }
            return false;
        });
    }

    // ============================================================
    // СОВМЕЩЁННЫЙ ТИК
    // ============================================================

    public static void processQueue() {
        // The tick counter is wall-clock milliseconds divided by 50, not the game tick. While idle
        // the call returns unless 20 such ticks have passed and allQueuesEmpty then reports work.
        long currentTick = System.currentTimeMillis() / 50;
        if (isIdle) {
            if (currentTick - lastIdleCheckTick < IDLE_CHECK_INTERVAL) return;
            lastIdleCheckTick = currentTick;
            if (allQueuesEmpty()) return;
            System.out.println("[DEBUG] Exiting IDLE mode");
            isIdle = false;
        }

        // Проверяем awaitingNeighbors — переводим в readyToLight
        if (!chunksAwaitingNeighbors.isEmpty()) {
            int neighborChecked = 0;
            // Iterates over a copy because tryAdvanceToReadyToLight removes entries from the live
            // set.
            for (ChunkPos pos : new ArrayList<>(chunksAwaitingNeighbors)) {
                if (neighborChecked >= MAX_NEIGHBOR_CHECKS_PER_TICK) break;
                tryAdvanceToReadyToLight(pos);
                neighborChecked++;
            }
        }

        // Обрабатываем чанки готовые к лайтингу
        int lightChunksProcessed = 0;
        // Stages run in this order within one call: neighbour checks, lighting, full-chunk sends,
        // feature retries, section relights, structure relights, section resends, settlement,
        // structure and boulder systems, new terrain jobs, and last the idle check.
        while (lightChunksProcessed < MAX_CHUNKS_PER_TICK) {
            ChunkPos pos = chunksReadyToLight.poll();
            if (pos == null) break;
            processReadyToLight(pos);
            lightChunksProcessed++;
        }

        // Обрабатываем AwaitingSend (ждут получателей)
        int sendChunksProcessed = 0;
        while (sendChunksProcessed < MAX_CHUNKS_PER_TICK) {
            ChunkPos pos = chunksAwaitingSend.poll();
            if (pos == null) break;
            processAwaitingSend(pos);
            sendChunksProcessed++;
        }

        // Сбрасываем просроченные "ожидающие фич" обратно в очередь генерации
        if (!chunksAwaitingFeaturesRetry.isEmpty()) {
            long nowTick = System.currentTimeMillis() / 50L;
            // An expired entry only drops both claims; the chunk is not queued here but is picked
            // up by the next generateAroundPlayer pass that reaches it.
            chunksAwaitingFeaturesRetry.entrySet().removeIf(e -> {
                if (nowTick >= e.getValue()) {
                    ChunkPos retryPos = e.getKey();
                    chunksWithFeatures.remove(retryPos);
                    chunksInFeaturesQueue.remove(retryPos);
                    return true;
                }
                return false;
            });
        }

        // Relight секций
        int relightChunksProcessed = 0;
        if (!chunksNeedingSectionRelight.isEmpty()) {
            List<Map.Entry<ChunkPos, SectionRelightEntry>> relightEntries =
                new ArrayList<>(chunksNeedingSectionRelight.entrySet());
            // Sorted snapshot so the closest chunks are relit first. remove inside the loop
            // returns the live entry, so slices merged after the snapshot are included, and keys
            // added after it are handled on the next call.
            relightEntries.sort(Comparator.comparingDouble(e -> e.getValue().priority));

            for (Map.Entry<ChunkPos, SectionRelightEntry> e : relightEntries) {
                if (relightChunksProcessed >= MAX_RELIGHT_PER_TICK) break;
                ChunkPos pos = e.getKey();
                SectionRelightEntry entry = chunksNeedingSectionRelight.remove(pos);
                // An entry already taken by another path, or with no slices, is skipped and does
                // not count toward the cap.
                if (entry == null || entry.slices.isEmpty()) continue;

                // Используем entry.level, иначе chunkLevelByPos
                ServerLevel relightLevel = entry.level;
                // Falls back to the level stored at registration; with neither, the slices are
                // dropped.
                if (relightLevel == null) {
                    relightLevel = chunkLevelByPos.get(pos);
                }
                if (relightLevel == null) {
                    if (ArdaConfig.isDebugLoggingEnabled()) {
                        try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                            pw.println("[SECTION_RELIGHT_DROPPED] chunk=" + pos
                                + " slices=" + entry.slices
                                + " reason=no_level_found");
                        } catch (Exception ignored) {}
                    }
                    continue;
                }
                // scheduleSectionRelight may put the slices straight back when too many light
                // tasks are running; they then wait for a later call.
                scheduleSectionRelight(relightLevel, pos, entry.slices);
                relightChunksProcessed++;
            }
        }

        // Relight после размещения структур
        int structureRelightProcessed = 0;
        if (!chunksNeedingStructureRelight.isEmpty()) {
            List<Map.Entry<ChunkPos, SectionRelightEntry>> structureEntries =
                new ArrayList<>(chunksNeedingStructureRelight.entrySet());
            structureEntries.sort(Comparator.comparingDouble(e -> e.getValue().priority));

            for (Map.Entry<ChunkPos, SectionRelightEntry> e : structureEntries) {
                if (structureRelightProcessed >= MAX_STRUCTURE_RELIGHT_PER_TICK) break;
                ChunkPos pos = e.getKey();
                SectionRelightEntry entry = chunksNeedingStructureRelight.remove(pos);
                if (entry == null || entry.slices.isEmpty()) continue;

                // Same loop for structure relights, with lastKnownLevel as fallback; when
                // scheduleSectionRelight gives slices back it merges them into
                // chunksNeedingSectionRelight, not back into this map.
                ServerLevel relightLevel = entry.level;
                if (relightLevel == null) relightLevel = lastKnownLevel;
                if (relightLevel == null) continue;

                scheduleSectionRelight(relightLevel, pos, entry.slices);
                structureRelightProcessed++;
            }
        }

        // AwaitingSectionSend — повторная отправка секций
        // Срабатывает когда не было получателей или не удалось взять блокировку
        if (!chunksAwaitingSectionSend.isEmpty()) {
            int sectionSendProcessed = 0;
            // snapshot ключей чтобы не ConcurrentModification
            List<ChunkPos> sectionSendKeys = new ArrayList<>(chunksAwaitingSectionSend.keySet());
            for (ChunkPos pos : sectionSendKeys) {
                if (sectionSendProcessed >= MAX_SECTION_SEND_PER_TICK) break;

                SectionRelightEntry entry = chunksAwaitingSectionSend.get(pos);
                if (entry == null) continue;

                ServerLevel lvl = entry.level;
                if (lvl == null) lvl = lastKnownLevel;
                // An unloaded chunk or an unknown level ends the retry for this entry.
                if (lvl == null || !lvl.hasChunk(pos.x, pos.z)) {
                    // Чанк выгружен или уровень неизвестен — убираем из очереди
                    chunksAwaitingSectionSend.remove(pos);
                    continue;
                }

                // Проверяем: есть ли хоть один игрок рядом
                List<Player> recipients = new ArrayList<>();
                // Recipients are players whose tracking view includes the chunk; unlike the
                // full-chunk path, the initiator is not added.
                for (Player p : lvl.players()) {
                    if (p instanceof ServerPlayer sp
                            && sp.getChunkTrackingView().contains(pos.x, pos.z)) {
                        recipients.add(sp);
                    }
                }
                if (recipients.isEmpty()) {
                    // Никого рядом — оставляем, отправим когда подключится
                    continue;
                }

                ServerLevel finalLvl = lvl;
                // The slices are copied and the entry removed before the pool job runs; if the
                // lock is busy the job merges them back under the same key.
                Set<Integer> slices = new HashSet<>(entry.slices);
                chunksAwaitingSectionSend.remove(pos);
                sectionSendProcessed++;

                // Descending order; the slice indices are taken directly as section indices and
                // bounded by getSectionsCount below.
                Set<Integer> affectedSectionIndices = new java.util.TreeSet<>(
                    java.util.Comparator.reverseOrder());
                for (int si : slices) affectedSectionIndices.add(si);

                executorService.submit(() -> {
                    // The job checks the cache again because the chunk can unload between queueing
                    // and running.
                    if (!ChunkStateCache.isLoaded(pos)) return;

                    // All-or-none read lock on this chunk alone; on refusal the slices are merged
                    // back into chunksAwaitingSectionSend with the level of this attempt.
                    if (!ChunkLockRegistry.readLockAllOrNone(List.of(pos))) {
                        chunksAwaitingSectionSend.compute(pos, (k, existing) -> {
                            if (existing == null) existing = new SectionRelightEntry(finalLvl, calcRelightPriority(pos));
                            existing.slices.addAll(slices);
                            existing.level = finalLvl;
                            return existing;
                        });
                        return;
                    }
                    List<net.minecraft.network.protocol.Packet<
                        net.minecraft.network.protocol.game.ClientGamePacketListener>> packets =
                        new ArrayList<>();
                    try {
                        LevelChunk chunk = finalLvl.getChunk(pos.x, pos.z);
                        for (int sectionIndex : affectedSectionIndices) {
                            if (sectionIndex < 0 || sectionIndex >= chunk.getSectionsCount()) continue;
                            LevelChunkSection section = chunk.getSection(sectionIndex);
                            int sy = chunk.getSectionYFromSectionIndex(sectionIndex);
                            net.minecraft.core.SectionPos sectionPos = net.minecraft.core.SectionPos.of(pos, sy);
                            // Lists every block of the section, packed as (y<<8)|(z<<4)|x in
                            // section-local coordinates, so the packet carries the state of all
                            // 4096 positions. Example: x=3, y=2, z=1 packs to 512 + 16 + 3 = 531.
                            ShortSet set = new ShortOpenHashSet(16 * 16 * 16);
                            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
                                set.add((short)((y << 8) | (z << 4) | x));
                            packets.add(new ClientboundSectionBlocksUpdatePacket(sectionPos, set, section));
                        }
                        // One light update for the whole chunk is appended after the section
                        // packets, and the send loop keeps this order.
                        packets.add(new net.minecraft.network.protocol.game.ClientboundLightUpdatePacket(pos, finalLvl.getLightEngine(), null, null));
                    } finally {
                        ChunkLockRegistry.readUnlockAll(List.of(pos));
                    }
                    if (packets.isEmpty()) return;
                    // Sending happens on the server thread and is skipped if the chunk unloaded
                    // meanwhile; the recipient list was fixed before the pool job and is not
                    // gathered again.
                    finalLvl.getServer().execute(() -> {
                        if (!finalLvl.hasChunk(pos.x, pos.z)) return;
                        for (var packet : packets) {
                            for (Player p : recipients) {
                                try { ((ServerPlayer)p).connection.send(packet); } catch (Exception ignored) {}
                            }
                        }
                        if (ArdaConfig.isDebugLoggingEnabled()) {
                            try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                pw.println("[SECTION_SEND_RETRY] chunk=" + pos
                                    + " slices=" + slices
                                    + " recipients=" + recipients.size()
                                    + " packets=" + packets.size());
                            } catch (Exception ignored) {}
                        }
                    });
                });
            }
        }

        // ── settlement structure placement ───────────────────────────
        if (lastKnownLevel != null && isArdaDimension(lastKnownLevel)) {
            // Settlement placement queues are flushed on each non-idle call while a known Arda
            // level exists.
            SettlementStructurePlacer.flushQueues();
        }

        // The structure and boulder systems need a level: the level of the next terrain task if it
        // is an Arda level, otherwise lastKnownLevel.
        ServerLevel structureLevel = null;
        synchronized (generationQueue) {
            ChunkGenerationTask peek = generationQueue.peek();
            if (peek != null && isArdaDimension(peek.level)) {
                structureLevel = peek.level;
            }
        }
        if (structureLevel == null && lastKnownLevel != null && isArdaDimension(lastKnownLevel)) {
            structureLevel = lastKnownLevel;
        }

        if (structureLevel != null && StructurePlacementSystem.hasPending()) {
            StructurePlacementSystem.processPending(structureLevel);
        }

        if (structureLevel != null && BoulderPlacementSystem.hasPending()) {
            BoulderPlacementSystem.processPending(structureLevel);
        }

        // Берём задачи из очереди
        int chunksProcessed = 0;
        synchronized (generationQueue) {
            // Up to 10 tasks per call, lowest priority value first.
            while (chunksProcessed < MAX_CHUNKS_PER_TICK && !generationQueue.isEmpty()) {
                ChunkGenerationTask task = generationQueue.poll();
                if (task == null) continue;

                // A task whose chunk unloaded is discarded with its terrain mark released, and it
                // still counts toward the 10.
                if (!task.level.hasChunk(task.chunkPos.x, task.chunkPos.z)) {
                    chunksInTerrainQueue.remove(task.chunkPos);
                    chunksProcessed++;
                    continue;
                }

                // Marked before submission, so checkAndEnqueueDeepSlices cannot start on the chunk
                // between submission and the job.
                chunksBeingModified.add(task.chunkPos);

                // exceptionally turns a failure into a normal completion, so thenRun releases both
                // marks after success and after failure alike. markUnsaved is posted to the server
                // thread so the written slices are saved with the chunk.
                CompletableFuture.runAsync(() -> generateTerrainAsync(task), executorService)
                    .exceptionally(throwable -> {
                        chunksInTerrainQueue.remove(task.chunkPos);
                        chunksBeingModified.remove(task.chunkPos);
                        throwable.printStackTrace();
                        return null;
                    })
                    .thenRun(() -> {
                        chunksInTerrainQueue.remove(task.chunkPos);
                        chunksBeingModified.remove(task.chunkPos);
                        if (task.level.hasChunk(task.chunkPos.x, task.chunkPos.z)) {
                            task.level.getServer().execute(() -> task.chunk.markUnsaved());
                        }
                    });

                chunksProcessed++;
            }
        }

        // Проверка idle
        if (allQueuesEmpty()) {
            // Work still running on the pool keeps the generator awake only through the sets
            // allQueuesEmpty reads, such as chunksInFeaturesQueue.
            if (!isIdle) System.out.println("[DEBUG] Entering IDLE mode");
            isIdle = true;
            lastIdleCheckTick = currentTick;
        }
    }

    // ============================================================
    // DEEP SLICE CHECK
    // ============================================================

    /**
     * При смене игроком слайса генерирует только те слайсы,
     * которые ещё НЕ СГЕНЕРИРОВАНЫ.
     * БЕЗ повторной блочной генерации уже готовых слайсов.
     */
    private static void checkAndEnqueueDeepSlices(ServerLevel level, ChunkPos chunkPos, int playerSliceIndex) {
        // НЕ добавляем если чанк уже обрабатывается другим потоком
        if (chunksBeingModified.contains(chunkPos)) return;

        // Same window of the player's slice plus one above and below, with the lake extension, as
        // processPlayerChunk; the slices are generated right away on the pool instead of through
        // generationQueue.
        Set<Integer> slicesToGenerate = new HashSet<>();
        for (int offset = -SLICE_GENERATION_RADIUS; offset <= SLICE_GENERATION_RADIUS; offset++) {
            int sliceIndex = playerSliceIndex + offset;
            if (sliceIndex >= 0 && sliceIndex < 254 && !ChunkStateCache.isSliceGenerated(chunkPos, sliceIndex)) {
                slicesToGenerate.add(sliceIndex);
            }
        }
        expandWithLakeBottom(chunkPos, slicesToGenerate);
        if (slicesToGenerate.isEmpty()) return;

        // add is the real claim; the contains check above only avoids computing slices for a busy
        // chunk. The finally at the end removes the claim.
        if (!chunksBeingModified.add(chunkPos)) return;

        Set<Integer> finalSlices = Collections.unmodifiableSet(slicesToGenerate);

        CompletableFuture.runAsync(() -> {
            try {
                if (!level.hasChunk(chunkPos.x, chunkPos.z)) return;

                LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);

                // Rechecks against the chunk's own data, which the cache read above may lag; if
                // every slice is already present only the cache is updated.
                Set<Integer> stillNeeded = new HashSet<>();
                for (int sliceIndex : finalSlices) {
                    if (!ChunkDataHandlerProcedure.isSliceGenerated(chunk, sliceIndex))
                        stillNeeded.add(sliceIndex);
                }
                if (stillNeeded.isEmpty()) {
                    for (int sliceIndex : finalSlices) ChunkStateCache.markSliceGenerated(chunkPos, sliceIndex);
                    return;
                }

                // Slices are written under the chunk's write lock, released in finally only if it
                // was taken.
                boolean terrainLocked = ChunkLockRegistry.writeLock(chunkPos);
                try {
                    SlicedChunkGeneratorProcedure.generateSlicesDirectly(chunk, stillNeeded);
                } finally {
                    if (terrainLocked) ChunkLockRegistry.writeUnlock(chunkPos);
                }

                // Both the chunk's data and the cache record the new slices.
                for (int sliceIndex : stillNeeded) {
                    ChunkDataHandlerProcedure.markSliceGenerated(chunk, sliceIndex);
                    ChunkStateCache.markSliceGenerated(chunkPos, sliceIndex);
                }

                try {
                    var motionBlocking = chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING);
                    var motionBlockingNoLeaves = chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
                    var oceanFloor = chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR);
                    var worldSurface = chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE);

                    // Heightmaps are updated only within the Y span of the new slices: in each
                    // column the first non-air block found scanning down from the top is passed to
                    // all four maps. Example: slices 130 and 131 span Y 48 to 79.
                    int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
                    for (int sliceIndex : stillNeeded) {
                        int sliceMinY = sliceIndex * SLICE_HEIGHT - 2032;
                        minY = Math.min(minY, sliceMinY);
                        maxY = Math.max(maxY, sliceMinY + SLICE_HEIGHT - 1);
                    }
                    int chunkBaseX = chunkPos.x << 4, chunkBaseZ = chunkPos.z << 4;
                    var mutablePos = new net.minecraft.core.BlockPos.MutableBlockPos();
                    for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                        for (int y = maxY; y >= minY; y--) {
                            mutablePos.set(chunkBaseX + x, y, chunkBaseZ + z);
                            BlockState state = chunk.getBlockState(mutablePos);
                            if (!state.isAir()) {
                                motionBlocking.update(x, y, z, state);
                                motionBlockingNoLeaves.update(x, y, z, state);
                                oceanFloor.update(x, y, z, state);
                                worldSurface.update(x, y, z, state);
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}

                // updateSectionStatus для каждой обновлённой секции
                try {
                    // Each new slice's section is flagged non-empty to the light engine before the
                    // relight is queued.
                    net.minecraft.world.level.lighting.LevelLightEngine lightEngine = level.getLightEngine();
                    for (int sliceIndex : stillNeeded) {
                        int sliceMinY = sliceIndex * SLICE_HEIGHT - 2032;
                        int si = chunk.getSectionIndex(sliceMinY);
                        if (si >= 0 && si < chunk.getSectionsCount()) {
                            int sectionY = chunk.getMinSectionY() + si;
                            net.minecraft.core.SectionPos secPos = net.minecraft.core.SectionPos.of(chunkPos, sectionY);
                            lightEngine.updateSectionStatus(secPos, false);
                        }
                    }
                } catch (Exception ignored) {}

                // The relight and the section resend happen later through processQueue's
                // chunksNeedingSectionRelight loop.
                chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                    if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                    entry.slices.addAll(stillNeeded);
                    entry.level = level;
                    return entry;
                });
                // markUnsaved runs on the server thread, only if the chunk is still loaded.
                level.getServer().execute(() -> {
                    if (level.hasChunk(chunkPos.x, chunkPos.z)) chunk.markUnsaved();
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                chunksBeingModified.remove(chunkPos);
            }
        }, executorService);
    }

    // ============================================================
    // ФАЗА 1: АСИНХРОННАЯ ГЕНЕРАЦИЯ РЕЛЬЕФА
    // ============================================================

    private static void generateTerrainAsync(ChunkGenerationTask task) {
        // Runs on the pool. If the chunk's data already lists every requested slice, only the
        // cache is updated and no block is written.
        try {
            if (!task.level.hasChunk(task.chunkPos.x, task.chunkPos.z)) return;

            boolean alreadyGenerated = true;
            for (int sliceIndex : task.slicesToGenerate) {
                if (!ChunkDataHandlerProcedure.isSliceGenerated(task.chunk, sliceIndex)) {
                    alreadyGenerated = false; break;
                }
            }
            if (alreadyGenerated) {
                for (int sliceIndex : task.slicesToGenerate)
                    ChunkStateCache.markSliceGenerated(task.chunkPos, sliceIndex);
                return;
            }

            boolean terrainLocked = ChunkLockRegistry.writeLock(task.chunkPos);
            try {
                SlicedChunkGeneratorProcedure.generateSlicesDirectly(task.chunk, task.slicesToGenerate);
            } finally {
                if (terrainLocked) ChunkLockRegistry.writeUnlock(task.chunkPos);
            }

            for (int sliceIndex : task.slicesToGenerate) {
                ChunkDataHandlerProcedure.markSliceGenerated(task.chunk, sliceIndex);
            }

            // ── Air-слайсы над поверхностью ───────────────────────
            boolean anySliceGenerated = task.surfaceSlices.stream()
                .anyMatch(ss -> task.slicesToGenerate.contains(ss));
            // When this task filled at least one surface slice, the two slices above the highest
            // surface slice are recorded as generated without writing blocks, so surface slice 131
            // marks 132 and 133; indices of 254 or more are skipped.
            if (anySliceGenerated) {
                int maxSurfaceSlice = task.surfaceSlices.stream().mapToInt(i -> i).max().orElse(0);
                if (maxSurfaceSlice + 1 < 254)
                    ChunkDataHandlerProcedure.markSliceGenerated(task.chunk, maxSurfaceSlice + 1);
                if (maxSurfaceSlice + 2 < 254)
                    ChunkDataHandlerProcedure.markSliceGenerated(task.chunk, maxSurfaceSlice + 2);

                // Помечаем секции air-слайсов для ре-освещения через updateSectionStatus
                try {
                    net.minecraft.world.level.lighting.LevelLightEngine lightEngine = task.level.getLightEngine();
                    // Flags the sections of those two slices to the light engine as non-empty.
                    for (int extraSlice = maxSurfaceSlice + 1; extraSlice <= maxSurfaceSlice + 2; extraSlice++) {
                        if (extraSlice >= 254) continue;
                        int extraMinY = extraSlice * SLICE_HEIGHT - 2032;
                        for (int fy = extraMinY; fy < extraMinY + SLICE_HEIGHT; fy += 16) {
                            int si = task.chunk.getSectionIndex(fy);
                            if (si >= 0 && si < task.chunk.getSectionsCount()) {
                                int sectionY = task.chunk.getMinSectionY() + si;
                                net.minecraft.core.SectionPos secPos = net.minecraft.core.SectionPos.of(task.chunkPos, sectionY);
                                lightEngine.updateSectionStatus(secPos, false);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }

            // ── Heightmap обновление ──────────────────────────────
            try {
                var motionBlocking = task.chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING);
                var motionBlockingNoLeaves = task.chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
                var oceanFloor = task.chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR);
                var worldSurface = task.chunk.getOrCreateHeightmapUnprimed(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE);

                // Same heightmap pass as in checkAndEnqueueDeepSlices, limited to the Y span of
                // this task's slices.
                int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
                for (int sliceIndex : task.slicesToGenerate) {
                    int sliceMinY = sliceIndex * SLICE_HEIGHT - 2032;
                    minY = Math.min(minY, sliceMinY);
                    maxY = Math.max(maxY, sliceMinY + SLICE_HEIGHT - 1);
                }
                int chunkBaseX = task.chunkPos.x << 4, chunkBaseZ = task.chunkPos.z << 4;
                var mutablePos = new net.minecraft.core.BlockPos.MutableBlockPos();
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                    for (int y = maxY; y >= minY; y--) {
                        mutablePos.set(chunkBaseX + x, y, chunkBaseZ + z);
                        BlockState state = task.chunk.getBlockState(mutablePos);
                        if (!state.isAir()) {
                            motionBlocking.update(x, y, z, state);
                            motionBlockingNoLeaves.update(x, y, z, state);
                            oceanFloor.update(x, y, z, state);
                            worldSurface.update(x, y, z, state);
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}

            // ── Устанавливаем очереди relight ─────────────────────
            boolean noSurfaceSlice = task.surfaceSlices.stream()
                .noneMatch(ss -> task.slicesToGenerate.contains(ss));
            // A relight is queued only when no surface slice was generated and the chunk was
            // already sent; a task that filled surface slices leads to the feature stage, which
            // registers the chunk for lighting itself.
            if (noSurfaceSlice && ChunkDataHandlerProcedure.wasEverSent(task.chunk)) {
                chunksNeedingSectionRelight.compute(task.chunkPos, (k, entry) -> {
                    if (entry == null) entry = new SectionRelightEntry(task.level, calcRelightPriority(task.chunkPos));
                    entry.slices.addAll(task.slicesToGenerate);
                    entry.level = task.level;
                    return entry;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ============================================================
    // РЕГИСТРАЦИЯ FULLYGENERATED ЧАНКОВ
    // ============================================================

    private static void registerFullyGenerated(ServerLevel level, ChunkPos chunkPos) {
        // The first add for a position wins and later calls return at once. The level is stored
        // because the lighting and send stages read it from chunkLevelByPos.
        if (!chunksEverRegistered.add(chunkPos)) return;
        chunkLevelByPos.put(chunkPos, level);
        chunksAwaitingNeighbors.add(chunkPos);

        // Tries the chunk itself and all eight neighbours, since any neighbour may have been
        // waiting only for this chunk to become fully generated.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos neighborPos = new ChunkPos(chunkPos.x + dx, chunkPos.z + dz);
                tryAdvanceToReadyToLight(neighborPos);
            }
        }
    }

    private static void tryAdvanceToReadyToLight(ChunkPos chunkPos) {
        // The chunk must be waiting here, have a stored level, and be loaded and fully generated
        // according to the cache.
        if (!chunksAwaitingNeighbors.contains(chunkPos)) return;
        if (chunkLevelByPos.get(chunkPos) == null) return;
        // Проверка через ChunkStateCache — мгновенно, без world-thread-вызова
        if (!ChunkStateCache.isLoaded(chunkPos)) return;
        if (!ChunkStateCache.isFullyGenerated(chunkPos)) return;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;

                int nx = chunkPos.x + dx;
                int nz = chunkPos.z + dz;
                ChunkPos neighborPos = new ChunkPos(nx, nz);

                // Every neighbour must be loaded. A neighbour this generator is handling,
                // registered, waiting, or in a terrain or feature stage, must also be fully
                // generated; a loaded neighbour outside those sets is accepted as it is.
                if (!ChunkStateCache.isLoaded(nx, nz)) return;

                boolean neighborIsOurs = chunksEverRegistered.contains(neighborPos)
                    || chunksAwaitingNeighbors.contains(neighborPos)
                    || chunksInTerrainQueue.contains(neighborPos)
                    || chunksInFeaturesQueue.contains(neighborPos);

                if (neighborIsOurs && !ChunkStateCache.isFullyGenerated(nx, nz)) return;
            }
        }

        // remove succeeds for a single caller, so the chunk enters chunksReadyToLight once per
        // registration even if several calls advance it.
        if (chunksAwaitingNeighbors.remove(chunkPos)) {
            chunksReadyToLight.add(chunkPos);
        }
    }

    /**
     * Повторная отправка уже освещённого чанка со светом
     * всем игрокам, которые его отслеживают.
     */
    public static void resendCorrectedLight(ServerLevel level, ChunkPos chunkPos) {
        // Runs on the caller's thread and does nothing until the chunk's light is marked correct,
        // or when nobody tracks the chunk.
        if (!level.hasChunk(chunkPos.x, chunkPos.z)) return;
        LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
        if (!chunk.isLightCorrect()) return; // основной лайтинг ещё не пришёл

        // Шлём немедленно всем игрокам что держат чанк
        List<Player> recipients = new ArrayList<>();
        for (Player p : level.players()) {
            if (p instanceof ServerPlayer sp && sp.getChunkTrackingView().contains(chunkPos.x, chunkPos.z))
                recipients.add(sp);
        }
        if (recipients.isEmpty()) return;

        var packet = new net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket(
            chunk, level.getLightEngine(), null, null);
        for (Player p : recipients) {
            try { ((ServerPlayer)p).connection.send(packet); } catch (Exception ignored) {}
        }
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[LIGHT] resent_corrected chunk=" + chunkPos + " recipients=" + recipients.size() + " thread=" + Thread.currentThread().getName());
            } catch (Exception ignored) {}
        }
    }

    /**
     * Number of logged light retries per chunk, counted only while debug logging is on.
     */
    private static final java.util.concurrent.ConcurrentHashMap<ChunkPos, Integer> lightRetryCount
        = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Логирует каждый retry обработки light-задачи в отдельный файл,
     * если включено отладочное логирование.
     */
    private static void logLightRetry(String reason, ChunkPos chunkPos, List<ChunkPos> lockPositions) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        int attempt = lightRetryCount.merge(chunkPos, 1, Integer::sum);
        try (FileWriter fw = new FileWriter("light_retry_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[" + java.time.LocalTime.now().toString().substring(0, 8) + "]"
                + " " + reason
                + " chunk=" + chunkPos
                + " attempt=" + attempt
                + " lockPositions=" + lockPositions
                + " activeLightTasks=" + activeLightTasks.get()
                + " thread=" + Thread.currentThread().getName());
        } catch (Exception ignored) {}
    }

    /**
     * Called from processQueue on the server thread. Preparation runs on the pool under read locks
     * on the 3x3 area, then the server thread enables light and calls lightChunk, and the
     * continuation on the server thread marks light correct and chooses recipients.
     */
    private static void processReadyToLight(ChunkPos chunkPos) {
        ServerLevel level = chunkLevelByPos.get(chunkPos);
        // Without a stored level the chunk leaves the pipeline.
        if (level == null) return;
        if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
            chunkLevelByPos.remove(chunkPos);
            return;
        }

        LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
        ThreadedLevelLightEngine lightEngine = level.getChunkSource().getLightEngine();

        // The chunk and its eight neighbours, all read-locked together or not at all.
        List<ChunkPos> lockPositions = new ArrayList<>(9);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                lockPositions.add(new ChunkPos(chunkPos.x + dx, chunkPos.z + dz));

        // Counted before submission; the catch for a rejected submission at the end gives the
        // count back.
        activeLightTasks.incrementAndGet();

        try {
            executorService.submit(() -> {
                try {
                    if (!ChunkLockRegistry.readLockAllOrNone(lockPositions)) {
                        activeLightTasks.decrementAndGet();
                        chunksReadyToLight.add(chunkPos);
                        logLightRetry("READLOCK_FAIL", chunkPos, lockPositions);
                        return;
                    }

                    // No filled section yet: the locks are released and the chunk goes back into
                    // the queue for a later tick instead of being lit empty.
                    if (chunk.getHighestFilledSectionIndex() == -1) {
                        ChunkLockRegistry.readUnlockAll(lockPositions);
                        activeLightTasks.decrementAndGet();
                        chunksReadyToLight.add(chunkPos);
                        logLightRetry("EMPTY_CHUNK", chunkPos, lockPositions);
                        return;
                    }

                    try {
                        // Light sources and section flags are set while the neighbourhood is
                        // read-locked, top section first, skipping sections with only air.
                        chunk.initializeLightSources();
                        for (int si = chunk.getSectionsCount() - 1; si >= 0; si--) {
                            LevelChunkSection section = chunk.getSection(si);
                            if (section.hasOnlyAir()) continue;
                            int sy = chunk.getSectionYFromSectionIndex(si);
                            lightEngine.updateSectionStatus(net.minecraft.core.SectionPos.of(chunkPos, sy), false);
                        }
                    } finally {
                        ChunkLockRegistry.readUnlockAll(lockPositions);
                    }

                    level.getServer().execute(() -> {
                        if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                            activeLightTasks.decrementAndGet();
                            chunkLevelByPos.remove(chunkPos);
                            return;
                        }

                        // Runs on the server thread; the task count is released only when
                        // lightChunk has completed and its continuation runs, again on the server
                        // thread.
                        lightEngine.setLightEnabled(chunkPos, true);
                        lightEngine.lightChunk(chunk, false).thenRunAsync(() -> {
                            activeLightTasks.decrementAndGet();

                            if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                                chunkLevelByPos.remove(chunkPos);
                                return;
                            }

                            chunk.setLightCorrect(true);

                            List<Player> recipients = new ArrayList<>();
                            for (Player p : level.players()) {
                                if (p instanceof ServerPlayer sp && sp.getChunkTrackingView().contains(chunkPos.x, chunkPos.z))
                                    recipients.add(sp);
                            }

                            // The initiating player is added even if the chunk is not in their
                            // tracking view yet, so the player who caused generation still
                            // receives it.
                            UUID initiatorId = chunkInitiator.get(chunkPos);
                            if (initiatorId != null) {
                                for (Player p : level.players()) {
                                    if (p.getUUID().equals(initiatorId) && !recipients.contains(p)) {
                                        recipients.add(p); break;
                                    }
                                }
                            }

                            // Nobody to send to: the lit chunk waits in chunksAwaitingSend, and
                            // chunkLevelByPos keeps its level for that stage.
                            if (recipients.isEmpty()) {
                                chunksAwaitingSend.add(chunkPos);
                                return;
                            }

                            // ── Пакет готовим на фоновом потоке ──
                            executorService.submit(() -> {
                                // The packet is built under the chunk's write lock; if the lock is
                                // refused, the chunk goes to chunksAwaitingSend, which builds its
                                // own packet later.
                                if (!ChunkLockRegistry.writeLock(chunkPos)) {
                                    // Блокировка не взята — возьмём в следующий тик
                                    chunksAwaitingSend.add(
                                        chunkPos);
                                    return;
                                }
                                net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket packet;
                                try {
                                    packet = new net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket(
                                        chunk, level.getLightEngine(), null, null);
                                } finally {
                                    ChunkLockRegistry.writeUnlock(chunkPos);
                                }
                                // everSent ставим здесь — не раньше чем пакет готов к отправке
                                level.getServer().execute(() -> {
                                    ChunkDataHandlerProcedure.markEverSent(chunk);
                                    for (Player p : recipients) {
                                        try { ((ServerPlayer)p).connection.send(packet); } catch (Exception ignored) {}
                                    }
                                    // After sending, the level and initiator entries are dropped;
                                    // chunksEverRegistered keeps the chunk, so it is not
                                    // registered again.
                                    chunkLevelByPos.remove(chunkPos);
                                    chunkInitiator.remove(chunkPos);
                                });
                            });

                            if (ArdaConfig.isDebugLoggingEnabled()) {
                                try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                    int surfY = chunk.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, 8, 8);
                                    int cx = chunkPos.x << 4;
                                    int cz = chunkPos.z << 4;
                                    int dbgSkyAbove = level.getBrightness(net.minecraft.world.level.LightLayer.SKY, new net.minecraft.core.BlockPos(cx + 8, surfY + 1, cz + 8));
                                    int dbgSkyBelow = level.getBrightness(net.minecraft.world.level.LightLayer.SKY, new net.minecraft.core.BlockPos(cx + 8, surfY - 5, cz + 8));
                                    pw.println("[LIGHT] chunk=" + chunkPos + " sent_once recipients=" + recipients.size()
                                        + " surfY=" + surfY
                                        + " skyAbove=" + dbgSkyAbove
                                        + " sky5below=" + dbgSkyBelow);
                                } catch (Exception ignored) {}
                            }

                        }, level.getServer());
                    });

                } catch (Exception e) {
                    activeLightTasks.decrementAndGet();
                    e.printStackTrace();
                }
            });
        } catch (RejectedExecutionException e) {
            // The pool refused the job: the count is given back and the chunk retried on a later
            // tick.
            activeLightTasks.decrementAndGet();
            chunksReadyToLight.add(chunkPos);
        }
    }

    // ============================================================
    // LIGHTING СЕКЦИЙ — с явным уровнем
    // ============================================================

    private static void scheduleSectionRelight(ServerLevel level, ChunkPos chunkPos, Set<Integer> newSliceIndices) {
        // Relights a chunk after new slices or structures and sends only the affected sections.
        // Stages run in order: a pool job under the 3x3 read lock calls initializeLightSources; a
        // second pool job under the lock flags non-air sections; the server thread runs lightChunk
        // and gathers recipients; packets are built on the pool and sent on the server thread. A
        // stage that cannot proceed merges the slices back and gives the task count back.
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[RELIGHT_ENTER] chunk=" + chunkPos + " slices=" + newSliceIndices + " hasChunk=" + level.hasChunk(chunkPos.x, chunkPos.z) + " activeLightTasks=" + activeLightTasks.get());
            } catch (Exception ignored) {}
        }
        if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
            if (ArdaConfig.isDebugLoggingEnabled()) {
                try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                    pw.println("[RELIGHT_SKIP] chunk=" + chunkPos + " reason=CHUNK_NOT_LOADED");
                } catch (Exception ignored) {}
            }
            return;
        }

        // Over the limit: the slices are merged back for a later call and no task is counted.
        if (activeLightTasks.get() >= MAX_CONCURRENT_LIGHT_TASKS) {
            chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                entry.slices.addAll(newSliceIndices);
                entry.level = level;
                return entry;
            });
            return;
        }

        // Counted once for the whole chain; the stages below give it back on their exit paths.
        activeLightTasks.incrementAndGet();
        // Set by a stage that gave the slices back (or failed), so the later stages do not run.
        java.util.concurrent.atomic.AtomicBoolean stopped = new java.util.concurrent.atomic.AtomicBoolean();

        List<ChunkPos> lockPositions = new ArrayList<>(9);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                lockPositions.add(new ChunkPos(chunkPos.x + dx, chunkPos.z + dz));

        try {
            CompletableFuture.runAsync(() -> {
                // Lock refused: give the count back, stop the later stages and merge the slices
                // back.
                if (!ChunkLockRegistry.readLockAllOrNone(lockPositions)) {
                    activeLightTasks.decrementAndGet();
                    stopped.set(true);
                    chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                        if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                        entry.slices.addAll(newSliceIndices);
                        entry.level = level;
                        return entry;
                    });
                    return;
                }
                try {
                    // Используем переданный level
                    if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                        activeLightTasks.decrementAndGet();
                        stopped.set(true);
                        chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                            entry.slices.addAll(newSliceIndices);
                            entry.level = level;
                            return entry;
                        });
                        return;
                    }
                    LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
                    chunk.initializeLightSources();
                } finally {
                    ChunkLockRegistry.readUnlockAll(lockPositions);
                }
            }, executorService).exceptionally(ex -> {
                // An exception in the first stage also stops the chain and gives the count back;
                // the slices are not merged back in this case.
                activeLightTasks.decrementAndGet();
                stopped.set(true);
                ex.printStackTrace();
                if (ArdaConfig.isDebugLoggingEnabled()) {
                    try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                        pw.println("[SECTION_RELIGHT_ERROR] chunk=" + chunkPos +
                            " stage=initializeLightSources exception=" + ex + " thread=" + Thread.currentThread().getName());
                    } catch (Exception ignored) {}
                }
                return null;
            })
                .thenComposeAsync(ignored -> CompletableFuture.runAsync(() -> {
                    // Each later stage checks stopped first: the stage that set it already gave
                    // the count back, so no later stage may do so again.
                    if (stopped.get()) return;
                    if (!ChunkStateCache.isLoaded(chunkPos)) {
                        activeLightTasks.decrementAndGet();
                        stopped.set(true);
                        chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                            entry.slices.addAll(newSliceIndices);
                            entry.level = level;
                            return entry;
                        });
                        return;
                    }
                    LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
                    if (!ChunkLockRegistry.readLockAllOrNone(lockPositions)) {
                        activeLightTasks.decrementAndGet();
                        stopped.set(true);
                        chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                            entry.slices.addAll(newSliceIndices);
                            entry.level = level;
                            return entry;
                        });
                        return;
                    }
                    try {
                        net.minecraft.server.level.ThreadedLevelLightEngine le =
                            level.getChunkSource().getLightEngine();
                        // Flags every section that holds more than air, top section first, as
                        // non-empty.
                        for (int si = chunk.getSectionsCount() - 1; si >= 0; si--) {
                            LevelChunkSection section = chunk.getSection(si);
                            if (section.hasOnlyAir()) continue;
                            int sy = chunk.getSectionYFromSectionIndex(si);
                            le.updateSectionStatus(net.minecraft.core.SectionPos.of(chunkPos, sy), false);
                        }
                    } finally {
                        ChunkLockRegistry.readUnlockAll(lockPositions);
                    }
                }, executorService), executorService)
                .thenRunAsync(() -> {
                    // This stage runs on the server thread, as thenRunAsync uses the server as
                    // executor.
                    if (stopped.get()) return;
                    if (!ChunkStateCache.isLoaded(chunkPos)) {
                        activeLightTasks.decrementAndGet();
                        chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                            entry.slices.addAll(newSliceIndices);
                            entry.level = level;
                            return entry;
                        });
                        return;
                    }
                    LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
                    // Slice indices are taken as section indices, highest first, for the section
                    // packets below.
                    Set<Integer> affectedSectionIndices = new java.util.TreeSet<>(
                        java.util.Comparator.reverseOrder());
                    for (int sliceIndex : newSliceIndices) affectedSectionIndices.add(sliceIndex);

                    ThreadedLevelLightEngine lightEngine = level.getChunkSource().getLightEngine();
                    lightEngine.setLightEnabled(chunkPos, true);
                    // A lighting failure is logged and replaced by the chunk itself, so the chain
                    // still goes on to sending.
                    lightEngine.lightChunk(chunk, true)
                        .exceptionally(ex -> {
                            ex.printStackTrace();
                            if (ArdaConfig.isDebugLoggingEnabled()) {
                                try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                    pw.println("[SECTION_RELIGHT_ERROR] chunk=" + chunkPos +
                                        " stage=lightChunk exception=" + ex +
                                        " thread=" + Thread.currentThread().getName());
                                } catch (Exception ignored) {}
                            }
                            return chunk;
                        })
                        .thenRunAsync(() -> {
                            if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                                activeLightTasks.decrementAndGet();
                                return;
                            }

                            List<Player> recipients = new ArrayList<>();
                            for (Player p : level.players()) {
                                if (p instanceof ServerPlayer sp && sp.getChunkTrackingView().contains(chunkPos.x, chunkPos.z))
                                    recipients.add(sp);
                            }
                            // Nobody tracks the chunk right now: the task ends and the slices wait
                            // in chunksAwaitingSectionSend for a player.
                            if (recipients.isEmpty()) {
                                activeLightTasks.decrementAndGet();
                                chunksAwaitingSectionSend.compute(chunkPos, (k, entry) -> {
                                    if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                                    entry.slices.addAll(newSliceIndices);
                                    entry.level = level;
                                    return entry;
                                });
                                return;
                            }

                            // Packets are built on the pool under this chunk's own read lock. A
                            // null result means the chunk unloaded or the lock was busy; in the
                            // busy case the slices were already merged back.
                            CompletableFuture.supplyAsync(() -> {
                                    // The null-packets branch below gives the task's count back.
                                    if (!ChunkStateCache.isLoaded(chunkPos)) {
                                        return null;
                                    }
                                    if (!ChunkLockRegistry.readLockAllOrNone(List.of(chunkPos))) {
                                        chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                                            if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                                            entry.slices.addAll(newSliceIndices);
                                            entry.level = level;
                                            return entry;
                                        });
                                        return null;
                                    }
                                    try {
                                        List<Packet<ClientGamePacketListener>> packets = new ArrayList<>();
                                        for (int sectionIndex : affectedSectionIndices) {
                                            if (sectionIndex < 0 || sectionIndex >= chunk.getSectionsCount()) continue;
                                            LevelChunkSection section = chunk.getSection(sectionIndex);
                                            int sy = chunk.getSectionYFromSectionIndex(sectionIndex);
                                            net.minecraft.core.SectionPos sectionPos = net.minecraft.core.SectionPos.of(chunkPos, sy);
                                            ShortSet set = new ShortOpenHashSet(16 * 16 * 16);
                                            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
                                                set.add((short)((y << 8) | (z << 4) | x));
                                            packets.add(new ClientboundSectionBlocksUpdatePacket(sectionPos, set, section));
                                        }
                                        packets.add(new net.minecraft.network.protocol.game.ClientboundLightUpdatePacket(chunkPos, level.getLightEngine(), null, null));
                                        return packets;
                                    } finally {
                                        ChunkLockRegistry.readUnlockAll(List.of(chunkPos));
                                    }
                                }, executorService)
                                .exceptionally(ex -> {
                                    ex.printStackTrace();
                                    if (ArdaConfig.isDebugLoggingEnabled()) {
                                        try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                            pw.println("[SECTION_RELIGHT_ERROR] chunk=" + chunkPos +
                                                " stage=buildPackets exception=" + ex +
                                                " thread=" + Thread.currentThread().getName());
                                        } catch (Exception ignored) {}
                                    }
                                    return null;
                                })
                                .thenAcceptAsync(packets -> {
                                    if (packets == null) {
                                        // Пакеты не собраны
                                        activeLightTasks.decrementAndGet();
                                        if (ArdaConfig.isDebugLoggingEnabled()) {
                                            try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                                pw.println("[SECTION_RELIGHT_SKIPPED] chunk=" + chunkPos +
                                                    " reason=packets_null_after_build slices=" + newSliceIndices);
                                            } catch (Exception ignored) {}
                                        }
                                        return;
                                    }
                                    if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
                                        activeLightTasks.decrementAndGet();
                                        return;
                                    }

                                    // Every packet goes to every recipient gathered on the server
                                    // thread before the build, and a failed send to one player is
                                    // ignored.
                                    for (var packet : packets) {
                                        for (Player p : recipients) {
                                            try { ((ServerPlayer)p).connection.send(packet); } catch (Exception ignored) {}
                                        }
                                    }

                                    activeLightTasks.decrementAndGet();
                                    if (ArdaConfig.isDebugLoggingEnabled()) {
                                        try (FileWriter fw = new FileWriter("struct_update_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                                            pw.println("[RELIGHT_SENT] chunk=" + chunkPos +
                                                " slices=" + newSliceIndices +
                                                " sections=" + affectedSectionIndices + " recipients=" + recipients.size() +
                                                " packetsSent=" + packets.size() + " thread=" + Thread.currentThread().getName());
                                        } catch (Exception ignored) {}
                                    }
                                }, level.getServer())
                                .exceptionally(ex -> {
                                    // Catches an exception escaping the send stage and gives back
                                    // the count it still held.
                                    activeLightTasks.decrementAndGet();
                                    ex.printStackTrace();
                                    return null;
                                });

                        }, level.getServer());
                }, level.getServer())
                .exceptionally(ex -> {
                    // Catches exceptions escaping the first three stages and gives back the count.
                    activeLightTasks.decrementAndGet();
                    ex.printStackTrace();
                    return null;
                });

        } catch (RejectedExecutionException e) {
            // Submission refused: give the count back and merge the slices back for a later call.
            activeLightTasks.decrementAndGet();
            chunksNeedingSectionRelight.compute(chunkPos, (k, entry) -> {
                if (entry == null) entry = new SectionRelightEntry(level, calcRelightPriority(chunkPos));
                entry.slices.addAll(newSliceIndices);
                entry.level = level;
                return entry;
            });
            return;
        }
    }

    // ============================================================
    // ОБРАБОТКА AWAITINGSEND (ожидание получателей)
    // ============================================================

    private static void processAwaitingSend(ChunkPos chunkPos) {
        // Retries the full-chunk send for a chunk that found no recipient after lighting.
        // Recipients are gathered as in processReadyToLight, including the initiator.
        ServerLevel level = chunkLevelByPos.get(chunkPos);
        if (level == null) return;
        if (!level.hasChunk(chunkPos.x, chunkPos.z)) {
            chunkLevelByPos.remove(chunkPos);
            return;
        }

        LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);

        // Light no longer marked correct: the chunk goes back to the lighting queue instead of
        // being sent.
        if (!chunk.isLightCorrect()) {
            chunksReadyToLight.add(chunkPos);
            return;
        }

        List<Player> recipients = new ArrayList<>();
        for (Player p : level.players()) {
            if (p instanceof ServerPlayer sp && sp.getChunkTrackingView().contains(chunkPos.x, chunkPos.z))
                recipients.add(sp);
        }
        UUID initiatorId = chunkInitiator.get(chunkPos);
        if (initiatorId != null) {
            for (Player p : level.players()) {
                if (p.getUUID().equals(initiatorId) && !recipients.contains(p)) {
                    recipients.add(p); break;
                }
            }
        }

        // Still nobody: the chunk is re-added at the tail of the queue and tried again on a later
        // poll.
        if (recipients.isEmpty()) {
            chunksAwaitingSend.add(chunkPos);
            return;
        }

        try {
            // The packet is built on the pool; marking the chunk as sent and the sending happen on
            // the server thread after one more loaded check.
            executorService.submit(() -> {
                // Готовим пакет за пределами server thread
                var packet = new net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket(
                    chunk, level.getLightEngine(), null, null);
                level.getServer().execute(() -> {
                    if (!level.hasChunk(chunkPos.x, chunkPos.z)) return;
                    ChunkDataHandlerProcedure.markEverSent(chunk);
                    for (Player p : recipients) {
                        try { ((ServerPlayer)p).connection.send(packet); } catch (Exception ignored) {}
                    }
                    chunkLevelByPos.remove(chunkPos);
                    chunkInitiator.remove(chunkPos);

                    if (ArdaConfig.isDebugLoggingEnabled()) {
                        try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
                            pw.println("[LIGHT] chunk=" + chunkPos + " sent_from_awaiting_send recipients=" + recipients.size() + " thread=" + Thread.currentThread().getName());
                        } catch (Exception ignored) {}
                    }
                });
            });
        } catch (RejectedExecutionException e) {
            // The pool refused the job: the chunk stays queued for another attempt.
            chunksAwaitingSend.add(chunkPos);
        }
    }

    // ============================================================
    // ПРИНУДИТЕЛЬНАЯ ГЕНЕРАЦИЯ
    // ============================================================

    /**
     * Принудительная полная генерация чанка.
     *
     * @param heightInSlices количество слайсов над поверхностью для генерации (минимум 1).
     */
    public static void forceFullGeneration(ServerLevel level, ChunkPos chunkPos, UUID initiatorId, int heightInSlices) {
        // Generates a chunk's surface slices plus at least one slice above them, ahead of ordinary
        // player tasks. It loads the chunk to FULL and continues on the server thread; a chunk
        // already sent or with a terrain task queued is left alone.
        if (!isArdaDimension(level)) return;

        // Получаем LevelChunk
        level.getChunkSource()
            .getChunkFuture(chunkPos.x, chunkPos.z, ChunkStatus.FULL, true)
            .thenAcceptAsync(result -> {
                LevelChunk chunk = (LevelChunk) result.orElse(null);
                if (chunk == null) return;
                if (ChunkDataHandlerProcedure.wasEverSent(chunk)) return;
                if (chunksInTerrainQueue.contains(chunkPos)) return;

                // Прогреваем кэш поверхностных слайсов
                SlicedChunkGeneratorProcedure.warmSurfaceSliceCache(chunkPos, executorService);
                // The cache is read right after warming starts, so on a cold cache it is still
                // empty here.
                Set<Integer> surfaceSlices = SlicedChunkGeneratorProcedure.getCachedSurfaceSlices(chunkPos);

                // Если не готов — ставим повторную попытку позже
                if (surfaceSlices == null) {
                    // Cold cache: a pool thread spins with Thread.yield until the surface slices
                    // appear, then calls this method again on the server thread.
                    executorService.submit(() -> {
                        while (SlicedChunkGeneratorProcedure.getCachedSurfaceSlices(chunkPos) == null) {
                            Thread.yield();
                        }
                        // После получения слайсов — перепланируем ещё раз через основной сервер
                        level.getServer().execute(() ->
                            forceFullGeneration(level, chunkPos, initiatorId, heightInSlices));
                    });
                    return;
                }

                // Берём все слайсы от поверхности на +heightInSlices вверх
                Set<Integer> slicesToGenerate = new HashSet<>();
                // 1. Поверхностные слайсы
                for (int ss : surfaceSlices) {
                    if (!ChunkDataHandlerProcedure.isSliceGenerated(chunk, ss))
                        slicesToGenerate.add(ss);
                }
                // 2. Дополнительно: heightInSlices над топовым поверхностным слайсом
                int topSurfaceSlice = surfaceSlices.stream().mapToInt(i -> i).max().orElse(0);
                // At least one slice above the top surface slice, capped at 253. Example: top
                // slice 131 with heightInSlices 3 asks for 131 to 134; heightInSlices 0 or below
                // still asks for 131 and 132.
                int safeHeightInSlices = Math.max(1, heightInSlices);
                int maxSlice = Math.min(253, topSurfaceSlice + safeHeightInSlices);
                for (int si = topSurfaceSlice; si <= maxSlice; si++) {
                    if (!ChunkDataHandlerProcedure.isSliceGenerated(chunk, si))
                        slicesToGenerate.add(si);
                }

                // Если и так всё сгенерировано — просто помечаем в очередь отправки
                if (slicesToGenerate.isEmpty()) {
                    // Nothing to generate: a fully generated chunk goes straight to the send
                    // queue, while one whose features have not started only records the initiator,
                    // who then receives it once the normal pipeline sends it.
                    if (ChunkDataHandlerProcedure.isFullyGenerated(chunk)) {
                        // Уже готов, сразу в enqueueForSend
                        enqueueForSend(chunkPos);
                    } else if (!chunksWithFeatures.contains(chunkPos)
                            && !chunksInFeaturesQueue.contains(chunkPos)
                            && !ChunkDataHandlerProcedure.isFeaturesGenerated(chunk)) {
                        // Слайсы есть, но фичи ещё не запущены — запоминаем инициатора
                        chunkInitiator.putIfAbsent(chunkPos, initiatorId);
                    }
                    return;
                }

                // Создаём задачу с высшим приоритетом (priority = -1.0)
                ChunkGenerationTask task = new ChunkGenerationTask(
                    level, chunk, chunkPos, slicesToGenerate, surfaceSlices, -1.0);
                task.generateFeatures = true;
                chunkInitiator.putIfAbsent(chunkPos, initiatorId);

                // Priority -1.0 sorts before requestSliceGeneration tasks at 0 and before player
                // tasks whose adjusted distance is above -1; a player task just ahead of a moving
                // player can still sort earlier, as distance 1 with cosine 1 gives -2.
                chunksInTerrainQueue.add(chunkPos);
                synchronized (generationQueue) {
                    generationQueue.offer(task);
                }
                isIdle = false;

                if (ArdaConfig.isDebugLoggingEnabled()) {
                    try (FileWriter fw = new FileWriter("structure_plan.log", true); PrintWriter pw = new PrintWriter(fw)) {
                        pw.println("[FORCE_GEN] chunk=" + chunkPos + " slices=" + slicesToGenerate.size() + " initiator=" + initiatorId);
                    } catch (Exception ignored) {}
                }
            }, level.getServer());
    }

    /**
     * Добавляет чанк в очередь на отправку (awaitingSend).
     * Используется принудительной генерацией для уже готовых чанков.
     */
    public static void enqueueForSend(ChunkPos chunkPos) {
        // Skipped while the chunk is still waiting for neighbours or for lighting, since those
        // stages send it themselves.
        if (!chunksAwaitingNeighbors.contains(chunkPos) && !chunksReadyToLight.contains(chunkPos))
            chunksAwaitingSend.add(chunkPos);
    }

    /**
     * Only keeps the cache in step; loading a chunk starts no generation.
     */
    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        // Держим кэш актуальным
        ChunkStateCache.onChunkLoad(chunk);
    }

    /**
     * Drops every per-chunk entry held here and notifies the state cache, the surface-slice cache
     * and the settlement placer. A task still in generationQueue is left there and discarded by
     * processQueue's loaded check.
     */
    public static void onChunkUnload(ChunkPos pos) {
        chunksWithFeatures.remove(pos);
        chunksWithStructures.remove(pos);
        chunksBeingModified.remove(pos);
        chunksInFeaturesQueue.remove(pos);
        chunksInTerrainQueue.remove(pos);
        touchedByNeighbor.remove(pos);
        chunksAwaitingNeighbors.remove(pos);
        chunksReadyToLight.remove(pos);
        chunksAwaitingSend.remove(pos);
        chunkLevelByPos.remove(pos);
        // chunksEverRegistered: удаляем ТОЛЬКО если чанк никогда не был отправлен игроку.
        // Если wasEverSent=true — оставляем в Set.
        LevelChunk unloadingChunk = null;
        try {
            // Reads the chunk through lastKnownLevel without loading it; with no known level or no
            // chunk present, the chunk counts as not sent and its registration is removed.
            if (lastKnownLevel != null) unloadingChunk = lastKnownLevel.getChunkSource().getChunkNow(pos.x, pos.z);
        } catch (Exception ignored) {}
        boolean everSentOnUnload = unloadingChunk != null && ChunkDataHandlerProcedure.wasEverSent(unloadingChunk);
        if (!everSentOnUnload) {
            chunksEverRegistered.remove(pos);
        }
        ChunkLockRegistry.remove(pos);
        chunkInitiator.remove(pos);
        chunksAwaitingFeaturesRetry.remove(pos);
        chunksAwaitingSectionSend.remove(pos);
        chunksNeedingStructureRelight.remove(pos);
        chunksNeedingSectionRelight.remove(pos);
        ChunkStateCache.onChunkUnload(pos);
        SlicedChunkGeneratorProcedure.evictSurfaceSliceCache(pos);
        SettlementStructurePlacer.onChunkUnload(pos);
    }

    /**
     * Merges into a new set rather than editing the stored one, and passes the incoming set on to
     * SettlementStructurePlacer.completeNeighborPromise.
     */
    public static void putTouchedByNeighbor(ChunkPos pos, Set<ChunkPos> touched) {
        touchedByNeighbor.merge(pos, touched, (existing, incoming) -> {
            Set<ChunkPos> merged = new HashSet<>(existing);
            merged.addAll(incoming);
            return merged;
        });
        // Передаём данные соседа в SettlementStructurePlacer
        SettlementStructurePlacer.completeNeighborPromise(pos, touched);
    }

    /**
     * Forgets the player's motion, slice and initiated chunks. If the player left an Arda level
     * that now has no other players, all shared generator state is cleared.
     */
    public static void onPlayerChangedDimension(UUID playerId, ServerLevel fromLevel) {
        lastPlayerPositions.remove(playerId);
        playerVelocities.remove(playerId);
        lastPlayerSliceIndex.remove(playerId);
        chunkInitiator.entrySet().removeIf(e -> playerId.equals(e.getValue()));

        if (!isArdaDimension(fromLevel)) return;

        boolean othersRemain = fromLevel.players().stream()
            .anyMatch(p -> !p.getUUID().equals(playerId));
        if (!othersRemain) cleanup();
    }

    /**
     * Resets the queues, claim sets, player tracking, idle flags, the lock registry and the state
     * cache.
     */
    public static void cleanup() {
        synchronized (generationQueue) { generationQueue.clear(); }
        readyForFeatures.clear();
        chunksWithFeatures.clear();
        chunksWithStructures.clear();
        touchedByNeighbor.clear();
        chunksInTerrainQueue.clear();
        chunksInFeaturesQueue.clear();
        lastKnownLevel = null;
        chunksBeingModified.clear();
        chunksWithPendingLight.clear();
        chunksAwaitingNeighbors.clear();
        chunksReadyToLight.clear();
        chunksAwaitingSend.clear();
        chunksAwaitingSectionSend.clear();
        chunksNeedingStructureRelight.clear();
        chunkLevelByPos.clear();
        lastPlayerPositions.clear();
        playerVelocities.clear();
        chunkInitiator.clear();
        ChunkLockRegistry.cleanup();
        chunksEverRegistered.clear();
        chunksAwaitingFeaturesRetry.clear();
        ChunkStateCache.cleanup();
        isIdle = false;
        lastIdleCheckTick = 0;
    }

    public static int getQueueSize() {
        synchronized (generationQueue) {
            return generationQueue.size();
        }
    }

    /**
     * Записывает полный дамп состояния в файл chunk_debug.txt.
     * Не возвращает строку — только пишет на диск.
     */
    public static void dumpDebugStateToFile() {
        // Overwrites chunk_debug.txt in the working directory with the current dump; a write error
        // is only printed.
        String content = dumpDebugState();
        File outFile = new File("chunk_debug.txt");
        try (FileWriter fw = new FileWriter(outFile, false); PrintWriter pw = new PrintWriter(fw)) {
            pw.print(content);
        } catch (Exception e) {
            System.err.println("[ChunkDebug] Не удалось записать chunk_debug.txt: " + e);
        }
    }

    /**
     * Builds a text report: counters, copies of each collection, then one card per known chunk
     * comparing the chunk's stored flags with ChunkStateCache and flagging chunks that look stuck.
     * Each collection is copied once, so the sections agree with each other, though the copies are
     * not taken at one instant.
     */
    public static String dumpDebugState() {
        StringBuilder sb = new StringBuilder();
        sb.append("=== Sliced World Generator Debug Dump ===\n");
        sb.append("Время: ").append(new Date()).append("\n\n");

        // ── Счётчики ─────────────────────────────────────────────
        sb.append("--- Счётчики ---\n");
        sb.append("generationQueue size: ").append(getGenerationQueueSize()).append("\n");
        sb.append("readyForFeatures size: ").append(getReadyForFeaturesSize()).append("\n");
        sb.append("chunksInTerrainQueue size: ").append(getChunksInTerrainQueueSize()).append("\n");
        sb.append("chunksInFeaturesQueue size: ").append(getChunksInFeaturesQueueSize()).append("\n");
        sb.append("chunksWithFeatures size: ").append(getChunksWithFeaturesSize()).append("\n");
        sb.append("chunksWithStructures size: ").append(getChunksWithStructuresSize()).append("\n");
        sb.append("chunksBeingModified size: ").append(getChunksBeingModifiedSize()).append("\n");
        sb.append("chunksWithPendingLight size: ").append(getChunksWithPendingLightSize()).append("\n");
        sb.append("activeLightTasks: ").append(activeLightTasks.get()).append(" / max ").append(MAX_CONCURRENT_LIGHT_TASKS).append("\n");
        sb.append("isIdle: ").append(isIdle).append("   lastIdleCheckTick: ").append(lastIdleCheckTick).append("\n");
        sb.append("lastKnownLevel: ").append(lastKnownLevel == null ? "null" : lastKnownLevel.dimension().location().toString()).append("\n\n");

        // ── Копируем коллекции для безопасного итерирования ──────
        List<ChunkGenerationTask> queueSnapshot;
        synchronized (generationQueue) {
            queueSnapshot = new ArrayList<>(generationQueue);
        }
        // Sorted by priority for reading, because iterating a PriorityQueue does not follow
        // priority order.
        queueSnapshot.sort(Comparator.comparingDouble(t -> t.priority));

        Set<ChunkPos> awaitingNeighborsSnap = new HashSet<>(chunksAwaitingNeighbors);
        List<ChunkPos> readyToLightSnap = new ArrayList<>(chunksReadyToLight);
        List<ChunkPos> awaitingSendSnap = new ArrayList<>(chunksAwaitingSend);
        Set<ChunkPos> terrainQueueSnap = new HashSet<>(chunksInTerrainQueue);
        Set<ChunkPos> featuresQueueSnap = new HashSet<>(chunksInFeaturesQueue);
        Set<ChunkPos> withFeaturesSnap = new HashSet<>(chunksWithFeatures);
        Set<ChunkPos> withStructuresSnap = new HashSet<>(chunksWithStructures);
        Set<ChunkPos> beingModifiedSnap = new HashSet<>(chunksBeingModified);
        Set<ChunkPos> pendingLightSnap = new HashSet<>(chunksWithPendingLight);
        Map<ChunkPos, ServerLevel> levelByPosSnap = new HashMap<>(chunkLevelByPos);
        Map<ChunkPos, SectionRelightEntry> relightSnap = new HashMap<>(chunksNeedingSectionRelight);
        Map<ChunkPos, Long> featuresRetrySnap = new HashMap<>(chunksAwaitingFeaturesRetry);
        Set<ChunkPos> everRegisteredSnap = new HashSet<>(chunksEverRegistered);
        Map<ChunkPos, UUID> initiatorSnap = new HashMap<>(chunkInitiator);
        Map<ChunkPos, Set<ChunkPos>> touchedSnap = new HashMap<>(touchedByNeighbor);

        // ── Секция: generationQueue ───────────────────────────────
        sb.append("--- generationQueue (").append(queueSnapshot.size()).append(" задач) ---\n");
        for (ChunkGenerationTask t : queueSnapshot) {
            sb.append(String.format("  pos=%s priority=%.2f surfaceSlices=%s slices=%s generateFeatures=%b%n",
                t.chunkPos, t.priority, t.surfaceSlices, t.slicesToGenerate, t.generateFeatures));
        }
        sb.append("\n");

        // ── Секция: chunksAwaitingNeighbors ──────────────────────
        sb.append("--- chunksAwaitingNeighbors (").append(awaitingNeighborsSnap.size()).append(") ---\n");
        for (ChunkPos pos : awaitingNeighborsSnap) {
            sb.append("  pos=").append(pos).append("\n");
            // Какие соседи не готовы — проверяем через ChunkStateCache
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    int nx = pos.x + dx;
                    int nz = pos.z + dz;
                    boolean loaded = ChunkStateCache.isLoaded(nx, nz);
                    boolean fullyGen = loaded && ChunkStateCache.isFullyGenerated(new ChunkPos(nx, nz));
                    sb.append(String.format("    соседи(%d,%d): loaded=%b fullyGenerated=%b%n", nx, nz, loaded, fullyGen));
                }
            }
        }
        sb.append("\n");

        // ── Секция: chunksReadyToLight ────────────────────────────
        sb.append("--- chunksReadyToLight (").append(readyToLightSnap.size()).append(") ---\n");
        for (ChunkPos pos : readyToLightSnap) {
            boolean hasLevel = levelByPosSnap.containsKey(pos);
            sb.append("  pos=").append(pos).append(" hasLevelMapping=").append(hasLevel);
            if (!hasLevel) {
                sb.append("   <<< ПОДОЗРЕНИЕ: нет ServerLevel в chunkLevelByPos, чанк будет молча пропущен в processReadyToLight! >>>");
            }
            sb.append("\n");
        }
        sb.append("\n");

        // ── Секция: chunksAwaitingSend ────────────────────────────
        sb.append("--- chunksAwaitingSend (").append(awaitingSendSnap.size()).append(") ---\n");
        for (ChunkPos pos : awaitingSendSnap) {
            sb.append("  pos=").append(pos).append("\n");
        }
        sb.append("\n");

        // ── Секция: остальные очереди (как множества) ────────────
        appendSetDump(sb, "chunksInTerrainQueue", terrainQueueSnap);
        appendSetDump(sb, "chunksInFeaturesQueue", featuresQueueSnap);
        appendSetDump(sb, "chunksWithFeatures (in-memory)", withFeaturesSnap);
        appendSetDump(sb, "chunksWithStructures", withStructuresSnap);
        appendSetDump(sb, "chunksBeingModified", beingModifiedSnap);
        appendSetDump(sb, "chunksWithPendingLight", pendingLightSnap);
        appendSetDump(sb, "chunksEverRegistered (in-memory)", everRegisteredSnap);

        // ── Секция: chunksNeedingSectionRelight ───────────────────
        sb.append("--- chunksNeedingSectionRelight (").append(relightSnap.size()).append(") ---\n");
        for (Map.Entry<ChunkPos, SectionRelightEntry> e : relightSnap.entrySet()) {
            sb.append("  pos=").append(e.getKey())
                .append(" slices=").append(e.getValue().slices)
                .append(" priority=").append(e.getValue().priority)
                .append(" hasLevel=").append(e.getValue().level != null)
                .append("\n");
        }
        sb.append("\n");

        // ── Секция: chunksAwaitingFeaturesRetry ───────────────────
        long nowTick = System.currentTimeMillis() / 50L;
        sb.append("--- chunksAwaitingFeaturesRetry (").append(featuresRetrySnap.size()).append(")  [приблизительный текущий тик: ").append(nowTick).append("] ---\n");
        for (Map.Entry<ChunkPos, Long> e : featuresRetrySnap.entrySet()) {
            boolean overdue = e.getValue() < nowTick;
            sb.append("  pos=").append(e.getKey())
                .append(" retryAfterTick=").append(e.getValue());
            if (overdue) sb.append("   <<< ПРОСРОЧЕН, должен был быть повторно обработан >>>");
            sb.append("\n");
        }
        sb.append("\n");

        // ── Секция: chunkInitiator ────────────────────────────────
        sb.append("--- chunkInitiator (").append(initiatorSnap.size()).append(") ---\n");
        for (Map.Entry<ChunkPos, UUID> e : initiatorSnap.entrySet()) {
            sb.append("  pos=").append(e.getKey()).append(" initiator=").append(e.getValue()).append("\n");
        }
        sb.append("\n");

        // ── Секция: touchedByNeighbor ─────────────────────────────
        sb.append("--- touchedByNeighbor (").append(touchedSnap.size()).append(") ---\n");
        for (Map.Entry<ChunkPos, Set<ChunkPos>> e : touchedSnap.entrySet()) {
            sb.append("  pos=").append(e.getKey()).append(" touched=").append(e.getValue()).append("\n");
        }
        sb.append("\n");

        // ── Секция: вычисляемая карта по каждому чанку ───────────
        // Собираем ВСЕ известные позиции чанков из всех структур
        Set<ChunkPos> allPositions = new HashSet<>();
        for (ChunkGenerationTask t : queueSnapshot) allPositions.add(t.chunkPos);
        allPositions.addAll(awaitingNeighborsSnap);
        allPositions.addAll(readyToLightSnap);
        allPositions.addAll(awaitingSendSnap);
        allPositions.addAll(terrainQueueSnap);
        allPositions.addAll(featuresQueueSnap);
        allPositions.addAll(withFeaturesSnap);
        allPositions.addAll(withStructuresSnap);
        allPositions.addAll(beingModifiedSnap);
        allPositions.addAll(pendingLightSnap);
        allPositions.addAll(relightSnap.keySet());
        allPositions.addAll(featuresRetrySnap.keySet());
        allPositions.addAll(initiatorSnap.keySet());
        allPositions.addAll(touchedSnap.keySet());

        List<ChunkPos> sortedPositions = new ArrayList<>(allPositions);
        // Sorted by packed position, so cards appear in the same order from one dump to the next.
        sortedPositions.sort(Comparator.comparingLong(ChunkPos::toLong));

        sb.append("=== Сводная карточка по каждому чанку (").append(sortedPositions.size()).append(") ===\n");
        for (ChunkPos pos : sortedPositions) {
            sb.append("Chunk ").append(pos).append(":\n");

            // В каких очередях сейчас
            List<String> membership = new ArrayList<>();
            boolean inGenQueue = queueSnapshot.stream().anyMatch(t -> t.chunkPos.equals(pos));
            if (inGenQueue) membership.add("inGenerationQueue(задача есть)");
            if (terrainQueueSnap.contains(pos)) membership.add("inTerrainQueue");
            if (featuresQueueSnap.contains(pos)) membership.add("inFeaturesQueue");
            if (awaitingNeighborsSnap.contains(pos)) membership.add("awaitingNeighbors");
            if (readyToLightSnap.contains(pos)) membership.add("readyToLight");
            if (awaitingSendSnap.contains(pos)) membership.add("awaitingSend");
            if (beingModifiedSnap.contains(pos)) membership.add("beingModified");
            if (pendingLightSnap.contains(pos)) membership.add("pendingLight");
            if (withFeaturesSnap.contains(pos)) membership.add("withFeatures(memory)");
            if (withStructuresSnap.contains(pos)) membership.add("withStructures");
            if (everRegisteredSnap.contains(pos)) membership.add("everRegistered(memory)");
            if (relightSnap.containsKey(pos)) membership.add("needsSectionRelight");
            if (featuresRetrySnap.containsKey(pos)) membership.add("awaitingFeaturesRetry");

            sb.append("  В очередях: ").append(membership.isEmpty() ? "НИГДЕ" : membership).append("\n");

            // Counts only queues that mean pending work; claim and bookkeeping sets such as
            // chunksWithFeatures or chunksEverRegistered do not count.
            boolean nowhere = !inGenQueue
                && !terrainQueueSnap.contains(pos)
                && !featuresQueueSnap.contains(pos)
                && !awaitingNeighborsSnap.contains(pos)
                && !readyToLightSnap.contains(pos)
                && !awaitingSendSnap.contains(pos)
                && !relightSnap.containsKey(pos)
                && !featuresRetrySnap.containsKey(pos);

            // Читаем фактическое состояние из dimension если возможно
            ServerLevel levelForChunk = lastKnownLevel;
            // lastKnownLevel is used first; the level stored for the chunk is used only when it is
            // null.
            if (levelForChunk == null) levelForChunk = levelByPosSnap.get(pos);
            if (levelForChunk == null && relightSnap.containsKey(pos)) {
                levelForChunk = relightSnap.get(pos).level;
            }

            if (levelForChunk != null) {
                try {
                    boolean loaded = levelForChunk.hasChunk(pos.x, pos.z);
                    sb.append("  level.hasChunk=").append(loaded);
                    if (loaded) {
                        LevelChunk chunk = levelForChunk.getChunk(pos.x, pos.z);
                        boolean nbtFullyGen = ChunkDataHandlerProcedure.isFullyGenerated(chunk);
                        boolean nbtEverSent = ChunkDataHandlerProcedure.wasEverSent(chunk);
                        boolean nbtFeaturesGen = ChunkDataHandlerProcedure.isFeaturesGenerated(chunk);
                        boolean cacheFullyGen = ChunkStateCache.isFullyGenerated(pos);
                        boolean cacheEverSent = ChunkStateCache.wasEverSent(pos);
                        boolean cacheFeaturesGen = ChunkStateCache.isFeaturesGenerated(pos);

                        sb.append("  NBT[fullyGen=").append(nbtFullyGen)
                            .append(", everSent=").append(nbtEverSent)
                            .append(", featuresGen=").append(nbtFeaturesGen).append("]")
                            .append("  cache[fullyGen=").append(cacheFullyGen)
                            .append(", everSent=").append(cacheEverSent)
                            .append(", featuresGen=").append(cacheFeaturesGen).append("]\n");

                        // Аномалии
                        if (nbtFullyGen != cacheFullyGen || nbtEverSent != cacheEverSent || nbtFeaturesGen != cacheFeaturesGen) {
                            sb.append("  <<< РАССИНХРОН между NBT и ChunkStateCache! >>>\n");
                        }
                        if (nbtFullyGen && !nbtEverSent && nowhere) {
                            sb.append("  <<< ПОДОЗРЕВАЕМЫЙ ЗАВИСШИЙ ЧАНК: полностью сгенерирован, не отправлен, но не состоит ни в одной очереди >>>\n");
                        }
                        if (awaitingNeighborsSnap.contains(pos) && !nbtFullyGen) {
                            sb.append("  <<< АНОМАЛИЯ: в chunksAwaitingNeighbors, но NBT.isFullyGenerated==false >>>\n");
                        }
                    } else {
                        sb.append("\n");
                        if (!nowhere) {
                            sb.append("  <<< чанк не загружен (level.hasChunk=false), но всё ещё в очередях — утечка после выгрузки >>>\n");
                        }
                    }
                } catch (Exception ex) {
                    sb.append("  ошибка чтения состояния чанка: ").append(ex).append("\n");
                }
            } else {
                sb.append("  level=null (не удалось определить ServerLevel для проверки NBT)\n");
                if (nowhere) {
                    sb.append("  <<< ПОДОЗРЕВАЕМЫЙ ЗАВИСШИЙ ЧАНК: нигде не зарегистрирован и level неизвестен >>>\n");
                }
            }
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Writes a header with the set's size followed by one line per position and a blank line.
     */
    private static void appendSetDump(StringBuilder sb, String name, Set<ChunkPos> set) {
        sb.append("--- ").append(name).append(" (").append(set.size()).append(") ---\n");
        for (ChunkPos pos : set) {
            sb.append("  pos=").append(pos).append("\n");
        }
        sb.append("\n");
    }
}
