// Stand-in for the game (Minecraft): the players on the server and their view distance.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final int viewDistance;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server, int viewDistance) {
		this.server = server;
		this.viewDistance = viewDistance;
	}

	/** Puts the player into the level at their position and posts PlayerLoggedInEvent. */
	public void placeNewPlayer(ServerPlayer player, ServerLevel level) {
		player.setServerLevel(level);
		players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		players.remove(player);
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(java.util.UUID id) {
		for (ServerPlayer player : players)
			if (player.getUUID().equals(id))
				return player;
		return null;
	}

	public int getViewDistance() {
		return viewDistance;
	}
}
