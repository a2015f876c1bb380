/*
 * Cancels natural mob spawning for a chunk according to the configured spawn-disable mode:
 * everywhere, only in two arda dimensions, or nowhere. Because the hook sits at the head of
 * spawnForChunk and cancels the whole call, none of the listed categories spawn for that chunk on
 * that pass.
 */
package net.mcreator.arda.mixins;

import java.util.List;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NaturalSpawner.class)
public class SpawnDisableMixin {

    @Inject(
        method = "spawnForChunk",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void onSpawnForChunk(
        ServerLevel level,
        LevelChunk chunk,
        NaturalSpawner.SpawnState spawnState,
        List<MobCategory> categories,
        CallbackInfo ci
    ) {
        // The mode is fetched on every call rather than cached here.
        switch (ArdaConfig.getSpawnDisableMode()) {
            case ALL:
                ci.cancel();
                break;
            case DIMENSION_ONLY:
                // Matches the dimension's resource location exactly: namespace arda with path
                // test_world or middle_earth; any other dimension falls through and spawns
                // normally.
                var dimPath = level.dimension().location().getPath();
                if (level.dimension().location().getNamespace().equals("arda")
                        && (dimPath.equals("test_world") || dimPath.equals("middle_earth"))) {
                    ci.cancel();
                }
                break;
            // Any other mode leaves the vanilla spawn pass untouched.
            default:
                break;
        }
    }

}
