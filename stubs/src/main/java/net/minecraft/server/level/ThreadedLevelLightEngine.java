// Stand-in for the game (Minecraft): the server's light engine; lighting a chunk (its light sources
// through the sky light engine, then the update that publishes them) completes at once.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
	public ThreadedLevelLightEngine(ServerLevel level) {
		super(level);
	}

	public CompletableFuture<ChunkAccess> lightChunk(ChunkAccess chunk, boolean lightDataKnown) {
		propagateLightSources(chunk.getPos());
		runLightUpdates();
		chunk.setLightCorrect(true);
		return CompletableFuture.completedFuture(chunk);
	}
}
