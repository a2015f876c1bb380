// Stand-in for the game (Minecraft): a player on the server, with the connection that packets go through.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private final String name;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level);
		this.server = server;
		this.name = name;
	}

	private ChunkTrackingView chunkTrackingView;
	private ServerLevel trackedLevel;

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public ServerLevel serverLevel() {
		return level();
	}

	/** The chunks this player sees (null until the level first loads around them). */
	public ChunkTrackingView getChunkTrackingView() {
		return chunkTrackingView;
	}

	void setChunkTrackingView(ChunkTrackingView view, ServerLevel level) {
		this.chunkTrackingView = view;
		this.trackedLevel = level;
	}

	ServerLevel trackedLevel() {
		return trackedLevel;
	}

	public void setServerLevel(ServerLevel level) {
		setLevel(level);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Component getName() {
		return Component.literal(name);
	}

	/** Moves the player to the transition's level and position; a change of level posts PlayerChangedDimensionEvent. */
	public ServerPlayer teleport(TeleportTransition transition) {
		ServerLevel from = level();
		setServerLevel(transition.newLevel());
		setPos(transition.position());
		setYRot(transition.yRot());
		setXRot(transition.xRot());
		if (from != transition.newLevel())
			NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), transition.newLevel().dimension()));
		transition.postTeleportTransition().onTransition(this);
		return this;
	}

	/**
	 * Always false in this stub, unlike the game, where it is true when the player's game mode is
	 * creative.
	 */
	@Override
	public boolean isCreative() {
		return false;
	}

	public void sendSystemMessage(Component message) {
		connection.send(new ClientboundSystemChatPacket(message, false));
	}
}
