// Stand-in for the game (Minecraft): the square of chunks a player sees around a centre chunk.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public record ChunkTrackingView(ChunkPos center, int viewDistance) {
	public boolean contains(int x, int z) {
		return Math.abs(x - center.x) <= viewDistance && Math.abs(z - center.z) <= viewDistance;
	}

	public boolean contains(ChunkPos pos) {
		return contains(pos.x, pos.z);
	}
}
