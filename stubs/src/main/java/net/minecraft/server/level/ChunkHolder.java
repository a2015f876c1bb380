// Stand-in for the game (Minecraft): a loaded chunk's place in the chunk map.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkHolder {
	private final LevelChunk chunk;

	public ChunkHolder(LevelChunk chunk) {
		this.chunk = chunk;
	}

	public ChunkPos getPos() {
		return chunk.getPos();
	}

	public LevelChunk getTickingChunk() {
		return chunk;
	}
}
