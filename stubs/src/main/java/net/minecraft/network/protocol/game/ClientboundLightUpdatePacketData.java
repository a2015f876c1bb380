// Stand-in for the game (Minecraft): the light of a chunk as a packet carries it: per light section
// and layer, its data, or a mark that it is empty.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * The game's class can also be written to and read back from a network buffer, while this stub
 * only builds the masks and copied arrays in its constructor and hands them out through getters.
 */
public class ClientboundLightUpdatePacketData {
	private final BitSet skyYMask = new BitSet();
	private final BitSet blockYMask = new BitSet();
	private final BitSet emptySkyYMask = new BitSet();
	private final BitSet emptyBlockYMask = new BitSet();
	private final List<byte[]> skyUpdates = new ArrayList<>();
	private final List<byte[]> blockUpdates = new ArrayList<>();

	/** Null change sets mean every light section. */
	public ClientboundLightUpdatePacketData(ChunkPos pos, LevelLightEngine lightEngine, @Nullable BitSet skyChanged, @Nullable BitSet blockChanged) {
		for (int i = 0; i < lightEngine.getLightSectionCount(); i++) {
			if (skyChanged == null || skyChanged.get(i))
				prepareSectionData(pos, lightEngine, LightLayer.SKY, i, skyYMask, emptySkyYMask, skyUpdates);
			if (blockChanged == null || blockChanged.get(i))
				prepareSectionData(pos, lightEngine, LightLayer.BLOCK, i, blockYMask, emptyBlockYMask, blockUpdates);
		}
	}

	private void prepareSectionData(ChunkPos pos, LevelLightEngine lightEngine, LightLayer layer, int index, BitSet yMask, BitSet emptyYMask, List<byte[]> updates) {
		DataLayer data = lightEngine.getLayerListener(layer).getDataLayerData(SectionPos.of(pos, lightEngine.getMinLightSection() + index));
		if (data == null)
			return;
		if (data.isEmpty()) {
			emptyYMask.set(index);
		} else {
			yMask.set(index);
			updates.add(data.getData().clone());
		}
	}

	public BitSet getSkyYMask() {
		return skyYMask;
	}

	public BitSet getEmptySkyYMask() {
		return emptySkyYMask;
	}

	public List<byte[]> getSkyUpdates() {
		return skyUpdates;
	}

	public BitSet getBlockYMask() {
		return blockYMask;
	}

	public BitSet getEmptyBlockYMask() {
		return emptyBlockYMask;
	}

	public List<byte[]> getBlockUpdates() {
		return blockUpdates;
	}
}
