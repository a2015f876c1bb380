/*
 * Queues structure placement requests and writes their blocks into loaded chunks over several
 * calls, each call to processPending counting as one tick. Each call moves due retry entries back
 * into pendingRequests, sends up to 20 pending requests to a worker thread, and takes up to 20
 * ready requests. The worker checks the registry and whether every covered chunk and slice is
 * generated, asking for missing slices; ready requests get their chunks gathered on the calling
 * thread and are handed to placeAsync on the pool. placeAsync marks and write-locks the chunks,
 * then writes blocks either from the structure's cached arrays, with per-section bulk or point
 * writes, or by parsing the template NBT. It then recounts blocks, posts heightmap and unsaved
 * updates to the server thread and schedules slice updates. Failures at each stage send the
 * request to a short or long retry queue, while placingKeys keeps the same structure, origin and
 * rotation from being placed twice at once.
 */
package net.mcreator.arda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.mcreator.arda.procedures.ChunkLockRegistry;
import net.mcreator.arda.procedures.ChunkStateCache;
import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class StructurePlacementSystem {

    /**
     * Block tag arda:plants; canReplaceForTree lets structure blocks overwrite any block carrying
     * it.
     */
    private static final TagKey<Block> PLANTS_TAG = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("arda", "plants")
    );

    /**
     * Single shared instance: the static methods work on its queues, while currentTick and
     * executor are static fields of their own.
     */
    private static final StructurePlacementSystem instance = new StructurePlacementSystem();
    public static StructurePlacementSystem getInstance() { return instance; }

    /**
     * Caps on how many requests doProcessPending polls and how many drainReady takes per call;
     * anything left waits in its queue for the next call.
     */
    private static final int MAX_PROCESS_PER_TICK = 20;
    private static final int MAX_PLACE_PER_TICK = 20;
    // Короткая задержка: ретрай на следующем тике (~50мс)
    private static final int RETRY_DELAY_TICKS = 1;
    // Длинный ретрай: ~150мс
    private static final int RETRY_LONG_DELAY_TICKS = 3;
    /**
     * Limit for retries after a ChunkEvictedException. retryCount is the same counter that lock
     * failures increment, so earlier lock failures count toward this limit too.
     */
    private static final int MAX_EVICTION_RETRIES = 5;
    /**
     * A section that receives at least this many blocks from one placement is read whole, edited
     * in an array and written back with arda$fillSection. A section with fewer blocks is written
     * block by block straight into its container.
     */
    private static final int POINT_WRITE_THRESHOLD = 614;

    /**
     * Flow is pendingRequests, then readyToPlace once all slices exist, then placeAsync.
     * Concurrent queues are used because doProcessPending and placeAsync run on executor threads
     * while drainRetryQueues and drainReady run on the caller of processPending.
     */
    private final Queue<StructurePlacementRequest> pendingRequests = new ConcurrentLinkedQueue<>();
    private final Queue<StructurePlacementRequest> readyToPlace = new ConcurrentLinkedQueue<>();
    /**
     * Holds keys of the form structureId@x,y,z,ROTATION for requests in placement. drainReady adds
     * a key; the failure and retry paths of drainReady and placeAsync, and placeAsync's finally,
     * remove it.
     */
    private final Set<String> placingKeys = ConcurrentHashMap.newKeySet();

    // Короткая очередь: чанки не загружены, первая неудача блокировки
    private record RetryEntry(StructurePlacementRequest request, long readyAtTick) {}
    /**
     * An entry goes back to pendingRequests once currentTick reaches its readyAtTick. drainReady's
     * missing-chunk path and placeAsync's first lock failure use this queue.
     */
    private final Queue<RetryEntry> retryQueue = new ConcurrentLinkedQueue<>();
    // Длинная очередь: повторные неудачи блокировки, вытеснение чанков из кеша
    private final Queue<RetryEntry> retryQueueLong = new ConcurrentLinkedQueue<>();
    /**
     * Incremented once per processPending call and reset to 0 by cleanup; every readyAtTick is
     * this value plus a delay.
     */
    private static long currentTick = 0;

    /**
     * Pool shared by doProcessPending and placeAsync, with one thread fewer than the processor
     * count but at least 2; for example, 8 processors give 7 threads and 2 processors give 2.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(
        Math.max(2, Runtime.getRuntime().availableProcessors() - 1)
    );

    /**
     * Only appends the request. It is examined from the next processPending call on.
     */
    public static void enqueue(StructurePlacementRequest request) {
        instance.pendingRequests.offer(request);
    }

    /**
     * True while any of the four queues holds an entry. Requests already running in placeAsync
     * have left every queue and do not count; placingKeys is not checked.
     */
    public static boolean hasPending() {
        return !instance.pendingRequests.isEmpty() || !instance.readyToPlace.isEmpty()
            || !instance.retryQueue.isEmpty() || !instance.retryQueueLong.isEmpty();
    }

    /**
     * Order per call: advance the tick, release due retries, submit the slice check, then place
     * ready requests. Because the slice check runs asynchronously, a request it promotes is picked
     * up by whichever drainReady runs after the offer, which may be this call's or a later one.
     */
    public static void processPending(ServerLevel level) {
        currentTick++;
        instance.drainRetryQueues();
        executor.submit(() -> instance.doProcessPending(level));
        instance.drainReady();
    }

    /**
     * Each poll counts toward MAX_PROCESS_PER_TICK, including requests that are put back. With
     * fewer than 20 requests queued, a request that is not ready can be polled and checked again
     * within the same call, up to the 20-poll limit.
     */
    private void doProcessPending(ServerLevel level) {
        int processed = 0;
        StructurePlacementRequest request;
        while (processed < MAX_PROCESS_PER_TICK && (request = pendingRequests.poll()) != null) {
            processed++;
            // A request whose isPending() is false is dropped from the queue here and is not
            // requeued.
            if (!request.isPending()) continue;

            PlaceableStructure structure = StructureRegistry.getInstance().get(request.structureId);
            // A missing or unloaded structure is final: the state becomes FAILED and the request
            // is not requeued.
            if (structure == null || !structure.isLoaded()) {
                if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[STRUCT] FAILED — null/not loaded: " + request.structureId);
                request.setState(StructurePlacementRequest.State.FAILED);
                continue;
            }

            // checkAndRequestSlices also asks for generation of each missing slice, so a later
            // poll of the same request can succeed.
            boolean allReady = checkAndRequestSlices(request, structure, level);
            if (allReady) {
                request.setState(StructurePlacementRequest.State.READY_TO_PLACE);
                readyToPlace.offer(request);
            } else {
                pendingRequests.offer(request);
            }
        }
    }

    /**
     * Appends one line to block_placement_debug.log in the working directory, only when debug
     * logging is on. The file is opened anew on each call, and I/O errors are ignored.
     */
    private static void logPlacement(String msg) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (var fw = new java.io.FileWriter("block_placement_debug.log", true);
             var pw = new java.io.PrintWriter(fw)) {
            pw.println(msg);
        } catch (Exception ignored) {}
    }

    /**
     * Проверяет, что ВСЕ нужные чанки и срезы сгенерированы.
     * Если нет — запрашивает генерацию и возвращает false (реквест будет ретраиться).
     */
    private boolean checkAndRequestSlices(StructurePlacementRequest request, PlaceableStructure structure, ServerLevel level) {
        // The chunk range comes from the structure's rotation-aware bounds, and the slice range
        // from originY. Every chunk and slice pair is checked without stopping at the first miss,
        // so one pass requests all missing slices.
        Rotation rotation = request.rotation;
        int minChunkX = structure.getMinChunkX(request.originX, rotation);
        int maxChunkX = structure.getMaxChunkX(request.originX, rotation);
        int minChunkZ = structure.getMinChunkZ(request.originZ, rotation);
        int maxChunkZ = structure.getMaxChunkZ(request.originZ, rotation);
        int minSlice = structure.getMinSlice(request.originY);
        int maxSlice = structure.getMaxSlice(request.originY);

        logPlacement("[CHECK_SLICES] structure=" + request.structureId +
            " origin=(" + request.originX + "," + request.originY + "," + request.originZ + ") rotation=" + rotation +
            " chunkRange=X(" + minChunkX + "-" + maxChunkX + ")Z(" + minChunkZ + "-" + maxChunkZ + ")" +
            " sliceRange=" + minSlice + "-" + maxSlice + " structureHeight=" + structure.sizeY);

        boolean allReady = true;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // An unloaded chunk is only logged: no generation is requested for it, and the
                // request waits until ChunkStateCache reports the chunk as loaded.
                if (!ChunkStateCache.isLoaded(cx, cz)) {
                    logPlacement("[CHECK_SLICES_SKIP] reason=CHUNK_NOT_LOADED chunk=(" + cx + "," + cz + ") structure=" + request.structureId);
                    allReady = false;
                    continue;
                }
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                for (int sliceIdx = minSlice; sliceIdx <= maxSlice; sliceIdx++) {
                    if (!ChunkStateCache.isSliceGenerated(chunkPos, sliceIdx)) {
                        logPlacement("[CHECK_SLICES_SKIP] reason=SLICE_NOT_GENERATED chunk=(" + cx + "," + cz + ") sliceIdx=" + sliceIdx + " structure=" + request.structureId);
                        allReady = false;
                        final int finalSliceIdx = sliceIdx;
                        // The generation request is posted to the server thread because this
                        // method runs on an executor thread. The index is copied into a final
                        // local for the lambda. The same slice is requested again on every poll
                        // until it is generated.
                        level.getServer().execute(() ->
                            SlicedWorldGeneratorProcedure.requestSliceGeneration(level, chunkPos, finalSliceIdx));
                    }
                }
            }
        }

        return allReady;
    }

    /**
     * Проверяет обе очереди ретраев и переносит готовые в pendingRequests.
     * Короткие ретраи — на след. тике (~50мс). Длинные — через 3 тика (~150мс) и более.
     */
    private void drainRetryQueues() {
        // The short queue is drained before the long one; both feed pendingRequests.
        drainRetryQueue(retryQueue);
        drainRetryQueue(retryQueueLong);
    }

    private void drainRetryQueue(Queue<RetryEntry> queue) {
        // The size snapshot bounds the loop, so entries pushed back to the tail are not polled
        // twice in one pass. Entries that are not yet due are re-appended in their original order.
        // Example: at tick 5, entries due at 5 and 7 give one move to pendingRequests and one
        // re-append.
        int size = queue.size();
        for (int i = 0; i < size; i++) {
            RetryEntry entry = queue.poll();
            if (entry == null) break;
            // The check uses <=, so an entry made at tick 10 with delay 1 is released during the
            // call that raises the tick to 11.
            if (entry.readyAtTick() <= currentTick) {
                pendingRequests.offer(entry.request());
            } else {
                queue.offer(entry);
            }
        }
    }

    /**
     * Берёт реквесты из readyToPlace и отправляет в воркер на placeAsync.
     * Блокировки и запись блоков placeAsync делает в фоне.
     */
    private void drainReady() {
        // The count includes requests that are then skipped for a duplicate key, a missing
        // structure or missing chunks, so those also use up the 20-per-call budget.
        int placed = 0;
        StructurePlacementRequest request;
        while (placed < MAX_PLACE_PER_TICK && (request = readyToPlace.poll()) != null) {
            if (!request.isReadyToPlace()) continue;
            placed++;

            // The key is built from structure, origin and rotation. A second request with the same
            // four values is dropped from readyToPlace while the first is in placement, and it
            // keeps the READY_TO_PLACE state.
            String key = request.structureId + "@" + request.originX + "," + request.originY + ","
                    + request.originZ + "," + request.rotation.name();
            if (!placingKeys.add(key)) continue; // уже ставится — пропускаем

            request.setState(StructurePlacementRequest.State.PLACING);
            final StructurePlacementRequest placingRequest = request;

            // The registry is checked again here; a missing or unloaded structure frees the key
            // and fails the request.
            PlaceableStructure structureForCache = StructureRegistry.getInstance().get(placingRequest.structureId);
            if (structureForCache == null || !structureForCache.isLoaded()) {
                placingKeys.remove(key);
                placingRequest.setState(StructurePlacementRequest.State.FAILED);
                continue;
            }

            Set<ChunkPos> affectedChunks = collectAffectedChunks(placingRequest, structureForCache);

            // ═══ Собираем чанки на main thread ═══
            Map<ChunkPos, ChunkAccess> prebuiltCache = new HashMap<>();
            // Chunks are read from the level on the calling thread, and unloaded ones are left
            // out. Any gap returns the request to PENDING in the short queue, leaving retryCount
            // unchanged.
            for (ChunkPos cp : affectedChunks) {
                if (placingRequest.level.hasChunk(cp.x, cp.z)) {
                    prebuiltCache.put(cp, placingRequest.level.getChunk(cp.x, cp.z));
                }
            }
            if (prebuiltCache.size() < affectedChunks.size()) {
                // Не все чанки загружены → короткая пауза
                placingKeys.remove(key);
                placingRequest.setState(StructurePlacementRequest.State.PENDING);
                retryQueue.offer(new RetryEntry(placingRequest, currentTick + RETRY_DELAY_TICKS));
                continue;
            }
            // Все чанки в кеше → placeAsync в воркер, main thread свободен

            executor.submit(() -> {
                try {
                    placeAsync(placingRequest, key, placingKeys, affectedChunks, prebuiltCache);
                } catch (Exception e) {
                    if (ArdaConfig.isDebugLoggingEnabled()) System.err.println("[STRUCT] ERROR placing " + placingRequest.structureId + ": " + e.getMessage());
                    e.printStackTrace();
                    placingRequest.setState(StructurePlacementRequest.State.FAILED);
                    placingKeys.remove(key);
                }
            });
        }
    }

    /**
     * Размещение структуры в фоновом потоке.
     *
     * - Чанки приходят предсобранными из drainReady (chunkCache)
     * - Если чанк вытеснен из кеша → throw ChunkEvictedException → ретрай
     * - Если блокировку чанка взять не удалось → ретрай
     */
    private void placeAsync(StructurePlacementRequest request, String placingKey,
                            Set<String> placingKeys, Set<ChunkPos> affectedChunks,
                            Map<ChunkPos, ChunkAccess> chunkCache) {
        // The registry is checked a third time on the worker. A miss fails the request before any
        // chunk is marked or locked.
        PlaceableStructure structure = StructureRegistry.getInstance().get(request.structureId);
        if (structure == null || !structure.isLoaded()) {
            request.setState(StructurePlacementRequest.State.FAILED);
            placingKeys.remove(placingKey);
            return;
        }
        StructureTemplate template = structure.getTemplate();
        ServerLevel level = request.level;
        Rotation rotation = request.rotation;

        // Every affected chunk is marked before the checks below; each early return unmarks all of
        // them again.
        for (ChunkPos cp : affectedChunks) SlicedWorldGeneratorProcedure.markChunkBeingModified(cp);

        // Кеш чанков собран в drainReady на main thread
        if (chunkCache == null || chunkCache.isEmpty()) {
            // Нет кеша чанков — снимаем отметки и выходим
            for (ChunkPos cp : affectedChunks) SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            return;
        } else {
            // With the map built by drainReady, both this size check and the key check below pass,
            // because every affected chunk was put in under its own position.
            if (chunkCache.size() < affectedChunks.size()) {
                // Часть чанков отсутствует в кеше → короткий ретрай
                for (ChunkPos cp : affectedChunks) SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
                request.setState(StructurePlacementRequest.State.PENDING);
                retryQueue.offer(new RetryEntry(request, currentTick + RETRY_DELAY_TICKS));
                placingKeys.remove(placingKey);
                return;
            }
            // Проверяем что ВСЕ affectedChunks есть в кеше (защита от частичной загрузки)
            boolean allInCache = true;
            // Equal sizes alone do not prove the keys match, so each affected position is looked
            // up; a miss sends the request to the long queue.
            for (ChunkPos cp : affectedChunks) {
                if (!chunkCache.containsKey(cp)) {
                    allInCache = false;
                    break;
                }
            }
            if (!allInCache) {
                // Не все нужные чанки есть в кеше → длинный ретрай
                for (ChunkPos cp : affectedChunks) SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
                request.setState(StructurePlacementRequest.State.PENDING);
                retryQueueLong.offer(new RetryEntry(request, currentTick + RETRY_LONG_DELAY_TICKS));
                placingKeys.remove(placingKey);
                return;
            }
        }

        // Блокируем все чанки; при неудаче — ретрай
        List<ChunkPos> locked = new ArrayList<>();
        boolean allLocked = true;
        // Locks are taken in HashSet iteration order. The first writeLock that returns false stops
        // the loop, and only the locks already taken are released.
        for (ChunkPos cp : affectedChunks) {
            if (ChunkLockRegistry.writeLock(cp)) {
                locked.add(cp);
            } else {
                if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[STRUCT] tryLock timeout for " + cp + ", retrying later: " + request.structureId);
                allLocked = false;
                break;
            }
        }

        if (!allLocked) {
            for (ChunkPos cp : locked) ChunkLockRegistry.writeUnlock(cp);
            for (ChunkPos cp : affectedChunks) SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            request.setState(StructurePlacementRequest.State.PENDING);
            // The first lock failure retries in the short queue and later failures use the long
            // queue. Example: the first failure sets retryCount to 1 and is due at currentTick+1;
            // a second sets it to 2 and is due at +3.
            if (request.retryCount == 0) {
                // Первый раз: короткий ретрай (~50мс)
                request.retryCount++;
                retryQueue.offer(new RetryEntry(request, currentTick + RETRY_DELAY_TICKS));
            } else {
                // Повторная неудача: длинный ретрай (~150мс)
                request.retryCount++;
                retryQueueLong.offer(new RetryEntry(request, currentTick + RETRY_LONG_DELAY_TICKS));
            }
            placingKeys.remove(placingKey);
            return;
        }
        // Only the eviction catch sets this flag, which keeps the finally block from setting
        // PLACED.
        boolean evicted = false;
        try {
            // Filled while writing: touchedChunks holds chunks with at least one written block,
            // columnTopY the highest non-air written Y per column with MIN_VALUE for none, and
            // actualSectionsByChunk the section indices written per chunk.
            BlockPos origin = new BlockPos(request.originX, request.originY, request.originZ);
            Set<ChunkPos> touchedChunks = new HashSet<>();
            Map<ChunkPos, int[][]> columnTopY = new HashMap<>();
            Map<ChunkPos, Set<Integer>> actualSectionsByChunk = new HashMap<>();

            // In the cached path, block i has the state palette[stateIdx[i]] and the template
            // position (nx[i], ny[i], nz[i]); count bounds every loop over these arrays.
            if (structure.isCached()) {
                BlockState[] palette = structure.getCachedPalette();
                int[] stateIdx = structure.getCachedStateIndices();
                int[] nx = structure.getCachedNbtX();
                int[] ny = structure.getCachedNbtY();
                int[] nz = structure.getCachedNbtZ();
                int count = structure.getCachedBlockCount();

                // === ПРОХОД 1: СЧИТАЕМ блоки для каждой секции ================
                Map<String, Integer> blocksPerSection = new HashMap<>();
                Map<String, ChunkPos> sectionChunkPos = new HashMap<>();
                BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();

                // Pass 1 only maps blocks to chunk and section. floorDiv handles negative
                // coordinates, so x=-1 falls in chunk -1, not 0. The key is "cx,cz,section", for
                // example "-2,5,4". Blocks whose Y is outside the chunk's sections are only
                // logged.
                for (int i = 0; i < count; i++) {
                    structure.toWorldPosFromCache(origin, nx[i], ny[i], nz[i], rotation, scanPos);
                    ChunkPos cp = new ChunkPos(Math.floorDiv(scanPos.getX(), 16), Math.floorDiv(scanPos.getZ(), 16));
                    ChunkAccess ca = chunkCache.get(cp);
                    // A chunk missing from the map aborts the whole placement and sends it to the
                    // eviction retry.
                    if (ca == null) throw new ChunkEvictedException(cp);

                    int sectionIdx = ca.getSectionIndex(scanPos.getY());
                    if (sectionIdx >= 0 && sectionIdx < ca.getSectionsCount()) {
                        String key = cp.x + "," + cp.z + "," + sectionIdx;
                        blocksPerSection.merge(key, 1, Integer::sum);
                        sectionChunkPos.putIfAbsent(key, cp);
                    } else {
                        logBlockSkip("SCAN_SECTION_OUT_OF_RANGE si=" + sectionIdx + " sectionsCount=" + ca.getSectionsCount(), scanPos.getX(), scanPos.getY(), scanPos.getZ(), null, cp, sectionIdx, request.structureId);
                    }
                }

                // === ПРОХОД 2: РЕШАЕМ стратегию для каждой секции ===========
                Map<String, Boolean> sectionIsBulk = new HashMap<>();
                // Pass 2: a section receiving 700 blocks becomes bulk, while one receiving 100
                // becomes a point-write section.
                for (Map.Entry<String, Integer> e : blocksPerSection.entrySet()) {
                    sectionIsBulk.put(e.getKey(), e.getValue() >= POINT_WRITE_THRESHOLD);
                }

                // === ПРОХОД 3: ПОДГОТОВКА данных для bulk-секций =============
                Map<String, BlockState[]> sectionData = new HashMap<>();
                // Pass 3 reads the current contents of each bulk section into a 4096-entry array
                // through IPalettedContainerExtension. If the read throws or returns null, an
                // all-null array is used, and later steps treat null entries as air.
                for (Map.Entry<String, Boolean> e : sectionIsBulk.entrySet()) {
                    if (!e.getValue()) continue;
                    String key = e.getKey();
                    ChunkPos cp = sectionChunkPos.get(key);
                    ChunkAccess ca = chunkCache.get(cp);
                    if (ca == null) throw new ChunkEvictedException(cp);
                    // The section index is the text after the last comma, so negative chunk
                    // coordinates do not interfere: "-2,-5,4" gives 4.
                    int sectionIdx = Integer.parseInt(key.substring(key.lastIndexOf(',') + 1));

                    BlockState[] data = null;
                    try {
                        @SuppressWarnings("unchecked")
                        IPalettedContainerExtension ext = (IPalettedContainerExtension) (Object) ca.getSection(sectionIdx).getStates();
                        data = ext.arda$readSection();
                    } catch (Exception readEx) { /* data stays null → use AIR fallback */ }

                    if (data == null) data = new BlockState[4096];
                    sectionData.put(key, data);
                }

                // === ПРОХОД 4: ЗАПИСЬ блоков ВСТРОЕННЫМ ГУАРДОМ ==============
                BlockPos.MutableBlockPos worldPos = new BlockPos.MutableBlockPos();
                // Pass 4 repeats the position mapping of pass 1, so each block lands in the same
                // chunk and section. The state is rotated unless the rotation is NONE.
                for (int i = 0; i < count; i++) {
                    BlockState state = palette[stateIdx[i]];
                    if (rotation != Rotation.NONE) state = state.rotate(rotation);

                    structure.toWorldPosFromCache(origin, nx[i], ny[i], nz[i], rotation, worldPos);
                    ChunkPos cp = new ChunkPos(Math.floorDiv(worldPos.getX(), 16), Math.floorDiv(worldPos.getZ(), 16));
                    ChunkAccess chunk = chunkCache.get(cp);
                    if (chunk == null) throw new ChunkEvictedException(cp);

                    int worldY = worldPos.getY();
                    int sectionIdx = chunk.getSectionIndex(worldY);
                    if (sectionIdx < 0 || sectionIdx >= chunk.getSectionsCount()) {
                        logBlockSkip("SECTION_OUT_OF_RANGE si=" + sectionIdx + " sectionsCount=" + chunk.getSectionsCount(), worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIdx, request.structureId);
                        continue;
                    }
                    String key = cp.x + "," + cp.z + "," + sectionIdx;

                    int localX = worldPos.getX() & 15;
                    int localZ = worldPos.getZ() & 15;
                    int localY = worldY & 15;

                    // Pass 1 produced a key for every in-range section used here, so the default
                    // of true is not reached. If it were, the bulk branch would find no array and
                    // would skip the block with a DATA_NULL log.
                    boolean isBulk = sectionIsBulk.getOrDefault(key, true);

                    if (isBulk) {
                        // === BULK-ПУТЬ: пишем в кэш ===========================
                        BlockState[] data = sectionData.get(key);
                        if (data == null) { logBlockSkip("DATA_NULL_FOR_SECTION key=" + key, worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIdx, request.structureId); continue; }
                        // The layout is x + z*16 + y*256, which pass 5 decodes back. Example:
                        // local x 3, y 2, z 5 gives 3+80+512=595, and the decode gives 595&15=3,
                        // (595>>4)&15=5, 595>>8=2.
                        int idx = localX + localZ * 16 + localY * 256;
                        BlockState existing = data[idx];
                        if (existing == null) existing = Blocks.AIR.defaultBlockState();
                        // A rejected block leaves the existing one in place and is not tracked.
                        // Because writes land in the array immediately, a later block of the same
                        // structure at the same index sees the structure's own earlier block as
                        // the existing state.
                        if (!canReplaceForTree(existing, request.originX, request.originY, request.originZ, worldPos.getX(), worldY, worldPos.getZ())) {
                            logBlockSkip("CANNOT_REPLACE existing=" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(existing.getBlock()), worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIdx, request.structureId);
                            continue;
                        }
                        // Only the array changes here; the chunk section itself is rewritten in
                        // pass 5.
                        data[idx] = state;
                    } else {
                        // === POINT-ПУТЬ: пишем сразу в контейнер секции =======
                        var container = chunk.getSection(sectionIdx).getStates();
                        var existing = container.get(localX, localY, localZ);
                        if (existing == null) existing = Blocks.AIR.defaultBlockState();
                        if (!canReplaceForTree(existing, request.originX, request.originY, request.originZ, worldPos.getX(), worldY, worldPos.getZ())) {
                            logBlockSkip("CANNOT_REPLACE existing=" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(existing.getBlock()), worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIdx, request.structureId);
                            continue;
                        }
                        // The point path writes straight into the section container during this
                        // loop.
                        container.getAndSet(localX, localY, localZ, state);
                    }

                    // === ОБНОВЛЯЕМ heightmap И трекинг ====================
                    touchedChunks.add(cp);
                    actualSectionsByChunk.computeIfAbsent(cp, k -> new HashSet<>()).add(sectionIdx);
                    if (!state.isAir()) {
                        int[][] tops = columnTopY.computeIfAbsent(cp, c -> {
                            int[][] arr = new int[16][16];
                            for (int[] col : arr) Arrays.fill(col, Integer.MIN_VALUE);
                            return arr;
                        });
                        // Keeps the highest written Y per column; for example, writes at y 70 and
                        // 74 in column (3,5) leave 74.
                        if (worldY > tops[localX][localZ]) tops[localX][localZ] = worldY;
                    }
                }

                // === ПРОХОД 5: ЗАПИСЬ bulk-данных обратно ЧЕРЕЗ fillSection ===
                for (Map.Entry<String, BlockState[]> entry : sectionData.entrySet()) {
                    String key = entry.getKey();
                    ChunkPos cp = sectionChunkPos.get(key);
                    if (cp == null) continue;
                    ChunkAccess chunk = chunkCache.get(cp);
                    if (chunk == null) continue;

                    int lastComma = key.lastIndexOf(',');
                    int si = Integer.parseInt(key.substring(lastComma + 1));
                    if (si < 0 || si >= chunk.getSectionsCount()) continue;

                    @SuppressWarnings("unchecked")
                    IPalettedContainerExtension ext = (IPalettedContainerExtension) (Object) chunk.getSection(si).getStates();
                    ext.arda$resetResizeCount();
                    boolean filled = false;
                    try {
                        filled = ext.arda$fillSection(entry.getValue());
                    } catch (Exception fillEx) {
                        logPlacement("[FILL_SECTION_EXCEPTION] structure=" + request.structureId + " chunk=" + cp + " si=" + si + " exception=" + fillEx.getClass().getSimpleName() + ": " + fillEx.getMessage());
                    }

                    if (!filled) {
                        // Fallback: пишем через setBlockState
                        logPlacement("[FILL_SECTION_FALLBACK] structure=" + request.structureId + " chunk=" + cp + " si=" + si + " (using setBlockState fallback)");
                        BlockState[] data = entry.getValue();
                        for (int idx = 0; idx < 4096; idx++) {
                            if (data[idx] == null) continue; // AIR
                            int lx = idx & 15;
                            int lz = (idx >> 4) & 15;
                            int ly = idx >> 8;
                            chunk.getSection(si).setBlockState(lx, ly, lz, data[idx], false);
                        }
                    }
                }

            } else {
                // === Путь через NBT шаблона (fallback) ===================
                CompoundTag nbtTag = template.save(new CompoundTag());
                ListTag blocks = nbtTag.getListOrEmpty("blocks");
                ListTag palette = nbtTag.getListOrEmpty("palette");

                List<BlockState> parsedPalette = new ArrayList<>();
                for (int pi = 0; pi < palette.size(); pi++) {
                    if (palette.get(pi) instanceof CompoundTag stateTag) {
                        String blockName = stateTag.getStringOr("Name", "minecraft:air");
                        try {
                            Optional<Holder.Reference<Block>> blockOpt = level.holderLookup(Registries.BLOCK)
                                    .get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(blockName)));
                            BlockState state = blockOpt.map(b -> b.value().defaultBlockState())
                                    .orElse(Blocks.AIR.defaultBlockState());

                            if (stateTag.contains("Properties")) {
                                CompoundTag props = stateTag.getCompound("Properties").orElse(null);
                                if (props != null) state = applyProperties(state, props);
                            }
                            parsedPalette.add(state);
                        } catch (Exception e) {
                            parsedPalette.add(Blocks.AIR.defaultBlockState());
                        }
                    } else {
                        parsedPalette.add(Blocks.AIR.defaultBlockState());
                    }
                }

                BlockPos.MutableBlockPos worldPos = new BlockPos.MutableBlockPos();
                // Unlike the cached path, this path skips air and barrier blocks, rotates every
                // state even for NONE, and writes each block directly with setBlockState, with no
                // bulk mode.
                for (int i = 0; i < blocks.size(); i++) {
                    if (!(blocks.get(i) instanceof CompoundTag blockTag)) continue;
                    // A missing or out-of-range "state" index skips the block, and so does a "pos"
                    // list with fewer than three entries.
                    int stateIndex = blockTag.getIntOr("state", -1);
                    if (stateIndex < 0 || stateIndex >= parsedPalette.size()) continue;
                    BlockState state = parsedPalette.get(stateIndex);
                    if (state == null || state.isAir() || state.is(Blocks.BARRIER)) continue;
                    state = state.rotate(rotation);

                    ListTag posList = blockTag.getListOrEmpty("pos");
                    if (posList.size() < 3) continue;
                    int nx = posList.getIntOr(0, 0);
                    int ny = posList.getIntOr(1, 0);
                    int nz = posList.getIntOr(2, 0);
                    structure.toWorldPosFromCache(origin, nx, ny, nz, rotation, worldPos);

                    ChunkPos cp = new ChunkPos(Math.floorDiv(worldPos.getX(), 16), Math.floorDiv(worldPos.getZ(), 16));
                    ChunkAccess chunk = chunkCache.get(cp);
                    if (chunk == null) throw new ChunkEvictedException(cp);
                    int worldY = worldPos.getY();
                    int sectionIndex = chunk.getSectionIndex(worldY);
                    if (sectionIndex < 0 || sectionIndex >= chunk.getSectionsCount()) {
                        logBlockSkip("FALLBACK_SECTION_OUT_OF_RANGE si=" + sectionIndex + " sectionsCount=" + chunk.getSectionsCount(), worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIndex, request.structureId);
                        continue;
                    }
                    BlockState existing = chunk.getSection(sectionIndex).getBlockState(worldPos.getX() & 15, worldY & 15, worldPos.getZ() & 15);
                    if (!canReplaceForTree(existing, request.originX, request.originY, request.originZ, worldPos.getX(), worldY, worldPos.getZ())) {
                        logBlockSkip("FALLBACK_CANNOT_REPLACE existing=" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(existing.getBlock()), worldPos.getX(), worldY, worldPos.getZ(), state, cp, sectionIndex, request.structureId);
                        continue;
                    }
                    chunk.getSection(sectionIndex).setBlockState(worldPos.getX() & 15, worldY & 15, worldPos.getZ() & 15, state, false);
                    touchedChunks.add(cp);
                    actualSectionsByChunk.computeIfAbsent(cp, c -> new HashSet<>()).add(sectionIndex);
                    if (!state.isAir()) {
                        int localX = worldPos.getX() & 15;
                        int localZ = worldPos.getZ() & 15;
                        int[][] tops = columnTopY.computeIfAbsent(cp, c -> {
                            int[][] arr = new int[16][16];
                            for (int[] col : arr) Arrays.fill(col, Integer.MIN_VALUE);
                            return arr;
                        });
                        if (worldY > tops[localX][localZ]) tops[localX][localZ] = worldY;
                    }
                }
            }

            // missedChunks lists affected chunks that received no written block.
            logPlacement("[PLACEMENT_SUMMARY] structure=" + request.structureId +
                " origin=(" + request.originX + "," + request.originY + "," + request.originZ + ")" +
                " affectedChunks=" + affectedChunks +
                " touchedChunks=" + touchedChunks +
                " missedChunks=" + affectedChunks.stream().filter(c -> !touchedChunks.contains(c)).collect(java.util.stream.Collectors.toSet()));

            // === Block counts ============================================
            for (ChunkPos cp : touchedChunks) {
                ChunkAccess chunk = chunkCache.get(cp);
                if (chunk == null) continue;
                Set<Integer> sections = actualSectionsByChunk.get(cp);
                if (sections == null) continue;
                for (int si : sections) {
                    if (si >= 0 && si < chunk.getSectionsCount())
                        chunk.getSection(si).recalcBlockCounts();
                }
            }

            // === Heightmap + unsaved: обновляем на ГЛАВНОМ потоке ===
            // Heightmaps and the unsaved flag are updated on the server thread. The chunk is
            // fetched again from the level and skipped if it is no longer loaded.
            level.getServer().execute(() -> {
                for (ChunkPos cp : touchedChunks) {
                    if (!level.hasChunk(cp.x, cp.z)) {
                        logPlacement("[MARK_UNSAVED_SKIP] reason=CHUNK_UNLOADED chunk=(" + cp.x + "," + cp.z + ") structure=" + request.structureId);
                        continue;
                    }
                    LevelChunk chunk = level.getChunk(cp.x, cp.z);
                    chunk.markUnsaved();

                    // tops is null for a chunk where only air was written, and then no heightmap
                    // changes. Each update passes the top written Y and the state read from the
                    // chunk at that position.
                    int[][] tops = columnTopY.get(cp);
                    Heightmap hmWs = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
                    Heightmap hmMb = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING);
                    Heightmap hmNoLeaves = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
                    Heightmap hmFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR);
                    BlockPos.MutableBlockPos cpos = new BlockPos.MutableBlockPos();

                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            int newTopY = tops != null ? tops[x][z] : Integer.MIN_VALUE;
                            if (newTopY != Integer.MIN_VALUE) {
                                cpos.set((cp.x << 4) + x, newTopY, (cp.z << 4) + z);
                                BlockState topState = chunk.getBlockState(cpos);
                                hmWs.update(x, newTopY, z, topState);
                                hmMb.update(x, newTopY, z, topState);
                                hmNoLeaves.update(x, newTopY, z, topState);
                                hmFloor.update(x, newTopY, z, topState);
                            }
                        }
                    }
                }
            });

            // === Слайсы: планируем обновление ==========================
            for (ChunkPos cp : touchedChunks) {
                Set<Integer> sections = actualSectionsByChunk.get(cp);
                if (sections == null || sections.isEmpty()) continue;
                ChunkAccess cacheChunk = chunkCache.get(cp);
                if (cacheChunk == null) continue;

                // Находим surface-секцию чанка через WORLD_SURFACE heightmap
                int centerWorldX = (cp.x << 4) + 8;
                int centerWorldZ = (cp.z << 4) + 8;
                // centerWorldX & 15 is always 8, so the surface height is read at local column
                // (8,8). The heightmap updates posted above to the server thread may not have run
                // yet when this is read.
                int surfaceY = cacheChunk.getHeight(Heightmap.Types.WORLD_SURFACE, centerWorldX & 15, centerWorldZ & 15);
                int surfaceSectionIdx = cacheChunk.getSectionIndex(surfaceY);

                int minSectionIdx = cacheChunk.getMinSectionY();
                Set<Integer> slices = new HashSet<>();

                // 1) Конвертируем все изменённые секции → слайсы
                int minSi = Integer.MAX_VALUE;
                for (int si : sections) {
                    // startY is the section's bottom Y and feeds the slice formula. Example:
                    // minimum section Y -4 and si 8 give startY 64, and (64+2032)/16 = 131.
                    // Results outside 0 to 253 are dropped.
                    int startY = (minSectionIdx + si) * 16;
                    int sliceIdx = (startY + 2032) / 16;
                    if (sliceIdx >= 0 && sliceIdx <= 253) slices.add(sliceIdx);
                    if (si < minSi) minSi = si;
                }

                // 2) Добавляем секции между самой нижней изменённой секцией и surface-секцией (включительно)
                if (minSi != Integer.MAX_VALUE && surfaceSectionIdx >= 0) {
                    // The loop walks downward from minSi-1 to the surface section, inclusive.
                    // Example: minSi 10 and surface 7 add the slices for sections 9, 8 and 7. A
                    // surface at or above minSi adds nothing.
                    for (int si = minSi - 1; si >= surfaceSectionIdx; si--) {
                        int startY = (minSectionIdx + si) * 16;
                        int sliceIdx = (startY + 2032) / 16;
                        if (sliceIdx >= 0 && sliceIdx <= 253) slices.add(sliceIdx);
                    }
                } else {
                    logPlacement("[SCHEDULE_UPDATE_SKIP] structure=" + request.structureId + " chunk=" + cp +
                        " minSi=" + minSi + " surfaceSectionIdx=" + surfaceSectionIdx +
                        " surfaceWorldY=" + surfaceY +
                        " reason=" + (minSi == Integer.MAX_VALUE ? "NO_SECTIONS" : "SURFACE_SECTION_NEGATIVE"));
                }

                logPlacement("[SCHEDULE_UPDATE] structure=" + request.structureId + " chunk=" + cp +
                    " slices=" + slices + " surfaceWorldY=" + surfaceY + " surfaceSectionIdx=" + surfaceSectionIdx +
                    " minSi=" + minSi);
                SlicedWorldGeneratorProcedure.scheduleChunkUpdateForStructure(level, cp, slices, (LevelChunk) cacheChunk);
            }

        } catch (ChunkEvictedException e) {
            evicted = true;
            // Чанк вытеснен из кеша посреди записи → retry на всю структуру
            request.retryCount++;
            // Example: one lock failure followed by five evictions brings retryCount to 6, which
            // exceeds 5 and gives FAILED.
            if (request.retryCount > MAX_EVICTION_RETRIES) {
                if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[STRUCT] Chunk evicted during placement of " + request.structureId + " at chunk " + e.evicted + ", retry #" + request.retryCount + " — exceeded limit, FAILED");
                request.setState(StructurePlacementRequest.State.FAILED);
                return;
            }
            // Длинный ретрай: 3 * 2^(retry-1) тиков (150, 300, 600, 1200, 2400мс)
            long delay = RETRY_LONG_DELAY_TICKS * (1L << (request.retryCount - 1));
            if (ArdaConfig.isDebugLoggingEnabled()) System.out.println("[STRUCT] Chunk evicted during placement of " + request.structureId + " at chunk " + e.evicted + ", retry #" + request.retryCount + " in " + delay + " ticks");
            request.setState(StructurePlacementRequest.State.PENDING);
            retryQueueLong.offer(new RetryEntry(request, currentTick + delay));
            return;
        } finally {
            // Every affected chunk is locked by this point, so each one is unlocked and unmarked.
            // PLACED is set unless an eviction occurred.
            for (ChunkPos cp : affectedChunks) {
                ChunkLockRegistry.writeUnlock(cp);
                SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            }
            if (!evicted) {
                request.setState(StructurePlacementRequest.State.PLACED);
            }
            placingKeys.remove(placingKey);
        }
    }

    /**
     * Возвращает стейт блока с применёнными свойствами из NBT.
     */
    private BlockState applyProperties(BlockState baseState, CompoundTag props) {
        // Each key is looked up in the block's state definition. Unknown properties, empty values
        // and unparsable values are skipped. Any exception returns the unchanged base state,
        // discarding properties applied so far. Raw casts are needed because the property's value
        // type is a wildcard.
        try {
            StateDefinition<Block, BlockState> def = baseState.getBlock().getStateDefinition();
            BlockState result = baseState;
            for (String key : props.keySet()) {
                String value = props.getStringOr(key, "");
                if (value.isEmpty()) continue;
                Property<? extends Comparable<?>> prop = def.getProperty(key);
                if (prop == null) continue;
                Optional<? extends Comparable<?>> parsed = prop.getValue(value);
                if (parsed.isPresent()) {
                    result = result.setValue((Property) prop, (Comparable) parsed.get());
                }
            }
            return result;
        } catch (Exception e) {
            return baseState;
        }
    }

    /**
     * Собирает полный набор чанков, на которые затрагивает структура.
     * Использует getMinChunkX/Z чтобы учесть СМЕЩЕНИЕ от поворота.
     */
    private Set<ChunkPos> collectAffectedChunks(StructurePlacementRequest request, PlaceableStructure structure) {
        // Builds the full chunk rectangle from the same rotation-aware bounds that
        // checkAndRequestSlices uses. Example: X 3..4 and Z -1..0 give 4 chunks.
        Rotation rotation = request.rotation;
        Set<ChunkPos> result = new HashSet<>();
        int minCX = structure.getMinChunkX(request.originX, rotation);
        int maxCX = structure.getMaxChunkX(request.originX, rotation);
        int minCZ = structure.getMinChunkZ(request.originZ, rotation);
        int maxCZ = structure.getMaxChunkZ(request.originZ, rotation);
        for (int cx = minCX; cx <= maxCX; cx++)
            for (int cz = minCZ; cz <= maxCZ; cz++)
                result.add(new ChunkPos(cx, cz));

        logPlacement("[AFFECTED_CHUNKS] structure=" + request.structureId +
            " origin=(" + request.originX + "," + request.originY + "," + request.originZ + ")" +
            " rotation=" + rotation +
            " chunkRangeX=(" + minCX + "-" + maxCX + ")" +
            " chunkRangeZ=(" + minCZ + "-" + maxCZ + ")" +
            " structureSize=(" + structure.sizeX + "x" + structure.sizeY + "x" + structure.sizeZ + ")" +
            " affectedChunks=" + result);
        return result;
    }

    /** Логирует пропущенный блок */
    private static void logBlockSkip(String reason, int worldX, int worldY, int worldZ,
                                      BlockState state, ChunkPos chunkPos, int sectionIndex, String structureId) {
        // Writes to the same file as logPlacement. A null state prints as "null" and a null chunk
        // as "?".
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (var fw = new java.io.FileWriter("block_placement_debug.log", true);
             var pw = new java.io.PrintWriter(fw)) {
            String stateName = state != null ? net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString() : "null";
            pw.println("[TREE][BLOCK_SKIP] reason=" + reason +
                " | world=(" + worldX + "," + worldY + "," + worldZ + ")" +
                " | state=" + stateName +
                " | chunk=(" + (chunkPos != null ? chunkPos.x + "," + chunkPos.z : "?") + ")" +
                " | si=" + sectionIndex +
                " | structure=" + structureId);
        } catch (Exception ignored) {}
    }

    /**
     * Clears all queues and keys and resets the tick. Tasks already submitted to the executor keep
     * running and may offer requests again; the executor is not shut down.
     */
    public static void cleanup() {
        instance.pendingRequests.clear();
        instance.readyToPlace.clear();
        instance.placingKeys.clear();
        instance.retryQueue.clear();
        instance.retryQueueLong.clear();
        currentTick = 0;
    }

    public static int getPendingRequestsSize() { return instance.pendingRequests.size(); }
    public static int getReadyToPlaceSize() { return instance.readyToPlace.size(); }
    public static int getPlacingKeysSize() { return instance.placingKeys.size(); }
    public static int getRetryQueueSize() { return instance.retryQueue.size(); }
    public static int getRetryQueueLongSize() { return instance.retryQueueLong.size(); }

    /**
     * The checks run in order: air is always replaceable, STRUCTURE_AIR never is, leaves depend on
     * a position hash, then grass, dirt, sand, gravel, mud and the plants tag are replaceable, and
     * anything else is decided by the block's own canBeReplaced.
     */
    private static boolean canReplaceForTree(BlockState existing, int originX, int originY, int originZ, int x, int y, int z) {
        if (existing.isAir()) return true;
        if (existing.is(net.mcreator.arda.init.ArdaModBlocks.STRUCTURE_AIR.get())) return false;
        // Листва: 50% шанс перезаписи (с фиксированным детерминированным seed)
        if (existing.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock) {
            // Only the lowest bit is tested. The multipliers for x, z and both origin coordinates
            // are odd and the y multiplier is even, so the bit equals the parity of
            // x+z+originX+originZ. The result therefore alternates over x and z, is the same for
            // every y, and repeats exactly on a retry.
            long h = (x * 0x9E3779B97F4A7C15L) ^ (y * 0x6C62272E07BB0142L) ^ (z * 0xBF58476D1CE4E5B9L)
                ^ (originX * 5871781006564002453L) ^ (originZ * -6645739600546781743L);
            return (h & 1L) == 0L; // 50% шанс, фиксированный по позиции
        }
        // Земля, песок, гравий, грязь — заменяем
        if (existing.is(Blocks.GRASS_BLOCK) || existing.is(Blocks.DIRT) || existing.is(Blocks.SAND)
                || existing.is(Blocks.GRAVEL) || existing.is(Blocks.MUD)) return true;
        // Трава, цветы — заменяем
        if (existing.is(PLANTS_TAG)) return true;
        return existing.canBeReplaced();
    }

    /** Бросается внутри placeAsync когда чанк вытеснен из кеша. Без stack trace. */
    private static final class ChunkEvictedException extends RuntimeException {
        /**
         * Position that was missing from the chunk map; it appears in the eviction retry log.
         */
        final ChunkPos evicted;
        /**
         * No message, no cause and writableStackTrace false, so throwing it does not fill in a
         * stack trace.
         */
        ChunkEvictedException(ChunkPos evicted) { super(null, null, true, false); this.evicted = evicted; }
    }

}
