// Stand-in for the game (Minecraft): the chunks the client received and the client's light.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientChunkCache {
	private final ClientLevel level;
	private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
	private final LevelLightEngine lightEngine;

	public ClientChunkCache(ClientLevel level) {
		this.level = level;
		this.lightEngine = new LevelLightEngine(level);
	}

	@Nullable
	public LevelChunk getChunk(int x, int z) {
		return chunks.get(ChunkPos.asLong(x, z));
	}

	/** The chunk of a chunk packet; the stand-in does not decode the blocks, so the chunk is empty. */
	public LevelChunk replaceWithPacketData(int x, int z, FriendlyByteBuf buffer, Map<?, ?> heightmaps, Consumer<?> blockEntities) {
		LevelChunk chunk = new LevelChunk(level, new ChunkPos(x, z));
		chunks.put(ChunkPos.asLong(x, z), chunk);
		return chunk;
	}

	public void drop(ChunkPos pos) {
		chunks.remove(pos.toLong());
	}

	public LevelLightEngine getLightEngine() {
		return lightEngine;
	}
}
