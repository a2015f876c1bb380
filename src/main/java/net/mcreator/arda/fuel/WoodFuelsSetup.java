package net.mcreator.arda.fuel;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Registreert wood fuels tijdens de common setup fase.
 */
@EventBusSubscriber
class WoodFuelsSetup {

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        WoodFuels.init();
    }
}
