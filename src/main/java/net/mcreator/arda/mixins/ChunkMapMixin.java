/*
 * Cancels vanilla ChunkMap.onChunkReadyToSend for every chunk whose ChunkMap belongs to
 * arda:test_world or arda:middle_earth. When ChunkDataHandlerProcedure reports that such a chunk
 * was sent before, it asks SlicedWorldGeneratorProcedure.resendCorrectedLight to send it again.
 * Chunks in other dimensions take the vanilla path untouched. Every call, managed or not, can log
 * its decision to light_debug.log when debug logging is enabled.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.procedures.ChunkDataHandlerProcedure;
import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkMap.class)
public class ChunkMapMixin {

    /**
     * The level this ChunkMap serves, so every chunk passed in belongs to this one dimension.
     */
    @Shadow @Final ServerLevel level;

    private static final ResourceKey<Level> TEST_WORLD = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("arda", "test_world")
    );
    private static final ResourceKey<Level> MIDDLE_EARTH = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("arda", "middle_earth")
    );

    private boolean isManagedDimension() {
        ResourceKey<Level> dim = level.dimension();
        return TEST_WORLD.equals(dim) || MIDDLE_EARTH.equals(dim);
    }

    @Inject(
            method = "onChunkReadyToSend",
            at = @At("HEAD"),
            cancellable = true
    )
    private void suppressVanillaSendBeforeMyLight(
            ChunkHolder holder, LevelChunk chunk, CallbackInfo ci) {

        boolean managed = isManagedDimension();
        // Computed for every chunk, including unmanaged ones, because the debug line reports it.
        boolean everSent = ChunkDataHandlerProcedure.wasEverSent(chunk);
        ChunkPos pos = chunk.getPos();
        String dim = level.dimension().location().toString();

        boolean cancelled = false;
        if (managed) {
            cancelled = true;
            // Cancelling at HEAD skips the whole vanilla send for managed chunks. A managed chunk
            // with everSent false is neither sent nor resent by this method.
            ci.cancel();
            // Если чанк уже отправлялся, повторно шлём исправленный свет
            if (everSent) {
                SlicedWorldGeneratorProcedure.resendCorrectedLight(level, pos);
            }
        }

        // Logged after the decision so the line records whether the send was cancelled. Write
        // errors are ignored.
        if (ArdaConfig.isDebugLoggingEnabled()) {
            try (FileWriter fw = new FileWriter("light_debug.log", true);
                 PrintWriter pw = new PrintWriter(fw)) {
                pw.println("[VANILLA_SEND] chunk=" + pos
                        + " dim=" + dim
                        + " managed=" + managed
                        + " wasEverSent=" + everSent
                        + " cancelled=" + cancelled
                        + " thread=" + Thread.currentThread().getName()
                        + " nanoTime=" + System.nanoTime());
            } catch (Exception ignored) {}
        }
    }
}
