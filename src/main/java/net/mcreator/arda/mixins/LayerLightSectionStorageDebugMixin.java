package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * DIAG (opt-in via ArdaConfig.isDebugLoggingEnabled()): Logs the first time
 * lightOnInSection() returns true for each section. The set of logged sections
 * is shared by all storage instances.
 */
@Mixin(LayerLightSectionStorage.class)
public class LayerLightSectionStorageDebugMixin {

	/**
	 * The set is static, so it is shared by every storage instance and both light layers. It is
	 * concurrent because callers may run on different threads. It is never cleared, so it grows
	 * for the JVM lifetime.
	 */
	private static final Set<Long> arda$loggedTrue = ConcurrentHashMap.newKeySet();

	@Inject(method = "lightOnInSection", at = @At("RETURN"))
	private void arda$onLightOnInSection(long sectionPos, CallbackInfoReturnable<Boolean> cir) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// Unboxes the returned Boolean. False results are ignored entirely.
		if (!cir.getReturnValue()) {
			// Only true results are of interest.
			return;
		}
		// Only log the first time each zero-node section returns true per JVM run.
		long zeroNode = SectionPos.getZeroNode(sectionPos);
		// add is atomic and returns false if the key is already present, so only one thread logs
		// each key.
		if (!arda$loggedTrue.add(zeroNode)) {
			return;
		}
		try (FileWriter fw = new FileWriter("light_debug.log", true);
			 PrintWriter pw = new PrintWriter(fw)) {
			pw.println("[LIGHT_ON_IN_SECTION_FIRST_TRUE]"
					+ " section=" + SectionPos.of(sectionPos)
					+ " thread=" + Thread.currentThread().getName()
					+ " nanoTime=" + System.nanoTime());
		} catch (Exception ignored) {}
	}
}
