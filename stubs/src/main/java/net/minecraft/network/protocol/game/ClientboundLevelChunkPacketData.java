// Stand-in for the game (Minecraft): the blocks of a chunk as a chunk packet carries them (its
// sections written one after the other).
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientboundLevelChunkPacketData {
	private final byte[] buffer;

	public ClientboundLevelChunkPacketData(LevelChunk chunk) {
		this.buffer = new byte[calculateChunkSize(chunk)];
		extractChunkData(new FriendlyByteBuf(Unpooled.wrappedBuffer(buffer).writerIndex(0)), chunk);
	}

	private static int calculateChunkSize(LevelChunk chunk) {
		int size = 0;
		for (LevelChunkSection section : chunk.getSections())
			size += section.getSerializedSize();
		return size;
	}

	public static void extractChunkData(FriendlyByteBuf buf, LevelChunk chunk) {
		for (LevelChunkSection section : chunk.getSections())
			section.write(buf);
	}

	public FriendlyByteBuf getReadBuffer() {
		return new FriendlyByteBuf(Unpooled.wrappedBuffer(buffer));
	}
}
