/*
 * Mirrors each loaded chunk's generation state in memory, keyed by the packed ChunkPos long, so
 * any thread can ask about a chunk without touching the chunk itself. onChunkLoad copies the
 * chunk's ChunkSliceDataProcedure into one set of loaded chunks, one BitSet of generated slices,
 * and three flag sets. onChunkUnload removes the chunk from all five structures. The mark methods
 * change only this cache and never write back to the chunk's data object. Any query about a chunk
 * the cache does not know returns false.
 */
package net.mcreator.arda.procedures;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Кэш состояния загруженных чанков:
 *
 * isLoaded(ChunkPos)                   — чанк загружен в кеш?
 * isSliceGenerated(ChunkPos, int)      — конкретный Y-слайс готов?
 * isFullyGenerated(ChunkPos)           — вся генерация завершена?
 * isFeaturesGenerated(ChunkPos)        — структуры/фичи уже встроены?
 * wasEverSent(ChunkPos)                — данные чанка уже отправлялись?
 *
 * Заполняется из ChunkSliceDataProcedure при загрузке чанка.
 *
 * Конкурентный доступ: все методы безопасны для вызова с любого потока.
 */
public class ChunkStateCache {

    /**
     * Holds exactly the chunks that passed through onChunkLoad and have not since been unloaded.
     * The mark methods never add to this set.
     */
    private static final ConcurrentHashMap.KeySetView<Long, Boolean> loadedChunks =
            ConcurrentHashMap.newKeySet();
    /**
     * Bit i is set when slice i (0..253) is generated.
     */
    private static final ConcurrentHashMap<Long, BitSet> generatedSlices =
            new ConcurrentHashMap<>();
    private static final ConcurrentHashMap.KeySetView<Long, Boolean> fullyGenerated =
            ConcurrentHashMap.newKeySet();
    private static final ConcurrentHashMap.KeySetView<Long, Boolean> featuresGenerated =
            ConcurrentHashMap.newKeySet();

    // ── "ever sent" one-shot flags ───────────────────────────────────────────
    // Set once a chunk's data has been sent (see ChunkSliceDataProcedure.everSent).
    // Removed on chunk unload and on cleanup.
    private static final ConcurrentHashMap.KeySetView<Long, Boolean> everSent =
            ConcurrentHashMap.newKeySet();

    // ── Заполнение ────────────────────────────────────────────────────────────

    public static void onChunkLoad(LevelChunk chunk) {
        long key = chunk.getPos().toLong();
        loadedChunks.add(key);
        // The state is copied once at load. Later changes to the data object show up here only
        // through the mark methods.
        ChunkSliceDataProcedure data = ChunkDataHandlerProcedure.getSliceData(chunk);
        byte[] slices = data.getGeneratedSlices();
        // A fresh BitSet replaces any earlier one for this key, so reloading a chunk resets its
        // slice bits to what was saved.
        BitSet bs = new BitSet(254);
        // Only bytes equal to exactly 1 count, and at most 254 entries are read. For example,
        // slices[0] = 1 and slices[5] = 1 give the bits {0, 5}.
        for (int i = 0; i < slices.length && i < 254; i++) {
            if (slices[i] == 1) bs.set(i);
        }
        generatedSlices.put(key, bs);
        // Flags are only added here and never removed. Clearing them is left to onChunkUnload and
        // cleanup.
        if (data.isFullyGenerated())  fullyGenerated.add(key);
        if (data.isFeaturesGenerated()) featuresGenerated.add(key);
        if (data.wasEverSent())       everSent.add(key);
    }

    public static void onChunkUnload(ChunkPos pos) {
        long key = pos.toLong();
        // Removes the key from all five structures, so every query about this chunk returns false
        // afterwards.
        loadedChunks.remove(key);
        generatedSlices.remove(key);
        fullyGenerated.remove(key);
        featuresGenerated.remove(key);
        everSent.remove(key);
    }

    // ── isLoaded ─────────────────────────────────────────────────────────────

    public static boolean isLoaded(ChunkPos pos) {
        return loadedChunks.contains(pos.toLong());
    }

    public static boolean isLoaded(int chunkX, int chunkZ) {
        // ChunkPos.asLong(x, z) produces the same key as pos.toLong(), so both overloads agree.
        return loadedChunks.contains(ChunkPos.asLong(chunkX, chunkZ));
    }

    // ── isSliceGenerated ─────────────────────────────────────────────────────

    public static boolean isSliceGenerated(ChunkPos pos, int sliceIndex) {
        // The accepted range 0..253 matches the 254 slices in ChunkSliceDataProcedure. Any index
        // outside it is reported as not generated.
        if (sliceIndex < 0 || sliceIndex >= 254) return false;
        BitSet bs = generatedSlices.get(pos.toLong());
        // An unknown chunk has no BitSet and gives false.
        return bs != null && bs.get(sliceIndex);
    }

    public static boolean isSliceGenerated(int chunkX, int chunkZ, int sliceIndex) {
        if (sliceIndex < 0 || sliceIndex >= 254) return false;
        BitSet bs = generatedSlices.get(ChunkPos.asLong(chunkX, chunkZ));
        return bs != null && bs.get(sliceIndex);
    }

    public static void markSliceGenerated(ChunkPos pos, int sliceIndex) {
        if (sliceIndex < 0 || sliceIndex >= 254) return;
        // If the chunk is not cached yet, a BitSet is created for it, but isLoaded still returns
        // false for that chunk.
        BitSet bs = generatedSlices.computeIfAbsent(pos.toLong(), k -> new BitSet(254));
        // BitSet is not thread-safe: two slices of one word set at once would lose one.
        synchronized (bs) {
            bs.set(sliceIndex);
        }
    }

    // ── isFullyGenerated ─────────────────────────────────────────────────────

    public static boolean isFullyGenerated(ChunkPos pos) {
        return fullyGenerated.contains(pos.toLong());
    }

    public static boolean isFullyGenerated(int chunkX, int chunkZ) {
        return fullyGenerated.contains(ChunkPos.asLong(chunkX, chunkZ));
    }

    public static void markFullyGenerated(ChunkPos pos) {
        // Adding to the set is idempotent, so calling this more than once is harmless.
        fullyGenerated.add(pos.toLong());
    }

    // ── isFeaturesGenerated ───────────────────────────────────────────────────

    public static boolean isFeaturesGenerated(ChunkPos pos) {
        return featuresGenerated.contains(pos.toLong());
    }

    public static void markFeaturesGenerated(ChunkPos pos) {
        featuresGenerated.add(pos.toLong());
    }

    // ── wasEverSent ──────────────────────────────────────────────────────────

    public static boolean wasEverSent(ChunkPos pos) {
        return everSent.contains(pos.toLong());
    }

    public static boolean wasEverSent(int chunkX, int chunkZ) {
        return everSent.contains(ChunkPos.asLong(chunkX, chunkZ));
    }

    public static void markEverSent(ChunkPos pos) {
        everSent.add(pos.toLong());
    }

    // ── Очистка ───────────────────────────────────────────────────────────────

    /** Полная очистка всех кэшей. */
    public static void cleanup() {
        // Each structure is cleared on its own. A thread reading during this call may see some
        // structures already cleared and others not.
        loadedChunks.clear();
        generatedSlices.clear();
        fullyGenerated.clear();
        featuresGenerated.clear();
        everSent.clear();
    }
}
