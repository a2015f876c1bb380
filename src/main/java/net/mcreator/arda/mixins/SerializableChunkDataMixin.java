package net.mcreator.arda.mixins;

import java.util.concurrent.atomic.AtomicInteger;

import net.mcreator.arda.procedures.ArdaAttachmentsProcedure;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SerializableChunkData.class)
public class SerializableChunkDataMixin {

    /**
     * Replaces the section copy in copyOf. A section of plain air only gets a fresh air-only block
     * container instead of a copy, while its biomes are still copied.
     */
    @Redirect(method = "copyOf",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/LevelChunkSection;copy()Lnet/minecraft/world/level/chunk/LevelChunkSection;"))
    private static LevelChunkSection arda$skipAirSectionCopy(LevelChunkSection instance, ServerLevel level, ChunkAccess chunk) {
        // An odd sequence value forces the full copy.
        AtomicInteger seq = chunk.getData(ArdaAttachmentsProcedure.CHUNK_WRITE_SEQ.get());
        int seq1 = seq.get();
        if ((seq1 & 1) != 0) {
            return instance.copy();
        }
        // Cave and void air count as air too, but only plain air may be replaced by a fresh container.
        if (!instance.hasOnlyAir() || instance.getStates().maybeHas(s -> !s.is(Blocks.AIR))) {
            return instance.copy();
        }
        PalettedContainer<BlockState> airBlocks = new PalettedContainer<>(
                Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES);
        PalettedContainer<Holder<Biome>> biomesCopy = instance.getBiomes().copy();
        // Re-read after the biome copy. Any change means a write overlapped the air check, so the
        // full copy is taken instead.
        int seq2 = seq.get();
        if (seq1 != seq2) {
            return instance.copy();
        }
        return new LevelChunkSection(airBlocks, biomesCopy);
    }
}
