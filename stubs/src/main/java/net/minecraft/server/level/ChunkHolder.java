// Stand-in for the game (Minecraft): a loaded chunk's place in the chunk map.
package net.minecraft.server.level;

import java.util.BitSet;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkHolder {
	private final LevelChunk chunk;
	private BitSet skyChangedLightSectionFilter = new BitSet();
	private BitSet blockChangedLightSectionFilter = new BitSet();

	public ChunkHolder(LevelChunk chunk) {
		this.chunk = chunk;
	}

	/** Sends the blocks and light sections marked changed; the stand-in marks none, so it only clears the marks. */
	public void broadcastChanges(LevelChunk chunk) {
		skyChangedLightSectionFilter.clear();
		blockChangedLightSectionFilter.clear();
	}
}
