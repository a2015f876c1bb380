// Stand-in for the game (Minecraft): changed blocks of one section, sent to a client.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.shorts.ShortSet;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
	private final SectionPos sectionPos;
	private final int count;

	/**
	 * Only the count is kept, while the game also stores each position's block state.
	 */
	public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, ShortSet positions, LevelChunkSection section) {
		this.sectionPos = sectionPos;
		this.count = positions.size();
	}

	@Override
	public String toString() {
		return "[section blocks] " + sectionPos + ", " + count + " blocks";
	}
}
