/*
 * Registers the sliced chunk generator's codec under the arda namespace so that world data can
 * name that generator type.
 */
package net.mcreator.arda.procedures;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

// ARDA - Chunk Generator Registry

public class ArdaChunkGeneratorsProcedure {
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS = 
        DeferredRegister.create(Registries.CHUNK_GENERATOR, "arda");
    
    /**
     * The holder resolves to the codec only after CHUNK_GENERATORS has been registered on the
     * event bus.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<SlicedChunkGeneratorProcedure>> SLICED =
        CHUNK_GENERATORS.register("sliced", () -> SlicedChunkGeneratorProcedure.CODEC);
}
