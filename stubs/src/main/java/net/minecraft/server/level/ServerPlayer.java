// Stand-in for the game (Minecraft): a player on the server, with the connection that packets go through.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private final String name;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level);
		this.server = server;
		this.name = name;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	public void setServerLevel(ServerLevel level) {
		setLevel(level);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean isCreative() {
		return false;
	}

	public void sendSystemMessage(Component message) {
		connection.send(new ClientboundSystemChatPacket(message, false));
	}

	public void displayClientMessage(Component message, boolean overlay) {
		connection.send(new ClientboundSystemChatPacket(message, overlay));
	}
}
