/*
 * Wraps the per-chunk slice attachment that tracks generation progress: which slices are
 * generated, whether features and full generation are done, and whether the chunk was ever sent.
 * Every accessor goes through getSliceData, which attaches an empty record on first use, so
 * callers never see a missing attachment. Each mark method updates the attachment first and then
 * copies the same flag into ChunkStateCache under the chunk position. The query methods read only
 * the attachment, so flags set directly on the record do not reach the cache.
 */
package net.mcreator.arda.procedures;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkDataHandlerProcedure {

    // Получение данных слайсов чанка, безопасное, создаст если нет
    public static ChunkSliceDataProcedure getSliceData(LevelChunk chunk) {
        // Проверяем наличие и создаем при необходимости
        if (!chunk.hasData(ArdaAttachmentsProcedure.CHUNK_SLICE_DATA)) {
            // Because the record is created here, even a read-only query on an untouched chunk
            // adds a fresh attachment to it.
            chunk.setData(ArdaAttachmentsProcedure.CHUNK_SLICE_DATA, new ChunkSliceDataProcedure());
        }
        return chunk.getData(ArdaAttachmentsProcedure.CHUNK_SLICE_DATA);
    }

    // Проверка генерации слайса
    public static boolean isSliceGenerated(LevelChunk chunk, int sliceIndex) {
        return getSliceData(chunk).isSliceGenerated(sliceIndex);
    }

    // Отметка слайса и обновление кэша
    public static void markSliceGenerated(LevelChunk chunk, int sliceIndex) {
        ChunkSliceDataProcedure data = getSliceData(chunk);
        data.markSliceGenerated(sliceIndex);
        // The cache is keyed by the chunk's position rather than by the chunk object.
        ChunkStateCache.markSliceGenerated(chunk.getPos(), sliceIndex);
    }

    // Проверка генерации features (FEATURES)
    public static boolean isFeaturesGenerated(LevelChunk chunk) {
        return getSliceData(chunk).isFeaturesGenerated();
    }

    // Отметка генерации features (FEATURES)
    public static void markFeaturesGenerated(LevelChunk chunk) {
        ChunkSliceDataProcedure data = getSliceData(chunk);
        data.markFeaturesGenerated();
        ChunkStateCache.markFeaturesGenerated(chunk.getPos());
    }

    // Полная генерация
    public static boolean isFullyGenerated(LevelChunk chunk) {
        return getSliceData(chunk).isFullyGenerated();
    }

    public static void markFullyGenerated(LevelChunk chunk) {
        ChunkSliceDataProcedure data = getSliceData(chunk);
        data.markFullyGenerated();
        ChunkStateCache.markFullyGenerated(chunk.getPos());
    }

    // Отправка чанка клиенту
    public static boolean wasEverSent(LevelChunk chunk) {
        return getSliceData(chunk).wasEverSent();
    }

    public static void markEverSent(LevelChunk chunk) {
        ChunkSliceDataProcedure data = getSliceData(chunk);
        data.markEverSent();
        ChunkStateCache.markEverSent(chunk.getPos());
    }
}
