/*
 * Brackets the sky light engine's propagateLightSources call for a chunk with HEAD and RETURN log
 * lines, and logs each setLightEnabled call with its flag, all appended to light_debug.log. Every
 * hook first checks ArdaConfig.isDebugLoggingEnabled and does nothing when it is off. Each line
 * carries the thread name and a nanoTime stamp, so pairing a HEAD with the RETURN for the same
 * chunk gives that propagation's duration and its interleaving with other threads.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.lighting.SkyLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyLightEngine.class)
public class SkyLightEngineDebugMixin {

    /**
     * Fires before the engine method's body; the file is opened and closed per line and any I/O
     * failure is ignored.
     */
    @Inject(method = "propagateLightSources", at = @At("HEAD"))
    private void arda$onPropagateLightSourcesHead(ChunkPos chunkPos, CallbackInfo ci) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[PROPAGATE_LIGHT_SOURCES_HEAD] chunk=" + chunkPos
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {
        }
    }

    /**
     * RETURN injection fires only on a normal return, so if propagateLightSources throws, the HEAD
     * line for that chunk has no matching RETURN line.
     */
    @Inject(method = "propagateLightSources", at = @At("RETURN"))
    private void arda$onPropagateLightSourcesReturn(ChunkPos chunkPos, CallbackInfo ci) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[PROPAGATE_LIGHT_SOURCES_RETURN] chunk=" + chunkPos
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {
        }
    }

    /**
     * Injected at HEAD, so the request is logged even if the method body later returns early.
     */
    @Inject(method = "setLightEnabled", at = @At("HEAD"))
    private void arda$onSetLightEnabledHead(ChunkPos chunkPos, boolean enabled, CallbackInfo ci) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[SET_LIGHT_ENABLED] chunk=" + chunkPos
                    + " enabled=" + enabled
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {
        }
    }

}
