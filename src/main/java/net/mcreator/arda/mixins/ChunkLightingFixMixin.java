/*
 * Debug-only logging of sky-light section storage events: data-layer creation and node addition
 * and removal. Each handler returns at once unless ArdaConfig enables debug logging. When enabled,
 * it appends one line to light_debug.log with the section, thread name and nanoTime. The file is
 * opened and closed for every event, and any exception is swallowed, so none of these handlers
 * changes lighting behaviour.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.SkyLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkyLightSectionStorage.class)
public class ChunkLightingFixMixin {

    @Inject(
            method = "createDataLayer",
            at = @At("RETURN")
    )
    private void onCreateDataLayer(long sectionPos, CallbackInfoReturnable<DataLayer> cir) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            DataLayer result = cir.getReturnValue();
            // Only the first byte is checked, and 0xFF means both values in that byte are 15. A
            // null layer, null data or empty array is logged as false.
            boolean isAllFifteen = result != null && result.getData() != null
                    && result.getData().length > 0 && result.getData()[0] == (byte) 0xFF;
            // SectionPos.of unpacks the packed long into section coordinates for the log line.
            pw.println("[CREATE_LAYER] section=" + SectionPos.of(sectionPos)
                    + " resultAllFF=" + isAllFifteen
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {}
    }

    @Inject(
            method = "onNodeAdded",
            at = @At("HEAD")
    )
    private void onNodeAdded(long sectionPos, CallbackInfo ci) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[NODE_ADDED] section=" + SectionPos.of(sectionPos)
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {}
    }

    @Inject(
            method = "onNodeRemoved",
            at = @At("HEAD")
    )
    private void onNodeRemoved(long sectionPos, CallbackInfo ci) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try (FileWriter fw = new FileWriter("light_debug.log", true);
             PrintWriter pw = new PrintWriter(fw)) {
            pw.println("[NODE_REMOVED] section=" + SectionPos.of(sectionPos)
                    + " thread=" + Thread.currentThread().getName()
                    + " nanoTime=" + System.nanoTime());
        } catch (Exception ignored) {}
    }
}
