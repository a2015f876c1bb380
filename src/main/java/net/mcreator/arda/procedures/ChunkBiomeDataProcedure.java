/*
 * An immutable per-chunk record of a biome id and a sub-biome id, with a MapCodec that stores it
 * under the keys biome_id and sub_biome_id.
 */
package net.mcreator.arda.procedures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class ChunkBiomeDataProcedure {
    /**
     * Both fields use fieldOf without a default, so decoding data that lacks either key fails
     * instead of giving a partial record; decoded values go through the two-argument constructor.
     */
    public static final MapCodec<ChunkBiomeDataProcedure> CODEC =
        RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("biome_id").forGetter(data -> data.biomeId),
            Codec.STRING.fieldOf("sub_biome_id").forGetter(data -> data.subBiomeId)
        ).apply(instance, ChunkBiomeDataProcedure::new));

    
    private final String biomeId;
    private final String subBiomeId;
    
    public ChunkBiomeDataProcedure(String biomeId, String subBiomeId) {
        this.biomeId = biomeId;
        this.subBiomeId = subBiomeId;
    }
    
    public String getBiomeId() {
        return biomeId;
    }
    
    public String getSubBiomeId() {
        return subBiomeId;
    }
}
