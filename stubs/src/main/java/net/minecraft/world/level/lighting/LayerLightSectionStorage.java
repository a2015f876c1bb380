// Stand-in for the game (Minecraft): the light data of one layer, section by section. The engine
// writes into the updating map; swapSectionMap publishes it to what the packets and clients read.
package net.minecraft.world.level.lighting;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;

public class LayerLightSectionStorage implements LayerLightEventListener {
	private final LightLayer layer;
	protected LongSet changedSections = new LongOpenHashSet();
	private final Map<Long, DataLayer> updatingSectionData = new ConcurrentHashMap<>();
	private final Map<Long, DataLayer> visibleSectionData = new ConcurrentHashMap<>();
	private final Set<Long> sectionsWithBlocks = ConcurrentHashMap.newKeySet();
	private final Set<Long> columnsWithLight = ConcurrentHashMap.newKeySet();

	public LayerLightSectionStorage(LightLayer layer) {
		this.layer = layer;
	}

	/** The section's data as the engine last wrote it (not yet published), or null. */
	@Nullable
	public DataLayer getDataLayerData(long sectionPos) {
		return updatingSectionData.get(sectionPos);
	}

	/** The published data of the section, as packets read it. */
	@Override
	@Nullable
	public DataLayer getDataLayerData(SectionPos pos) {
		return visibleSectionData.get(pos.asLong());
	}

	protected DataLayer createDataLayer(long sectionPos) {
		return new DataLayer();
	}

	/** The section's data, made (and marked changed) when it has none. */
	protected synchronized DataLayer getOrCreateDataLayer(long sectionPos) {
		DataLayer data = updatingSectionData.get(sectionPos);
		if (data == null) {
			data = createDataLayer(sectionPos);
			updatingSectionData.put(sectionPos, data);
			changedSections.add(sectionPos);
		}
		return data;
	}

	/** Light data handed in from outside (a packet, a save). */
	public synchronized void queueSectionData(long sectionPos, @Nullable DataLayer data) {
		if (data == null)
			updatingSectionData.remove(sectionPos);
		else
			updatingSectionData.put(sectionPos, data);
		changedSections.add(sectionPos);
	}

	protected void onNodeAdded(long sectionPos) {
	}

	protected void onNodeRemoved(long sectionPos) {
	}

	/** A section got blocks (or lost them all). */
	public void updateSectionStatus(long sectionPos, boolean isEmpty) {
		if (isEmpty ? sectionsWithBlocks.remove(sectionPos) : sectionsWithBlocks.add(sectionPos)) {
			if (isEmpty)
				onNodeRemoved(sectionPos);
			else
				onNodeAdded(sectionPos);
		}
	}

	public boolean hasBlocks(long sectionPos) {
		return sectionsWithBlocks.contains(sectionPos);
	}

	public void setLightEnabled(long columnPos, boolean enabled) {
		if (enabled)
			columnsWithLight.add(columnPos);
		else
			columnsWithLight.remove(columnPos);
	}

	public boolean lightOnInSection(long sectionPos) {
		return columnsWithLight.contains(SectionPos.getZeroNode(sectionPos));
	}

	/** Publishes the changed sections. */
	protected synchronized void swapSectionMap() {
		for (long pos : changedSections) {
			DataLayer data = updatingSectionData.get(pos);
			if (data == null)
				visibleSectionData.remove(pos);
			else
				visibleSectionData.put(pos, data);
		}
		changedSections.clear();
	}
}
