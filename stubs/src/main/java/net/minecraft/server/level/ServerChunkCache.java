// Stand-in for the game (Minecraft): a level's loaded chunks. A chunk that is asked for is made,
// run through its generator's stages (the arda generator leaves it empty) and announced with
// ChunkEvent.Load. An unloaded chunk is kept as the game would save it, and comes back as it was.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache {
	private final ServerLevel level;
	private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
	private final Map<Long, LevelChunk> saved = new ConcurrentHashMap<>();
	private final ThreadedLevelLightEngine lightEngine;
	public final ChunkMap chunkMap;

	public ServerChunkCache(ServerLevel level) {
		this.level = level;
		this.lightEngine = new ThreadedLevelLightEngine(level);
		this.chunkMap = new ChunkMap(level);
	}

	public LevelChunk getChunkNow(int x, int z) {
		return chunks.get(ChunkPos.asLong(x, z));
	}

	public boolean hasChunk(int x, int z) {
		return chunks.containsKey(ChunkPos.asLong(x, z));
	}

	/** The chunk, loading it when asked to (on the server thread only); null when not loaded. */
	public LevelChunk getChunk(int x, int z, boolean load) {
		LevelChunk chunk = getChunkNow(x, z);
		if (chunk != null || !load)
			return chunk;
		if (!level.getServer().isSameThread())
			return level.getServer().submit(() -> getChunk(x, z, true)).join();
		chunk = saved.remove(ChunkPos.asLong(x, z));
		if (chunk == null) {
			chunk = new LevelChunk(level, new ChunkPos(x, z));
			ChunkGenerator generator = level.getGenerator();
			if (generator != null) {
				RandomState random = new RandomState(level.getSeed());
				StructureManager structures = new StructureManager();
				generator.createBiomes(random, Blender.empty(), structures, chunk).join();
				generator.fillFromNoise(Blender.empty(), random, structures, chunk).join();
				generator.buildSurface(new WorldGenRegion(level, chunk), structures, random, chunk);
			}
		}
		chunks.put(chunk.getPos().toLong(), chunk);
		NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
		chunkMap.chunkReady(chunk);
		return chunk;
	}

	/** Completes with the chunk once loaded: at once on the server thread, else when the server next runs its tasks. */
	public CompletableFuture<ChunkResult<ChunkAccess>> getChunkFuture(int x, int z, ChunkStatus status, boolean load) {
		LevelChunk chunk = getChunkNow(x, z);
		if (chunk != null || !load || level.getServer().isSameThread())
			return CompletableFuture.completedFuture(ChunkResult.of(getChunk(x, z, load)));
		return level.getServer().submit(() -> ChunkResult.<ChunkAccess>of(getChunk(x, z, true)));
	}

	public void unload(LevelChunk chunk) {
		if (chunks.remove(chunk.getPos().toLong()) != null) {
			NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
			saved.put(chunk.getPos().toLong(), chunk);
		}
	}

	public List<LevelChunk> loadedChunks() {
		return new ArrayList<>(chunks.values());
	}

	public ThreadedLevelLightEngine getLightEngine() {
		return lightEngine;
	}
}
