// Stand-in for the game (Minecraft): the sky light engine. It does not propagate light: a chunk's
// light sources give its sections with blocks (empty) data layers, published on the next update.
package net.minecraft.world.level.lighting;

import javax.annotation.Nullable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.DataLayer;

public class SkyLightEngine implements LayerLightEventListener {
	private final LevelHeightAccessor level;
	private final SkyLightSectionStorage storage = new SkyLightSectionStorage();

	public SkyLightEngine(LevelHeightAccessor level) {
		this.level = level;
	}

	public void setLightEnabled(ChunkPos chunkPos, boolean enabled) {
		storage.setLightEnabled(SectionPos.getZeroNode(chunkPos.x, chunkPos.z), enabled);
	}

	public void updateSectionStatus(SectionPos pos, boolean isEmpty) {
		storage.updateSectionStatus(pos.asLong(), isEmpty);
	}

	public void propagateLightSources(ChunkPos chunkPos) {
		for (int y = level.getMinSectionY() - 1; y <= level.getMaxSectionY() + 1; y++) {
			long pos = SectionPos.asLong(chunkPos.x, y, chunkPos.z);
			if (storage.hasBlocks(pos) && storage.lightOnInSection(pos))
				storage.getOrCreateDataLayer(pos);
		}
	}

	public void queueSectionData(long sectionPos, @Nullable DataLayer data) {
		storage.queueSectionData(sectionPos, data);
	}

	/** Publishes what changed; returns the number of sections published. */
	public int runLightUpdates() {
		int changed = storage.changedSections.size();
		storage.swapSectionMap();
		return changed;
	}

	@Override
	@Nullable
	public DataLayer getDataLayerData(SectionPos pos) {
		return storage.getDataLayerData(pos);
	}
}
