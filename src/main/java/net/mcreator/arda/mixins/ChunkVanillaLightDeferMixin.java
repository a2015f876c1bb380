/*
 * Gates the vanilla chunk-status light steps in two arda dimensions. At the head of
 * ChunkStatusTasks.initializeLight and ChunkStatusTasks.light, a chunk in test_world or
 * middle_earth gets an already-completed future holding that same chunk, so vanilla light code is
 * skipped, unless it is a LevelChunk that ChunkDataHandlerProcedure reports as fully generated.
 * Chunks in other dimensions, and fully generated ones, fall through to vanilla. Both decisions
 * are written to light_debug.log when debug logging is on.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.CompletableFuture;

import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.procedures.ChunkDataHandlerProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.GenerationChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StaticCache2D;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatusTasks;
import net.minecraft.world.level.chunk.status.ChunkStep;
import net.minecraft.world.level.chunk.status.WorldGenContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Defers vanilla light initialization and light propagation for chunks in our
 * custom dimensions until ChunkDataHandlerProcedure reports them as fully
 * generated. Deferred steps complete immediately with the unchanged chunk.
 */
@Mixin(ChunkStatusTasks.class)
public class ChunkVanillaLightDeferMixin {

	/**
	 * Both keys are built once at class load, so each dimension check is only two equals calls.
	 */
	private static final ResourceKey<Level> TEST_WORLD = ResourceKey.create(
			Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("arda", "test_world"));

	private static final ResourceKey<Level> MIDDLE_EARTH = ResourceKey.create(
			Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("arda", "middle_earth"));

	/**
	 * True only for the two keys above; chunks of every other dimension, vanilla ones included,
	 * pass through both injections unchanged.
	 */
	private static boolean arda$isManagedDimension(ServerLevel level) {
		ResourceKey<Level> dim = level.dimension();
		return TEST_WORLD.equals(dim) || MIDDLE_EARTH.equals(dim);
	}

	/**
	 * Returns before touching the file when debug logging is off, though callers have already
	 * built the message string; each call appends one line with thread and nanoTime and drops any
	 * write error.
	 */
	private static void arda$log(String line) {
		if (!ArdaConfig.isDebugLoggingEnabled()) return;
		try (FileWriter fw = new FileWriter("light_debug.log", true); PrintWriter pw = new PrintWriter(fw)) {
			pw.println(line
					+ " thread=" + Thread.currentThread().getName()
					+ " nanoTime=" + System.nanoTime());
		} catch (Exception ignored) {}
	}

	/**
	 * Cancels vanilla's initializeLight() for chunks that are not fully generated
	 * (anything that is not a fully generated LevelChunk).
	 */
	@Inject(method = "initializeLight", at = @At("HEAD"), cancellable = true)
	private static void arda$deferInitializeLight(
			WorldGenContext context,
			ChunkStep step,
			StaticCache2D<GenerationChunkHolder> cache,
			ChunkAccess chunk,
			CallbackInfoReturnable<CompletableFuture<ChunkAccess>> cir) {
		ServerLevel level = context.level();
		if (!arda$isManagedDimension(level)) return;

		// A chunk still in worldgen is not a LevelChunk, so it is always deferred. Only a
		// LevelChunk for which isFullyGenerated returns true lets the vanilla step run.
		boolean fullyGenerated = (chunk instanceof LevelChunk lc)
				? ChunkDataHandlerProcedure.isFullyGenerated(lc)
				: false;

		if (!fullyGenerated) {
			arda$log("[VANILLA_LIGHT_DEFERRED]"
					+ " step=initializeLight"
					+ " chunk=" + chunk.getPos()
					+ " dim=" + level.dimension().location()
					+ " fullyGenerated=false");
			// The completed future carries the same chunk object, so anything waiting on this step
			// gets it back at once with its light data as it was.
			cir.setReturnValue(CompletableFuture.completedFuture(chunk));
			// setReturnValue on a cancellable callback already cancels it; the explicit cancel
			// changes nothing further.
			cir.cancel();
		} else {
			arda$log("[VANILLA_LIGHT_ALLOWED]"
					+ " step=initializeLight"
					+ " chunk=" + chunk.getPos()
					+ " dim=" + level.dimension().location()
					+ " fullyGenerated=true");
		}
	}

	/**
	 * Cancels vanilla's light() step for chunks that are not fully generated
	 * (anything that is not a fully generated LevelChunk).
	 */
	@Inject(method = "light", at = @At("HEAD"), cancellable = true)
	private static void arda$deferLight(
			WorldGenContext context,
			ChunkStep step,
			StaticCache2D<GenerationChunkHolder> cache,
			ChunkAccess chunk,
			CallbackInfoReturnable<CompletableFuture<ChunkAccess>> cir) {
		ServerLevel level = context.level();
		// Same dimension filter as initializeLight; the two hooks decide independently per call.
		if (!arda$isManagedDimension(level)) return;

		boolean fullyGenerated = (chunk instanceof LevelChunk lc)
				? ChunkDataHandlerProcedure.isFullyGenerated(lc)
				: false;

		if (!fullyGenerated) {
			arda$log("[VANILLA_LIGHT_DEFERRED]"
					+ " step=light"
					+ " chunk=" + chunk.getPos()
					+ " dim=" + level.dimension().location()
					+ " fullyGenerated=false");
			// Same short-circuit as in initializeLight: the light step is skipped and the
			// unchanged chunk is returned through a finished future.
			cir.setReturnValue(CompletableFuture.completedFuture(chunk));
			cir.cancel();
		} else {
			arda$log("[VANILLA_LIGHT_ALLOWED]"
					+ " step=light"
					+ " chunk=" + chunk.getPos()
					+ " dim=" + level.dimension().location()
					+ " fullyGenerated=true");
		}
	}
}
