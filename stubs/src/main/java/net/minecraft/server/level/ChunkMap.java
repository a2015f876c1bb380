// Stand-in for the game (Minecraft): the server's map of loaded chunks and who watches them.
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMap {
	final ServerLevel level;

	public ChunkMap(ServerLevel level) {
		this.level = level;
	}

	/** A chunk is ready: the game sends it with its light to each player who sees it. */
	protected void onChunkReadyToSend(ChunkHolder holder, LevelChunk chunk) {
		for (ServerPlayer player : level.players())
			if (player.getChunkTrackingView() != null && player.getChunkTrackingView().contains(chunk.getPos()))
				player.connection.send(new ClientboundLevelChunkWithLightPacket(chunk, level.getLightEngine(), null, null));
	}

	void chunkReady(LevelChunk chunk) {
		onChunkReadyToSend(new ChunkHolder(chunk), chunk);
	}
}
