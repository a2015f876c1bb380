package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * DIAG: Logs every call to ChunkAccess.getHighestFilledSectionIndex() with
 * chunk pos, return value, a summary of which sections are null / air /
 * filled, and the first few callers.
 */
@Mixin(ChunkAccess.class)
public class ChunkSectionFillDebugMixin {

	@Inject(method = "getHighestFilledSectionIndex", at = @At("RETURN"))
	private void arda$onGetHighestFilledSectionIndex(CallbackInfoReturnable<Integer> cir) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// The cast through Object is needed because the mixin class does not extend ChunkAccess at
		// compile time. At runtime this is the chunk the call was made on.
		ChunkAccess self = (ChunkAccess) (Object) this;
		// At RETURN this is exactly the value the caller receives. It is unboxed from the Integer.
		int result = cir.getReturnValue();

		// Summarize which sections are air vs filled
		StringBuilder airMask = new StringBuilder();
		LevelChunkSection[] sections = self.getSections();
		for (int i = 0; i < sections.length; i++) {
			airMask.append(i == 0 ? "" : ",")
					.append(i)
					.append(':')
					.append(sections[i] == null ? "NULL" : (sections[i].hasOnlyAir() ? "air" : "filled"));
		}

		// Capture caller stack: skip the first 3 frames and look at the next 5
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StringBuilder traceStr = new StringBuilder();
		// Frame 0 is normally Thread.getStackTrace, 1 is this handler and 2 is
		// getHighestFilledSectionIndex, so index 3 is the first real caller.
		int start = 3;
		// Clamps short stacks, e.g. a 6-frame trace logs indices 3 to 5 only.
		int end = Math.min(trace.length, start + 5);
		for (int i = start; i < end; i++) {
			traceStr.append(" <- ")
					.append(trace[i].getClassName())
					.append('.')
					.append(trace[i].getMethodName())
					.append(':')
					.append(trace[i].getLineNumber());
		}

		// The file is opened in append mode on every call, relative to the working directory. Any
		// I/O failure is swallowed so logging never disturbs the chunk code.
		try (FileWriter fw = new FileWriter("light_debug.log", true);
			 PrintWriter pw = new PrintWriter(fw)) {
			pw.println("[HIGHEST_FILLED_SECTION]"
					+ " chunk=" + self.getPos()
					+ " result=" + result
					+ " sections=[" + airMask + "]"
					+ " thread=" + Thread.currentThread().getName()
					+ " nanoTime=" + System.nanoTime()
					+ " callers=" + traceStr);
		} catch (Exception ignored) {}
	}
}
