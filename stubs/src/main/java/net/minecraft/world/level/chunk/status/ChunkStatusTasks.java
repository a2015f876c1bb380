// Stand-in for the game (Minecraft): the work of the generation steps; here the two light steps.
// The stand-in loads chunks whole and does not run them (the mod lights its chunks itself).
package net.minecraft.world.level.chunk.status;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.GenerationChunkHolder;
import net.minecraft.util.StaticCache2D;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkStatusTasks {
	static CompletableFuture<ChunkAccess> initializeLight(WorldGenContext context, ChunkStep step, StaticCache2D<GenerationChunkHolder> cache, ChunkAccess chunk) {
		chunk.initializeLightSources();
		return CompletableFuture.completedFuture(chunk);
	}

	static CompletableFuture<ChunkAccess> light(WorldGenContext context, ChunkStep step, StaticCache2D<GenerationChunkHolder> cache, ChunkAccess chunk) {
		return context.lightEngine().lightChunk(chunk, chunk.isLightCorrect());
	}
}
