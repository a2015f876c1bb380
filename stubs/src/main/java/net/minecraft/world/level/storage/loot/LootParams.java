// Stand-in for the game (Minecraft): the context of a loot roll (which level, what broke, ...); a shell.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.Level;

public class LootParams {
	private final Level level;

	private LootParams(Level level) {
		this.level = level;
	}

	public static class Builder {
		private final Level level;

		public Builder(Level level) {
			this.level = level;
		}

		public LootParams create() {
			return new LootParams(level);
		}
	}
}
