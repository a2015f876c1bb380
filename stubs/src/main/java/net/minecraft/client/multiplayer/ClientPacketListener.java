// Stand-in for the game (Minecraft): the client's handler of the packets the server sends it.
package net.minecraft.client.multiplayer;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.SectionPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Handles particle, chunk, light and chunk-forget packets against minecraft.level, skipping them
 * while there is no level; unlike the game, it does not first move each call onto the client
 * thread.
 */
public class ClientPacketListener implements ClientGamePacketListener {
	private final Minecraft minecraft;
	private final RandomSource random = RandomSource.create();

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Count 0: one particle at the point, its speed maxSpeed times the distances; else count particles spread around the point by the distances, at random speeds up to maxSpeed. */
	@Override
	public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
		ClientLevel level = minecraft.level;
		if (level == null)
			return;
		if (packet.count() == 0) {
			level.addParticle(packet.particle(), packet.x(), packet.y(), packet.z(),
					packet.maxSpeed() * packet.xDist(), packet.maxSpeed() * packet.yDist(), packet.maxSpeed() * packet.zDist());
			return;
		}
		for (int i = 0; i < packet.count(); i++)
			level.addParticle(packet.particle(), packet.x() + random.nextGaussian() * packet.xDist(), packet.y() + random.nextGaussian() * packet.yDist(),
					packet.z() + random.nextGaussian() * packet.zDist(), random.nextGaussian() * packet.maxSpeed(), random.nextGaussian() * packet.maxSpeed(),
					random.nextGaussian() * packet.maxSpeed());
	}

	public void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet) {
		ClientLevel level = minecraft.level;
		if (level == null)
			return;
		// The packet's heightmaps and block-entity data are dropped here (an empty map and a no-op
		// consumer), whereas the game passes both on to the chunk.
		LevelChunk chunk = level.getChunkSource().replaceWithPacketData(packet.getX(), packet.getZ(), packet.getChunkData().getReadBuffer(), Map.of(), tag -> {
		});
		chunk.readSyncedAttachments(new RegistryFriendlyByteBuf(packet.getAttachments(), level.registryAccess()));
		applyLightData(packet.getX(), packet.getZ(), packet.getLightData(), false);
		enableChunkLight(chunk, packet.getX(), packet.getZ());
	}

	public void handleLightUpdatePacket(ClientboundLightUpdatePacket packet) {
		if (minecraft.level != null)
			applyLightData(packet.getX(), packet.getZ(), packet.getLightData(), true);
	}

	public void handleForgetLevelChunk(ClientboundForgetLevelChunkPacket packet) {
		if (minecraft.level != null)
			minecraft.level.getChunkSource().drop(packet.pos());
	}

	private void applyLightData(int x, int z, ClientboundLightUpdatePacketData data, boolean update) {
		LevelLightEngine lightEngine = minecraft.level.getLightEngine();
		readSectionList(x, z, lightEngine, LightLayer.SKY, data.getSkyYMask(), data.getEmptySkyYMask(), data.getSkyUpdates().iterator(), update);
		readSectionList(x, z, lightEngine, LightLayer.BLOCK, data.getBlockYMask(), data.getEmptyBlockYMask(), data.getBlockUpdates().iterator(), update);
		lightEngine.runLightUpdates();
	}

	/** Queues each light section the packet carries (with data, or marked empty). */
	private void readSectionList(int x, int z, LevelLightEngine lightEngine, LightLayer layer, BitSet yMask, BitSet emptyYMask, Iterator<byte[]> updates, boolean fromPacket) {
		for (int i = 0; i < lightEngine.getLightSectionCount(); i++) {
			// fromPacket is ignored here; in the game, a light-update packet also marks each
			// changed section and its neighbours for redrawing.
			if (yMask.get(i) || emptyYMask.get(i))
				lightEngine.queueSectionData(layer, SectionPos.of(x, lightEngine.getMinLightSection() + i, z), yMask.get(i) ? new DataLayer(updates.next().clone()) : new DataLayer());
		}
	}

	private void enableChunkLight(LevelChunk chunk, int x, int z) {
		LevelLightEngine lightEngine = minecraft.level.getLightEngine();
		lightEngine.setLightEnabled(new ChunkPos(x, z), true);
		chunk.setLightCorrect(true);
	}
}
