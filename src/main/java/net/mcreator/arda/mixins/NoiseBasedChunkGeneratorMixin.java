/*
 * Hooks the start of NoiseBasedChunkGenerator.buildSurface and appends one record per call to
 * noise_gen_debug.log in the working directory: chunk position, dimension, thread name, a nanoTime
 * stamp and the current stack trace. It changes no generation state, and exceptions raised while
 * logging are swallowed so they do not reach the generator.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NoiseBasedChunkGenerator.class)
public class NoiseBasedChunkGeneratorMixin {

    @Inject(
        method = "buildSurface",
        at = @At("HEAD")
    )
    private void logBuildSurface(
            WorldGenRegion region,
            StructureManager structures,
            RandomState random,
            ChunkAccess chunk,
            CallbackInfo ci) {

        // The file is opened in append mode and closed after each call, so records from successive
        // calls and earlier runs accumulate.
        try (FileWriter fw = new FileWriter("noise_gen_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {

            String chunkPos = chunk != null ? chunk.getPos().toString() : "null_chunk";
            String dim = "unknown";
            if (region != null) {
                try {
                    // Wrapped on its own so a failure here leaves dim as "unknown" instead of
                    // dropping the whole record.
                    dim = region.getLevel().dimension().location().toString();
                } catch (Exception ignored) {}
            }

            pw.println("=== NoiseBasedChunkGenerator.buildSurface CALLED ===");
            pw.println("chunk=" + chunkPos + " dim=" + dim);
            pw.println("thread=" + Thread.currentThread().getName());
            pw.println("nanoTime=" + System.nanoTime());

            // The trace shows the call path that led into buildSurface.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement el : stack) {
                pw.println("  at " + el);
            }
            pw.println();
        } catch (Exception ignored) {
        }
    }
}
