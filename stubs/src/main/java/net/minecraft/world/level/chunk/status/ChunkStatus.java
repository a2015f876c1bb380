// Stand-in for the game (Minecraft): how far a chunk has been generated; chunks here are loaded whole (FULL).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
	public static final ChunkStatus EMPTY = new ChunkStatus("empty");
	public static final ChunkStatus FULL = new ChunkStatus("full");

	private final String name;

	private ChunkStatus(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
