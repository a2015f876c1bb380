/*
 * Client-only subscriber that, when the client fires the matching events, registers entity model
 * layer definitions through ArdaModelLayers and the light-check command on the client command
 * dispatcher.
 */
package net.mcreator.arda;

import net.mcreator.arda.client.model.ArdaModelLayers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public class ArdaModClient {

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // All layer definitions are added by ArdaModelLayers; this method adds none itself.
        ArdaModelLayers.register(event);
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        LightCheckClientCommand.register(event.getDispatcher());
    }
}
