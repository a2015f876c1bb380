/*
 * Traces ChunkSkyLightSources.fillFrom into light_debug.log, writing one line when the method
 * starts and another when it returns, and only while ArdaConfig debug logging is on. The entry
 * line records the chunk's highest filled section index before the sources are filled. The return
 * line samples getLowestSourceY at three columns of the sources just filled, so the two lines show
 * the input and the outcome of one fill. Each line carries the thread name and nanoTime, so lines
 * from concurrent light work can be paired and ordered.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * DIAG: Logs every call to ChunkSkyLightSources.fillFrom(ChunkAccess), at
 * entry with the chunk's highest filled section index and at return with the
 * lowest source Y of a few sample columns.
 */
@Mixin(ChunkSkyLightSources.class)
public class ChunkSkyLightSourcesDebugMixin {

	@Inject(method = "fillFrom", at = @At("HEAD"))
	private void arda$onFillFromHead(ChunkAccess chunkAccess, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// Goes through ChunkAccess again, so if ChunkSectionFillDebugMixin is applied, this call
		// also writes its own [HIGHEST_FILLED_SECTION] line just before the entry line.
		int highestFilled = chunkAccess.getHighestFilledSectionIndex();
		// The log is opened in append mode and closed after each line; any exception from the
		// write is swallowed so it does not propagate into fillFrom.
		try (FileWriter fw = new FileWriter("light_debug.log", true);
			 PrintWriter pw = new PrintWriter(fw)) {
			pw.println("[FILLFROM_HEAD]"
					+ " chunk=" + chunkAccess.getPos()
					+ " highestFilledSectionIndex=" + highestFilled
					+ " thread=" + Thread.currentThread().getName()
					+ " nanoTime=" + System.nanoTime());
		} catch (Exception ignored) {}
	}

	@Inject(method = "fillFrom", at = @At("RETURN"))
	private void arda$onFillFromReturn(ChunkAccess chunkAccess, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// The cast through Object is needed because the mixin class is not a subtype of the target
		// at compile time; at runtime this code is merged into ChunkSkyLightSources.
		ChunkSkyLightSources self = (ChunkSkyLightSources) (Object) this;
		// Sample the chunk center and two opposite corner columns
		int src88 = self.getLowestSourceY(8, 8);
		int src00 = self.getLowestSourceY(0, 0);
		int src1515 = self.getLowestSourceY(15, 15);
		try (FileWriter fw = new FileWriter("light_debug.log", true);
			 PrintWriter pw = new PrintWriter(fw)) {
			pw.println("[FILLFROM_RETURN]"
					+ " chunk=" + chunkAccess.getPos()
					+ " lowestSourceY(8,8)=" + src88
					+ " lowestSourceY(0,0)=" + src00
					+ " lowestSourceY(15,15)=" + src1515
					+ " thread=" + Thread.currentThread().getName()
					+ " nanoTime=" + System.nanoTime());
		} catch (Exception ignored) {}
	}
}
