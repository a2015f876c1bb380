/*
 * Declares the mod's chunk data attachments on one deferred register: slice bytes that are saved
 * and synced to clients, biome identifiers that are saved but not synced, and a per-chunk write
 * counter that is neither saved nor synced. Each attachment's factory builds a fresh default value
 * for a chunk that has none.
 */
package net.mcreator.arda.procedures;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// ARDA - Data Attachment System

public class ArdaAttachmentsProcedure {
    /**
     * Entries reach the game only after this register is attached to the mod event bus, which has
     * to happen before any supplier below is read.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = 
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "arda");

    // 127 bytes of slice data per chunk
    public static final Supplier<AttachmentType<ChunkSliceDataProcedure>> CHUNK_SLICE_DATA = 
        ATTACHMENT_TYPES.register("chunk_slice_data", () -> 
            AttachmentType.builder(() -> new ChunkSliceDataProcedure(new byte[127]))
                .serialize(ChunkSliceDataProcedure.CODEC)
                .sync(ChunkSliceDataProcedure.STREAM_CODEC)
                .build()
        );
    
    // Biome identifier attachment
    public static final Supplier<AttachmentType<ChunkBiomeDataProcedure>> CHUNK_BIOME_DATA =
        ATTACHMENT_TYPES.register("chunk_biome_data", () ->
            AttachmentType.builder(() -> new ChunkBiomeDataProcedure("plains", "plains_default"))
                .serialize(ChunkBiomeDataProcedure.CODEC)
                .build()
        );
    
    // Chunk write sequence tracker (not serialized)
    public static final Supplier<AttachmentType<AtomicInteger>> CHUNK_WRITE_SEQ =
        ATTACHMENT_TYPES.register("chunk_write_seq", () ->
            AttachmentType.builder(() -> new AtomicInteger(0)).build()
        );
}
