/*
 * Mixin accessor exposing the private changedSections set of LayerLightSectionStorage; cast a
 * storage instance to this interface to read it.
 */
package com.jaltarex.mixin;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.world.level.lighting.LayerLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LayerLightSectionStorage.class)
public interface LayerLightSectionStorageAccessor {

    @Accessor("changedSections")
    LongSet getChangedSections();
}
