// Stand-in for the game (Minecraft): a player's connection on the server; here every packet sent is recorded for the host to show.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import io.netty.channel.ChannelFutureListener;
import net.minecraft.network.protocol.Packet;

public class ServerCommonPacketListenerImpl {
	private final List<Packet<?>> sent = new CopyOnWriteArrayList<>();

	public void send(Packet<?> packet) {
		send(packet, null);
	}

	public void send(Packet<?> packet, @Nullable ChannelFutureListener listener) {
		sent.add(packet);
	}

	/** The packets sent so far, oldest first. */
	public List<Packet<?>> sentPackets() {
		return sent;
	}
}
