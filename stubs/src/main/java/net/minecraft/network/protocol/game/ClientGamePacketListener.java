// Stand-in for the game (Minecraft): the client's in-game packet handler.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
	void handleParticleEvent(ClientboundLevelParticlesPacket packet);

	void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet);

	void handleLightUpdatePacket(ClientboundLightUpdatePacket packet);
}
