/*
 * At the start of ChunkHolder.broadcastChanges, for chunks in arda:test_world or
 * arda:middle_earth, empties the two bitsets that record which sections had sky or block light
 * changes. The rest of broadcastChanges therefore finds no changed light sections for those
 * chunks, while chunks in other dimensions are left alone.
 */
package net.mcreator.arda.mixins;

import java.util.BitSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkHolder.class)
public class ChunkHolderMixin {

    private static final ResourceKey<Level> TEST_WORLD = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("arda", "test_world")
    );
    private static final ResourceKey<Level> MIDDLE_EARTH = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("arda", "middle_earth")
    );

    /**
     * Shadows of ChunkHolder's own fields. Either may be null, which the checks below allow for.
     */
    @Shadow private BitSet skyChangedLightSectionFilter;
    @Shadow private BitSet blockChangedLightSectionFilter;

    /**
     * HEAD injection without cancelling, so the rest of the vanilla method still runs with the
     * cleared filters.
     */
    @Inject(method = "broadcastChanges", at = @At("HEAD"))
    private void suppressVanillaLightBroadcast(LevelChunk chunk, CallbackInfo ci) {
        // Получаем ServerLevel безопасно
        if (!(chunk.getLevel() instanceof ServerLevel serverLevel)) {
            // Levels that are not server levels are left unchanged.
            return;
        }
        ResourceKey<Level> dim = serverLevel.dimension();
        if (TEST_WORLD.equals(dim) || MIDDLE_EARTH.equals(dim)) {
            // Очищаем фильтры изменённых секций света
            if (skyChangedLightSectionFilter != null) {
                skyChangedLightSectionFilter.clear();
            }
            if (blockChangedLightSectionFilter != null) {
                blockChangedLightSectionFilter.clear();
            }
        }
    }
}
