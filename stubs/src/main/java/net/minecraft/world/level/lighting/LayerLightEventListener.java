// Stand-in for the game (Minecraft): the light of one layer (sky or block), section by section.
package net.minecraft.world.level.lighting;

import javax.annotation.Nullable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

public interface LayerLightEventListener {
	@Nullable
	DataLayer getDataLayerData(SectionPos pos);
}
