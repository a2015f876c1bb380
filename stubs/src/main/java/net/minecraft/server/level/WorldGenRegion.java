// Stand-in for the game (Minecraft): the chunks around one that is being generated.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

public class WorldGenRegion {
	private final ServerLevel level;
	private final ChunkAccess center;

	public WorldGenRegion(ServerLevel level, ChunkAccess center) {
		this.level = level;
		this.center = center;
	}

	public ServerLevel getLevel() {
		return level;
	}
}
