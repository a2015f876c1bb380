/*
 * Hands sky-light section changes to SkyLightDebugLogger just before LayerLightSectionStorage
 * swaps its section map. It passes the set of changed section keys and a lookup that reads each
 * section's DataLayer from the same storage. Storages of other light layers, and calls with no
 * changed sections, are skipped.
 */
package net.mcreator.arda.mixins;

import com.jaltarex.debug.SkyLightDebugLogger;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LayerLightSectionStorage.class)
public abstract class LayerLightSectionStorageMixin {

	@Shadow protected LongSet changedSections;
	@Final @Shadow private LightLayer layer;

	@Shadow public abstract DataLayer getDataLayerData(long sectionPos);

	// Reports changed sections of SKY layer storages before the section map swap.
	@Inject(method = "swapSectionMap", at = @At("HEAD"))
	private void onBeforeSwap(CallbackInfo ci) {
		// Block-light storages use this same class, so the layer check keeps the report to sky
		// data.
		if (layer != LightLayer.SKY) return;
		if (changedSections.isEmpty()) return;
		SkyLightDebugLogger.onSectionsChanged(changedSections, this::getDataLayerData);
	}
}
