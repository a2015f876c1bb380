// Stand-in for the game (Minecraft): the sky light data, section by section.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;

public class SkyLightSectionStorage extends LayerLightSectionStorage {
	public SkyLightSectionStorage() {
		super(LightLayer.SKY);
	}

	@Override
	protected DataLayer createDataLayer(long sectionPos) {
		return new DataLayer();
	}

	@Override
	protected void onNodeAdded(long sectionPos) {
	}

	@Override
	protected void onNodeRemoved(long sectionPos) {
	}
}
