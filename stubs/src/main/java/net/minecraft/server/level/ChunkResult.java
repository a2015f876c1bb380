// Stand-in for the game (Minecraft): a chunk, or why it could not be had.
package net.minecraft.server.level;

public final class ChunkResult<T> {
	private final T value;

	private ChunkResult(T value) {
		this.value = value;
	}

	public static <T> ChunkResult<T> of(T value) {
		return new ChunkResult<>(value);
	}

	public T orElse(T other) {
		return value != null ? value : other;
	}
}
