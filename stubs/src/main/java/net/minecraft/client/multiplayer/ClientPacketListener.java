// Stand-in for the game (Minecraft): the client's handler of the packets the server sends it.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.util.RandomSource;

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
}
