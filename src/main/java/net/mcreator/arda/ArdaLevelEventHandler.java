/*
 * Hooks server lifecycle events into the world generator: each server-side level load is passed to
 * the slice generator, server start registers default structures and then hands the server to the
 * structure registry, and server stop shuts the structure planner down.
 */
package net.mcreator.arda;

import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.mcreator.arda.procedures.StructurePlannerProcedure;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Регистрация генератора слоёв планеты при загрузке серверного уровня
 * через событие LevelEvent.Load.
 */
public class ArdaLevelEventHandler {

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client levels fail this pattern match, so only ServerLevel instances reach the slice
        // generator.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            SlicedWorldGeneratorProcedure.onWorldLoad(serverLevel);
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        StructureRegistry.registerDefaults();
        StructureRegistry.getInstance().onServerStart(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        StructurePlannerProcedure.shutdown();
    }
}
