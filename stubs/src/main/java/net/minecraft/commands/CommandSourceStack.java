// Stand-in for the game (Minecraft): who runs a command: the player, their level and server, their permission level; replies go to the player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;
	private final int permissionLevel;

	/** The player as a command source (the single-player host has level 4). */
	public CommandSourceStack(ServerPlayer player, int permissionLevel) {
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/** A chat line to the player; {@code allowLogging} would also tell the operators, of whom there are none here. */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		player.sendSystemMessage(message.get());
	}

	/** A chat line to the player (red in the game). */
	public void sendFailure(Component message) {
		player.sendSystemMessage(message);
	}

	/** The level the player is in. */
	public ServerLevel getLevel() {
		return player.serverLevel();
	}

	public MinecraftServer getServer() {
		return player.getServer();
	}
}
