package example;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;

/**
 * The host's client side: a client level of the player's dimension, the packets sent to the player
 * handed to the client, a client tick after each server tick; the verb `time T` sets the day time.
 */
final class ClientVerbs {
	private ClientVerbs() {
	}

	static void register(Map<String, ArdaExample.Verb> verbs) {
		verbs.put("time", (host, words) -> time(host, Long.parseLong(words[1])));
	}

	/** As the game's time command does: the day time of every level. */
	static void time(ArdaExample host, long time) {
		for (ServerLevel level : host.server.getAllLevels())
			level.setDayTime(time);
		System.out.println("Set the time to " + time);
	}

	/**
	 * Gives the client a level of the player's dimension (at login and after a change of dimension)
	 * and hands it the packets sent to the player since the last call; returns how many were particles.
	 */
	@SuppressWarnings("unchecked")
	static int deliver(ArdaExample host) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level == null || minecraft.level.dimension() != host.player.level().dimension()) {
			minecraft.setLevel(new ClientLevel(host.player.level().dimension()));
			minecraft.player = new LocalPlayer(minecraft.level);
			minecraft.options.renderDistance = host.server.getPlayerList().getViewDistance();
		}
		minecraft.player.setPos(host.player.position());
		List<Packet<?>> sent = host.player.connection.sentPackets();
		int particles = 0;
		for (; host.packetsDelivered < sent.size(); host.packetsDelivered++) {
			Packet<?> packet = sent.get(host.packetsDelivered);
			if (packet instanceof ClientboundLevelParticlesPacket)
				particles++;
			((Packet<ClientGamePacketListener>) packet).handle(minecraft.getConnection());
		}
		return particles;
	}

	/** The client's tick that follows a server tick; returns the particle packets it received. */
	static int tick(ArdaExample host) {
		int particles = deliver(host);
		Minecraft.getInstance().tick();
		return particles;
	}

	/** How many particle packets the client received, and the particles it now shows by type. */
	static void showParticles(int received) {
		int alive = Minecraft.getInstance().particleEngine.getParticles().size();
		if (received > 0 || alive > 0)
			System.out.println("client: " + received + " particle packets received, " + alive + " particles alive "
					+ Minecraft.getInstance().particleEngine.countByType());
	}
}
