/*
 * Listens for the arda mod's construction event and enqueues a deferred task with an empty body.
 */
package net.mcreator.arda.procedures;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;

@EventBusSubscriber(modid = "arda")
public class ModEventBusRegistryProcedure {

    @SubscribeEvent
    public static void onModConstruct(FMLConstructModEvent event) {
        event.enqueueWork(() -> {
        });
    }
}
