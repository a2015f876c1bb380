package net.mcreator.arda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.mcreator.arda.procedures.ChunkLockRegistry;
import net.mcreator.arda.procedures.ChunkStateCache;
import net.mcreator.arda.procedures.ParametricFeaturePlacer;
import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Размещение булыг — с асинхронным расчётом на собственном фиксированном пуле потоков.
 *
 * <h3>Схема</h3>
 * <pre>
 *  enqueue(request)           — сразу в pendingRequests.
 *  processPending(level):
 *    ① [pending] for each request: все слои нужных чанков сгенерированы?
 *       ДА  → readyToPlace
 *       НЕТ → запросить ТОЛЬКО недостающие слои, остаётся pending
 *    ② [readyToPlace] до MAX_PLACE_PER_TICK запросов, для каждого submit в пул:
 *       — захватить write-локи чанков через ChunkLockRegistry
 *       — расставить блоки в секциях чанков из снапшота
 *       — обновление heightmap делегировать через server.execute
 *       — освободить локи в finally
 * </pre>
 *
 * <h3>Зачем slice-check в шаге 1</h3>
 * Без проверки мы бы размещали булыги в ещё не сгенерированных слоях.
 */
public class BoulderPlacementSystem {

    // ── Синглтон ─────────────────────────────────────────────────────────
    private static final BoulderPlacementSystem instance = new BoulderPlacementSystem();

    /**
     * One shared instance holds all queues, whatever the level.
     */
    public static BoulderPlacementSystem getInstance() {
        return instance;
    }

    // ── Лимиты ─────────────────────────────────────────────────────────
    /** Сколько pending-запросов обрабатываем за тик. */
    private static final int MAX_PROCESS_PER_TICK = 20;
    /** Сколько readyToPlace-запросов запускаем за тик. */
    private static final int MAX_PLACE_PER_TICK = 20;
    /** Задержка перед первой (быстрой) повторной попыткой, в тиках. */
    private static final int RETRY_DELAY_TICKS = 1;
    /** Задержка перед последующими (медленными) повторными попытками, в тиках. */
    private static final int RETRY_LONG_DELAY_TICKS = 3;

    // ── Очереди ──────────────────────────────────────────────────────────
    /** Запросы, ожидающие проверки слоёв. */
    private final Queue<BoulderPlacementRequest> pendingRequests = new ConcurrentLinkedQueue<>();
    /** Запрос готов, слои есть, разместить. */
    private final Queue<BoulderPlacementRequest> readyToPlace  = new ConcurrentLinkedQueue<>();
    /** Ключи размещений в полёте — чтобы не добавлять дубли. */
    private final Set<String> placingKeys  = ConcurrentHashMap.newKeySet();

    /** Запросы, ждущие быстрой повторной попытки (первая попытка). */
    private final Queue<RetryEntry> retryQueue = new ConcurrentLinkedQueue<>();
    /** Запросы, ждущие медленной повторной попытки (последующие попытки). */
    private final Queue<RetryEntry> retryQueueLong = new ConcurrentLinkedQueue<>();

    // ── Пул для фоновых задач (проверка слоёв, размещение) ──
    private static final ExecutorService executor =
        Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() - 1), r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            });

    // ═════════════════════════════════════════════════════════════════════
    //  Публичный API
    // ═════════════════════════════════════════════════════════════════════

    /**
     * Добавить запрос в очередь ожидания.
     * Потокобезопасно через ConcurrentLinkedQueue.
     */
    public static void enqueue(BoulderPlacementRequest request) {
        // Nothing is deduplicated here. Duplicates are filtered only when placement starts, using
        // the center key.
        instance.pendingRequests.offer(request);
    }

    /** Есть ли работа (напр. для определения — стоит ли вызывать processPending). */
    public static boolean hasPending() {
        // Placements already running in the pool are not counted.
        return !instance.pendingRequests.isEmpty() || !instance.readyToPlace.isEmpty()
            || !instance.retryQueue.isEmpty() || !instance.retryQueueLong.isEmpty();
    }

    /**
     * Вызывать каждый серверный тик.
     *
     * <ol>
     *   <li>Проверяет retry-очереди с учётом текущего тика.</li>
     *   <li>Асинхронно разбирает до {@value #MAX_PROCESS_PER_TICK} pending-запросов: слои ок?</li>
     *   <li>Запускает размещение до {@value #MAX_PLACE_PER_TICK} готовых запросов.</li>
     * </ol>
     */
    public static void processPending(ServerLevel level) {
        // Counts calls, not real ticks, and retry delays are measured in this counter. Calling it
        // for several levels in one tick advances it several times.
        currentTick++;

        // 1. Проверяем retry-очереди (перемещаем запросы, которым пора)
        instance.drainRetryQueues();

        // 2. Разбираем pending (только проверка + запросы слоёв)
        executor.submit(() -> {
            // The pending scan runs off the server thread. Anything it marks ready may only be
            // picked up by drainReady on a later call.
            instance.doProcessPending(level);
        });

        // 3. Запускаем размещение
        instance.drainReady();
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Шаг 1: обработка pending-запросов (без write)
    // ═════════════════════════════════════════════════════════════════════

    private void doProcessPending(ServerLevel level) {
        // Every poll counts, including re-offered and stale requests. Not-ready requests go back
        // into the same queue, so without this limit the loop would never end.
        int processed = 0;
        BoulderPlacementRequest request;
        while (processed < MAX_PROCESS_PER_TICK && (request = pendingRequests.poll()) != null) {
            processed++;
            // Requests no longer PENDING are dropped from the queue here.
            if (!request.isPending()) continue;

            boolean allReady = checkAndRequestSlices(request, request.level);
            if (allReady) {
                request.setState(BoulderPlacementRequest.State.READY_TO_PLACE);
                readyToPlace.offer(request);
            } else {
                // Слои ещё не готовы — возвращаем в конец pending
                pendingRequests.offer(request);
            }
        }
    }

    /** Все нужные слои сгенерированы? Если какого-то нет — запросить генерацию и вернуть false.
     *  Запрашиваются только недостающие слои. */
    private boolean checkAndRequestSlices(BoulderPlacementRequest request, ServerLevel level) {
        // An arithmetic shift floors, so negative coordinates work: center 30 with radius 4 gives
        // 26>>4=1 and 34>>4=2, i.e. chunks 1..2. Center -3 with radius 2 gives -1..-1.
        int minChunkX = (request.worldCenterX - request.radius) >> 4;
        int maxChunkX = (request.worldCenterX + request.radius) >> 4;
        int minChunkZ = (request.worldCenterZ - request.radius) >> 4;
        int maxChunkZ = (request.worldCenterZ + request.radius) >> 4;
        int minSlice = SlicedWorldGeneratorProcedure.getSliceIndex(request.centerY - request.radius);
        int maxSlice = SlicedWorldGeneratorProcedure.getSliceIndex(request.centerY + request.radius);

        boolean allReady = true;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // An unloaded chunk makes the request not ready, and no slices are requested for
                // it.
                if (!ChunkStateCache.isLoaded(cx, cz)) {
                    allReady = false;
                    continue;
                }
                ChunkPos chunkPos = new ChunkPos(cx, cz);

                for (int sliceIdx = minSlice; sliceIdx <= maxSlice; sliceIdx++) {
                    if (!ChunkStateCache.isSliceGenerated(chunkPos, sliceIdx)) {
                        allReady = false;
                        // Запросить генерацию только недостающих слоёв
                        final int finalSliceIdx = sliceIdx;
                        // Slice generation runs on the server thread. Each check that finds a
                        // slice still missing posts another request.
                        level.getServer().execute(() -> {
                            SlicedWorldGeneratorProcedure.requestSliceGeneration(
                                level, chunkPos, finalSliceIdx);
                        });
                    }
                }
            }
        }

        return allReady;
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Шаг 2: разбор retry-очередей
    // ═════════════════════════════════════════════════════════════════════

    /** Перемещает запросы из retry-очередей в pending, когда пришло их время. */
    private void drainRetryQueues() {
        drainRetryQueue(retryQueue);
        drainRetryQueue(retryQueueLong);
    }

    private void drainRetryQueue(Queue<RetryEntry> queue) {
        // Taking the size up front keeps entries re-offered during this pass from being visited
        // again.
        int size = queue.size();
        for (int i = 0; i < size; i++) {
            RetryEntry entry = queue.poll();
            if (entry == null) break;
            if (entry.readyAtTick <= currentTick) {
                pendingRequests.offer(entry.request);
            } else {
                queue.offer(entry); // ещё не пора
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Шаг 3: запуск размещения в пуле
    // ═════════════════════════════════════════════════════════════════════

    /**
     * Берёт до {@link #MAX_PLACE_PER_TICK} запросов из {@link #readyToPlace},
     * для каждого отправляет размещение в пул.
     */
    private void drainReady() {
        int placed = 0;
        BoulderPlacementRequest request;
        while (placed < MAX_PLACE_PER_TICK && (request = readyToPlace.poll()) != null) {
            // Stale entries are skipped before the counter is incremented, so they don't use up
            // this call's limit.
            if (!request.isReadyToPlace()) continue;
            placed++;

            // The key is built from the center only. Two requests with the same center exclude
            // each other while one is in flight, whatever their radius.
            String key = "boulder@" + request.worldCenterX + "," + request.centerY + "," + request.worldCenterZ;
            // A request whose key is already in flight leaves the ready queue without being
            // re-queued and stays READY_TO_PLACE.
            if (!placingKeys.add(key)) continue; // уже размещается

            request.setState(BoulderPlacementRequest.State.PLACING);
            BoulderPlacementRequest placingRequest = request;

            // Собираем снапшот чанков ДО запуска в пул, в вызывающем потоке,
            // и передаём его в placeAsync — внутри задачи getChunk не вызывается.
            Set<ChunkPos> affectedChunks = collectAffectedChunks(placingRequest);
            // The snapshot is built on the calling thread. getChunk is called only for chunks the
            // level reports as present.
            Map<ChunkPos, ChunkAccess> prebuiltCache = new HashMap<>();
            for (ChunkPos cp : affectedChunks) {
                if (placingRequest.level.hasChunk(cp.x, cp.z)) {
                    prebuiltCache.put(cp, placingRequest.level.getChunk(cp.x, cp.z));
                }
            }

            // This path does not increment retryCount, so it always goes to the fast queue.
            if (prebuiltCache.size() < affectedChunks.size()) {
                // Не все чанки загружены — отложить retry.
                // Снимаем PLACING, ставим обратно в pending с задержкой 1 тик.
                placingKeys.remove(key);
                placingRequest.setState(BoulderPlacementRequest.State.PENDING);
                retryQueue.offer(new RetryEntry(placingRequest, currentTick + RETRY_DELAY_TICKS));
                continue;
            }

            // placeAsync's finally runs before this catch. An exception therefore ends in FAILED
            // rather than PLACED.
            executor.submit(() -> {
                try {
                    placeAsync(placingRequest, key, affectedChunks, prebuiltCache);
                } catch (Exception e) {
                    System.err.println("[BOULDER] ERROR placing: " + e.getMessage());
                    e.printStackTrace();
                    placingRequest.setState(BoulderPlacementRequest.State.FAILED);
                    placingKeys.remove(key);
                }
            });
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Async placement: compute + delegate heightmap update to server tick
    // ═════════════════════════════════════════════════════════════════════

    /** Собирает множество чанков, которых касается геометрия булыги. */
    private Set<ChunkPos> collectAffectedChunks(BoulderPlacementRequest request) {
        // Uses the same X/Z box as checkAndRequestSlices, so the pending check and the snapshot
        // cover the same chunks. Center 30 with radius 4 on both axes gives 2×2 = 4 chunks.
        int minCX = (request.worldCenterX - request.radius) >> 4;
        int maxCX = (request.worldCenterX + request.radius) >> 4;
        int minCZ = (request.worldCenterZ - request.radius) >> 4;
        int maxCZ = (request.worldCenterZ + request.radius) >> 4;

        Set<ChunkPos> result = new HashSet<>();

        for (int cx = minCX; cx <= maxCX; cx++)
            for (int cz = minCZ; cz <= maxCZ; cz++)
                result.add(new ChunkPos(cx, cz));

        return result;
    }

    /**
     * Захватывает локи и размещает булыгу.
     *
     * <p><b>chunkCache</b> — заранее построенный снапшот {@code Map<ChunkPos, ChunkAccess>},
     * собранный синхронно в {@link #drainReady()} до отправки задачи в пул.
     * Никакого getChunk() внутри задачи нет — только операции с объектами чанков из снапшота.
     *
     * <p>Флоу:
     * <ol>
     *   <li>markChunkBeingModified(cp) → ChunkLockRegistry.writeLock(cp)</li>
     *   <li>запись блоков в секции чанков</li>
     *   <li>unlock in finally</li>
     * </ol>
     */
    private void placeAsync(BoulderPlacementRequest request, String placingKey,
                            Set<ChunkPos> affectedChunks, Map<ChunkPos, ChunkAccess> chunkCache) {
        ServerLevel level = request.level;

        // Отмечаем все затронутые чанки как модифицируемые
        for (ChunkPos cp : affectedChunks) {
            // Chunks are marked before locking, and every exit path below unmarks all of them.
            SlicedWorldGeneratorProcedure.markChunkBeingModified(cp);
        }

        // Если хоть один чанк отсутствует в снапшоте — отказываемся и ставим в retry.
        if (chunkCache.size() < affectedChunks.size()) {
            for (ChunkPos cp : affectedChunks) {
                SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            }
            request.setState(BoulderPlacementRequest.State.PENDING);
            retryQueue.offer(new RetryEntry(request, currentTick + RETRY_DELAY_TICKS));
            placingKeys.remove(placingKey);
            return;
        }

        // ── Захватываем write-локи через лок-реестр
        List<ChunkPos> locked = new ArrayList<>();
        boolean allLocked = true;

        // writeLock returning false is treated as a timeout. Locks taken so far are released below
        // before retrying.
        for (ChunkPos cp : affectedChunks) {
            if (!ChunkLockRegistry.writeLock(cp)) {
                System.out.println("[BOULDER] tryLock timeout for " + cp + ", retrying later");
                allLocked = false;
                break;
            }
            locked.add(cp);
        }

        if (!allLocked) {
            // Освободить все захваченные локи
            for (ChunkPos cp : locked) {
                ChunkLockRegistry.writeUnlock(cp);
            }
            for (ChunkPos cp : affectedChunks) {
                SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            }
            request.setState(BoulderPlacementRequest.State.PENDING);
            // Первый retry — быстрый, последующие — с большей задержкой
            if (request.retryCount == 0) {
                request.retryCount++;
                retryQueue.offer(new RetryEntry(request, currentTick + RETRY_DELAY_TICKS));
            } else {
                request.retryCount++;
                retryQueueLong.offer(new RetryEntry(request, currentTick + RETRY_LONG_DELAY_TICKS));
            }
            placingKeys.remove(placingKey);
            return;
        }

        // The try starts only once every chunk in affectedChunks is locked, so the finally may
        // unlock all of them.
        try {
            Map<ChunkPos, int[][]> columnTopY = new HashMap<>();
            Map<ChunkPos, Set<Integer>> actualSectionsByChunk = new HashMap<>();
            Set<ChunkPos> touchedChunks = new HashSet<>();

            RandomSource random = RandomSource.create(request.randomSeed);
            // The half-block shrink trims single-block tips. For radius 3, r2 = 6.25, so (3,0,0)
            // with distance² 9 is cut while (2,1,1) with distance² 6 stays.
            float r2 = (request.radius - 0.5f) * (request.radius - 0.5f);

            // ── Размещаем блоки тела булыги
            for (int dx = -request.radius; dx <= request.radius; dx++) {
                // dy stops at radius-1. dy = -radius always gives distance² ≥ radius² > r2, so the
                // vertical extent is effectively -(radius-1)..radius-1.
                for (int dy = -request.radius; dy <= request.radius - 1; dy++) {
                    for (int dz = -request.radius; dz <= request.radius; dz++) {
                        // Only axis 0 (x) or 2 (z) is scaled. With squish 2, dx = 4 scores as 2,
                        // widening the shape, but the loop box still clips it to ±radius.
                        float sx = (request.squishAxis == 0) ? dx / request.squish : dx;
                        float sy = dy;
                        float sz = (request.squishAxis == 2) ? dz / request.squish : dz;
                        float dist2 = sx * sx + sy * sy + sz * sz;

                        if (dist2 > r2) continue;
                        // Each chip is a plane. Offsets whose dot product with the normal exceeds
                        // D are cut away, leaving a flat facet.
                        if (request.chipped && dx * request.chipNX + dy * request.chipNY + dz * request.chipNZ > request.chipD) continue;
                        if (request.chippedH && dx * request.chipHNX + dy * request.chipHNY + dz * request.chipHNZ > request.chipHD) continue;

                        int worldX = request.worldCenterX + dx;
                        int worldY = request.centerY + dy;
                        int worldZ = request.worldCenterZ + dz;

                        // The random source is seeded from the request, so the same seed and
                        // parameters give the same block mix.
                        BlockState block = ParametricFeaturePlacer.chooseBoulderBlock(
                            request.mixType, dist2, r2, random);

                        setBlock(chunkCache, worldX, worldY, worldZ, block,
                            columnTopY, actualSectionsByChunk, touchedChunks);
                    }
                }
            }

            // ── Навешиваем лианы на боковые грани
            if (request.vineChance > 0f) {
                // The shape test here matches the body pass exactly, so vines are grown only from
                // blocks that were placed.
                Direction[] sides = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

                for (int dx = -request.radius; dx <= request.radius; dx++) {
                    for (int dy = -request.radius; dy <= request.radius - 1; dy++) {
                        for (int dz = -request.radius; dz <= request.radius; dz++) {
                            float sx = (request.squishAxis == 0) ? dx / request.squish : dx;
                            float sz = (request.squishAxis == 2) ? dz / request.squish : dz;
                            if (sx * sx + (float) dy * dy + sz * sz > r2) continue;
                            if (request.chipped && dx * request.chipNX + dy * request.chipNY + dz * request.chipNZ > request.chipD) continue;
                            if (request.chippedH && dx * request.chipHNX + dy * request.chipHNY + dz * request.chipHNZ > request.chipHD) continue;

                            int worldX = request.worldCenterX + dx;
                            int worldY = request.centerY + dy;
                            int worldZ = request.worldCenterZ + dz;

                            for (Direction dir : sides) {
                                int nx = worldX + dir.getStepX();
                                int nz = worldZ + dir.getStepZ();
                                // The draw happens for every side of every body block before any
                                // chunk or air check. This keeps the draw sequence tied to
                                // geometry alone.
                                if (random.nextFloat() >= request.vineChance) continue;

                                ChunkPos ncp = new ChunkPos(nx >> 4, nz >> 4);
                                // Соседний чанк берём только из снапшота
                                ChunkAccess nChunk = chunkCache.get(ncp);
                                if (nChunk == null) continue;

                                int nsi = nChunk.getSectionIndex(worldY);
                                if (nsi < 0 || nsi >= nChunk.getSectionsCount()) continue;
                                // Body blocks are already written, so inner neighbours are solid
                                // and only faces open to air get vines.
                                if (!nChunk.getSection(nsi).getBlockState(nx & 15, worldY & 15, nz & 15).isAir()) continue;

                                try {
                                    Direction attach = dir.getOpposite();
                                    BlockState vine = Blocks.VINE.defaultBlockState()
                                        .setValue(VineBlock.getPropertyForFace(attach), true);
                                    setBlock(chunkCache, nx, worldY, nz, vine,
                                        columnTopY, actualSectionsByChunk, touchedChunks);
                                } catch (Exception e) { /* skip */ }
                            }
                        }
                    }
                }
            }

            // ── Делегируем в серверный поток обновление heightmap + markUnsaved
            // Heightmaps are updated on the server thread, which may happen after the locks below
            // are released. hasChunk is checked again because the chunk may have unloaded by then.
            level.getServer().execute(() -> {
                for (ChunkPos cp : touchedChunks) {
                    if (!level.hasChunk(cp.x, cp.z)) continue;
                    LevelChunk chunk = level.getChunk(cp.x, cp.z);
                    chunk.markUnsaved();

                    int[][] top = columnTopY.get(cp);
                    if (top == null) continue;

                    Heightmap hmWorldSurface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE);
                    Heightmap hmMotionBlocking = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING);
                    Heightmap hmMotionBlockingNoLeaves = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
                    Heightmap hmOceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR);
                    BlockPos.MutableBlockPos cpos = new BlockPos.MutableBlockPos();

                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            int newTop = top[x][z];
                            // Integer.MIN_VALUE marks a column that received no non-air block.
                            if (newTop == Integer.MIN_VALUE) continue;
                            cpos.set((cp.x << 4) + x, newTop, (cp.z << 4) + z);
                            BlockState state = chunk.getBlockState(cpos);
                            hmWorldSurface.update(x, newTop, z, state);
                            hmMotionBlocking.update(x, newTop, z, state);
                            hmMotionBlockingNoLeaves.update(x, newTop, z, state);
                            hmOceanFloor.update(x, newTop, z, state);
                        }
                    }
                }
            });

            // ── Планируем обновление затронутых слоёв (всё ещё под локами)
            for (ChunkPos cp : touchedChunks) {
                Set<Integer> sections = actualSectionsByChunk.get(cp);
                if (sections == null || sections.isEmpty()) continue;
                ChunkAccess chunkForSlice = chunkCache.get(cp);
                if (chunkForSlice == null) continue;
                // Конвертируем индексы секций в индексы слоёв для scheduleChunkUpdateForStructure
                Set<Integer> slices = new HashSet<>();
                int minSectionY = chunkForSlice.getMinSectionY();
                for (int si : sections) {
                    // Converts a section index to its bottom world Y. With minSectionY -4 and si 5
                    // this gives (−4+5)·16 = 16.
                    int sectionMinY = (minSectionY + si) * 16;
                    slices.add(SlicedWorldGeneratorProcedure.getSliceIndex(sectionMinY));
                }
                // Snapshot entries come from level.getChunk(x, z), which returns a LevelChunk, so
                // the cast holds.
                SlicedWorldGeneratorProcedure.scheduleChunkUpdateForStructure(level, cp, slices, (LevelChunk) chunkForSlice);
            }

        } finally {
            // Освобождаем локи и снимаем отметку модификации чанков
            for (ChunkPos cp : affectedChunks) {
                ChunkLockRegistry.writeUnlock(cp);
                SlicedWorldGeneratorProcedure.unmarkChunkBeingModified(cp);
            }
            // State is set in the finally, so PLACED is recorded even if nothing was written.
            request.setState(BoulderPlacementRequest.State.PLACED);
            placingKeys.remove(placingKey);
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    //  Вспомогательные
    // ═════════════════════════════════════════════════════════════════════

    /**
     * Устанавливает блок в ChunkAccess напрямую (LevelChunkSection.setBlockState) и помечает затронутый
     * столбец (x,z) для дальнейшего обновления heightmap.
     * Обращается только к объектам из снапшота chunkCache.
     *
     * @param chunkCache  предвычисленный снапшот {@code Map<ChunkPos, ChunkAccess>} для
     *                    всех чанков, которых касается геометрия булыги
     */
    private static void setBlock(Map<ChunkPos, ChunkAccess> chunkCache,
                                  int worldX, int worldY, int worldZ,
                                  BlockState state,
                                  Map<ChunkPos, int[][]> columnTopY,
                                  Map<ChunkPos, Set<Integer>> actualSectionsByChunk,
                                  Set<ChunkPos> touchedChunks) {
        // Shift and mask handle negatives: x = -1 maps to chunk -1, local 15.
        ChunkPos cp = new ChunkPos(worldX >> 4, worldZ >> 4);
        ChunkAccess target = chunkCache.get(cp);

        if (target == null) return; // не в снапшоте — выходим

        int si = target.getSectionIndex(worldY);

        if (si < 0 || si >= target.getSectionsCount()) return; // вне мира

        int localX = worldX & 15;
        int localZ = worldZ & 15;

        // Writing straight to the section leaves heightmaps untouched, which is why the top Y per
        // column is tracked below. Exclusion relies on the ChunkLockRegistry write locks.
        target.getSection(si).setBlockState(localX, worldY & 15, localZ, state, false);

        touchedChunks.add(cp);
        // Air writes still mark the chunk and section for slice updates but never raise a column
        // top.
        actualSectionsByChunk.computeIfAbsent(cp, k -> new HashSet<>()).add(si);

        if (state.isAir()) return;

        int[][] top = columnTopY.computeIfAbsent(cp, k -> {
            int[][] a = new int[16][16];
            for (int[] row : a) Arrays.fill(row, Integer.MIN_VALUE);
            return a;
        });

        // Keeps only the highest non-air Y written to each column. The heightmap pass updates from
        // that Y.
        if (worldY > top[localX][localZ]) top[localX][localZ] = worldY;
    }

    /**
     * Полностью очищает состояние системы.
     * Не вызывать во время работы — только когда система остановлена.
     */
    public static void cleanup() {
        // In-flight pool tasks keep running, and their keys or states may reappear after this.
        instance.pendingRequests.clear();
        instance.readyToPlace.clear();
        instance.placingKeys.clear();
        instance.retryQueue.clear();
        instance.retryQueueLong.clear();
        currentTick = 0;
    }

    // Диагностика
    public static int getPendingRequestsSize() { return instance.pendingRequests.size(); }
    public static int getReadyToPlaceSize()      { return instance.readyToPlace.size(); }

    // ── Служебные типы
    /** Запись повторной попытки с тиком готовности. */
    private record RetryEntry(BoulderPlacementRequest request, long readyAtTick) {}

    /** Текущий серверный тик (используется для задержки повторных попыток). */
    private static long currentTick = 0;

}
