/*
 * Reads and writes the biome attachment on a LevelChunk and looks up the stored sub-biome id in
 * BiomeRegistryProcedure.
 */
package net.mcreator.arda.procedures;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkBiomeHandlerProcedure {
    public static ChunkBiomeDataProcedure getBiomeData(LevelChunk chunk) {
        return chunk.getData(ArdaAttachmentsProcedure.CHUNK_BIOME_DATA);
    }

    public static void setBiomeData(LevelChunk chunk, String biomeId, String subBiomeId) {
        // The whole record is replaced on each call, since ChunkBiomeDataProcedure has no setters.
        chunk.setData(ArdaAttachmentsProcedure.CHUNK_BIOME_DATA, new ChunkBiomeDataProcedure(biomeId, subBiomeId));
    }

    // Получение объекта суббиома по ID, сохранённому в чанке
    public static SubBiomeProcedure getSubBiome(LevelChunk chunk) {
        ChunkBiomeDataProcedure data = getBiomeData(chunk);
        SubBiomeProcedure subBiome = BiomeRegistryProcedure.getSubBiome(data.getSubBiomeId());
        // An id the registry does not know falls back to the entry registered as plains_default;
        // if that is missing too, null is returned.
        if (subBiome == null) {
            // Fallback если биом не найден в реестре
            return BiomeRegistryProcedure.getSubBiome("plains_default");
        }
        return subBiome;
    }
}
