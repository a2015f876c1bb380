// Stand-in for the game (Minecraft): the light of a chunk, sent to a client.
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Unlike the game's packet, this stub has no stream codec and is never written to or read from a
 * buffer.
 */
public class ClientboundLightUpdatePacket implements Packet<ClientGamePacketListener> {
	private final int x;
	private final int z;
	private final ClientboundLightUpdatePacketData lightData;

	public ClientboundLightUpdatePacket(ChunkPos pos, LevelLightEngine lightEngine, @Nullable BitSet skyChanged, @Nullable BitSet blockChanged) {
		this.x = pos.x;
		this.z = pos.z;
		this.lightData = new ClientboundLightUpdatePacketData(pos, lightEngine, skyChanged, blockChanged);
	}

	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleLightUpdatePacket(this);
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public ClientboundLightUpdatePacketData getLightData() {
		return lightData;
	}

	@Override
	public String toString() {
		return "[light] (" + x + ", " + z + ")";
	}
}
