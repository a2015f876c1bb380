/*
 * On each server-side level unload, clears the data held by the sliced generator, structure
 * generator, structure placement and boulder placement systems; client-side unloads are skipped.
 */
package net.mcreator.arda.procedures;

import net.mcreator.arda.BoulderPlacementSystem;
import net.mcreator.arda.StructurePlacementSystem;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "arda")
public class WorldUnloadProcedure {
    
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // The event supplies a LevelAccessor; the cast gives access to isClientSide and dimension.
        Level level = (Level) event.getLevel();
        // Fires once per unloaded server level, so the cleanups run for every dimension unloaded.
        if (!level.isClientSide()) {
            // These calls take no level argument, so the clearing is not limited to the dimension
            // being unloaded.
            SlicedWorldGeneratorProcedure.cleanup();
            StructureGeneratorProcedure.clearCache();
            StructurePlacementSystem.cleanup();
            BoulderPlacementSystem.cleanup();

            System.out.println("Cleaned up world generation data for: " + level.dimension().location());
        }
    }
}
