// Stand-in for the loader (NeoForge): posted when a chunk comes into a player's view.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.Event;

public abstract class ChunkWatchEvent extends Event {
	private final ServerLevel level;
	private final ServerPlayer player;
	private final ChunkPos pos;

	protected ChunkWatchEvent(ServerPlayer player, ChunkPos pos, ServerLevel level) {
		this.player = player;
		this.pos = pos;
		this.level = level;
	}

	/** The game's type is ServerPlayer; Player here, so that the mod's instanceof checks compile on Java 17. */
	public Player getPlayer() {
		return player;
	}

	public static class Watch extends ChunkWatchEvent {
		public Watch(ServerPlayer player, ChunkPos pos, ServerLevel level) {
			super(player, pos, level);
		}
	}
}
