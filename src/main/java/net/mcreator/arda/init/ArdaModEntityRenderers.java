/*
 * Tells the client which renderer draws the hobbit entity. It is subscribed on the client only,
 * and HobbitRenderer::new is later called with a renderer context.
 */
package net.mcreator.arda.init;

import net.mcreator.arda.client.renderer.HobbitRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class ArdaModEntityRenderers {

	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ArdaModEntities.HOBBIT.get(), HobbitRenderer::new);
	}
}
