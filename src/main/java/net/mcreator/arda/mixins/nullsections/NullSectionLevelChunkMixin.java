/*
 * Stops block writes from landing in the shared empty LevelChunkSection that several chunks may
 * point at. Before setBlockState runs, a non-air write aimed at a slot holding the singleton
 * replaces that slot with a fresh section owned by this chunk. The write then goes into that
 * private section, and other chunks sharing the singleton stay empty.
 */
package net.mcreator.arda.mixins.nullsections;

import net.mcreator.arda.nullsections.EmptySectionSingleton;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class NullSectionLevelChunkMixin {

    /**
     * Shadow of the chunk's level, read only to reach its biome registry when building a
     * replacement section.
     */
    @Shadow
    final Level level = null;

    // Swap the shared empty section for a real one before a non-air block is written into it
    @Inject(method = "setBlockState(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Lnet/minecraft/world/level/block/state/BlockState;",
            at = @At("HEAD"))
    private void arda$lazyInitSectionBeforeWrite(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<BlockState> cir) {
        // Writing air into an empty section changes nothing, so the shared instance can stay in
        // place.
        if (state.isAir()) return;
        ChunkAccess self = (ChunkAccess) (Object) this;
        // Positions above or below the chunk's sections yield out-of-range indexes and are left
        // for the vanilla method to handle.
        int sectionIndex = self.getSectionIndex(pos.getY());
        LevelChunkSection[] sections = self.getSections();
        if (sectionIndex < 0 || sectionIndex >= sections.length) return;
        if (EmptySectionSingleton.isEmptySingleton(sections[sectionIndex])) {
            // The array from getSections is modified in place, so the original setBlockState body
            // already sees the new section when it runs.
            sections[sectionIndex] = new LevelChunkSection(
                    level.registryAccess().lookupOrThrow(Registries.BIOME));
        }
    }

}
