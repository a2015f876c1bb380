// Stand-in for the game (Minecraft): a level's light. Light is not propagated in the stand-in: the
// calls go through the sky light engine and its storage, and light data that is handed in is kept.
package net.minecraft.world.level.lighting;

import javax.annotation.Nullable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;

public class LevelLightEngine {
	protected final LevelHeightAccessor levelHeightAccessor;
	protected final SkyLightEngine skyEngine;
	private final LayerLightSectionStorage blockStorage = new LayerLightSectionStorage(LightLayer.BLOCK);

	public LevelLightEngine(LevelHeightAccessor levelHeightAccessor) {
		this.levelHeightAccessor = levelHeightAccessor;
		this.skyEngine = new SkyLightEngine(levelHeightAccessor);
	}

	public void updateSectionStatus(SectionPos pos, boolean isEmpty) {
		skyEngine.updateSectionStatus(pos, isEmpty);
	}

	public void setLightEnabled(ChunkPos pos, boolean enabled) {
		skyEngine.setLightEnabled(pos, enabled);
	}

	public void propagateLightSources(ChunkPos pos) {
		skyEngine.propagateLightSources(pos);
	}

	/** Publishes the light changed since the last call; returns the number of sections. */
	public int runLightUpdates() {
		blockStorage.swapSectionMap();
		return skyEngine.runLightUpdates();
	}

	public void queueSectionData(LightLayer layer, SectionPos pos, @Nullable DataLayer data) {
		if (layer == LightLayer.SKY)
			skyEngine.queueSectionData(pos.asLong(), data);
		else
			blockStorage.queueSectionData(pos.asLong(), data);
	}

	public LayerLightEventListener getLayerListener(LightLayer layer) {
		return layer == LightLayer.SKY ? skyEngine : blockStorage;
	}

	/** The light value published for the block's section (0 where there is none). */
	public int getBrightness(LightLayer layer, net.minecraft.core.BlockPos pos) {
		DataLayer data = getLayerListener(layer).getDataLayerData(SectionPos.of(pos));
		return data == null ? 0 : data.get(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	/** One section below the level and one above it carry light too. */
	public int getMinLightSection() {
		return levelHeightAccessor.getMinSectionY() - 1;
	}

	public int getMaxLightSection() {
		return levelHeightAccessor.getMaxSectionY() + 1;
	}

	public int getLightSectionCount() {
		return getMaxLightSection() - getMinLightSection() + 1;
	}
}
