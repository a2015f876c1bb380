// Stand-in for the game (Minecraft): the vertical extent of a level or chunk, in blocks and 16-block sections.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	int getHeight();

	int getMinY();

	default int getMaxY() {
		return getMinY() + getHeight() - 1;
	}

	default int getSectionsCount() {
		return getHeight() >> 4;
	}

	default int getMinSectionY() {
		return getMinY() >> 4;
	}

	default int getMaxSectionY() {
		return getMinSectionY() + getSectionsCount() - 1;
	}

	default int getSectionIndex(int y) {
		return (y >> 4) - getMinSectionY();
	}

	default int getSectionYFromSectionIndex(int index) {
		return index + getMinSectionY();
	}

	default boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}
}
