// Stand-in for the game (Minecraft): an extra layer a renderer draws over its model (nothing is drawn).
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class RenderLayer<S, M> {
	private final RenderLayerParent<S, M> renderer;

	protected RenderLayer(RenderLayerParent<S, M> renderer) {
		this.renderer = renderer;
	}
}
