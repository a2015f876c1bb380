// Stand-in for the game (Minecraft): a whole chunk with its light, sent to a client.
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import javax.annotation.Nullable;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
	private final int x;
	private final int z;
	private final int filledSections;
	private final ClientboundLevelChunkPacketData chunkData;
	private final ClientboundLightUpdatePacketData lightData;
	/** The chunk's synced attachments, as the loader carries them to the client with the chunk. */
	private final byte[] attachments;

	/**
	 * Unlike the game's packet, this one keeps no heightmaps or block entities, only coordinates,
	 * section bytes, light data and attachment bytes.
	 */
	public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, @Nullable BitSet skyChanged, @Nullable BitSet blockChanged) {
		this.x = chunk.getPos().x;
		this.z = chunk.getPos().z;
		int filled = 0;
		for (int i = 0; i < chunk.getSectionsCount(); i++)
			if (!chunk.getSection(i).hasOnlyAir())
				filled++;
		this.filledSections = filled;
		this.chunkData = new ClientboundLevelChunkPacketData(chunk);
		this.lightData = new ClientboundLightUpdatePacketData(chunk.getPos(), lightEngine, skyChanged, blockChanged);
		RegistryFriendlyByteBuf written = new RegistryFriendlyByteBuf(Unpooled.buffer(), chunk.getLevel().registryAccess());
		chunk.writeSyncedAttachments(written);
		this.attachments = ByteBufUtil.getBytes(written);
	}

	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleLevelChunkWithLight(this);
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public ClientboundLevelChunkPacketData getChunkData() {
		return chunkData;
	}

	public ClientboundLightUpdatePacketData getLightData() {
		return lightData;
	}

	public ByteBuf getAttachments() {
		return Unpooled.wrappedBuffer(attachments);
	}

	@Override
	public String toString() {
		return "[chunk] (" + x + ", " + z + ") with light, " + filledSections + " non-empty sections";
	}
}
