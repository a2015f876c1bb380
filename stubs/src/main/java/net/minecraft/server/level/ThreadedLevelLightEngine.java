// Stand-in for the game (Minecraft): the server's light engine; lighting a chunk completes at once.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
	public ThreadedLevelLightEngine(ServerLevel level) {
		super(level);
	}

	public CompletableFuture<ChunkAccess> lightChunk(ChunkAccess chunk, boolean lightDataKnown) {
		chunk.setLightCorrect(true);
		return CompletableFuture.completedFuture(chunk);
	}
}
