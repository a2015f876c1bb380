// Stand-in for the game (Minecraft): names one model layer (a model and a layer of it, e.g. arda:hobbit#main).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
	@Override
	public String toString() {
		return model + "#" + layer;
	}
}
