/*
 * Mixin accessor exposing SkyLightEngine's private storage field; cast an engine instance to this
 * interface and call getStorage.
 */
package com.jaltarex.mixin;

import net.minecraft.world.level.lighting.SkyLightEngine;
import net.minecraft.world.level.lighting.SkyLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SkyLightEngine.class)
public interface SkyLightEngineAccessor {

    @Accessor("storage")
    SkyLightSectionStorage getStorage();
}
