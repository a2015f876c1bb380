// Stand-in for the game (Minecraft): a level's light. Light is not propagated in the stand-in: the
// calls are taken and light data that is handed in is kept.
package net.minecraft.world.level.lighting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;

public class LevelLightEngine {
	protected final LevelHeightAccessor levelHeightAccessor;
	private final Map<LightLayer, Map<Long, DataLayer>> layers = new ConcurrentHashMap<>();

	public LevelLightEngine(LevelHeightAccessor levelHeightAccessor) {
		this.levelHeightAccessor = levelHeightAccessor;
		for (LightLayer layer : LightLayer.values())
			layers.put(layer, new ConcurrentHashMap<>());
	}

	public void updateSectionStatus(SectionPos pos, boolean isEmpty) {
	}

	public void setLightEnabled(ChunkPos pos, boolean enabled) {
	}

	public void queueSectionData(LightLayer layer, SectionPos pos, @Nullable DataLayer data) {
		if (data == null)
			layers.get(layer).remove(pos.asLong());
		else
			layers.get(layer).put(pos.asLong(), data);
	}

	public LayerLightEventListener getLayerListener(LightLayer layer) {
		Map<Long, DataLayer> data = layers.get(layer);
		return pos -> data.get(pos.asLong());
	}

	/** The light value kept for the block's section (0 where no light data was handed in). */
	public int getBrightness(LightLayer layer, net.minecraft.core.BlockPos pos) {
		DataLayer data = layers.get(layer).get(SectionPos.of(pos).asLong());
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
