// Stand-in for the game (Minecraft): data kept with a level, marked dirty when it changes.
package net.minecraft.world.level.saveddata;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;

public abstract class SavedData {
	private volatile boolean dirty;

	public void setDirty() {
		setDirty(true);
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** What a saved data's constructor and codec may look at. */
	public record Context(@Nullable ServerLevel level, long worldSeed) {
	}
}
