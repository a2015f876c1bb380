// Stand-in for the game (Minecraft): a quarter-turn rotation about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Rotation implements StringRepresentable {
	NONE("none", 0),
	CLOCKWISE_90("clockwise_90", 1),
	CLOCKWISE_180("180", 2),
	COUNTERCLOCKWISE_90("counterclockwise_90", 3);

	private final String id;
	private final int quarters;

	Rotation(String id, int quarters) {
		this.id = id;
		this.quarters = quarters;
	}

	/** Turns a horizontal direction; up and down stay as they are. */
	public Direction rotate(Direction direction) {
		if (direction.getAxis() == Direction.Axis.Y) {
			return direction;
		}
		Direction d = direction;
		for (int i = 0; i < quarters; i++) {
			d = d.getClockWise();
		}
		return d;
	}

	public static Rotation getRandom(RandomSource random) {
		return values()[random.nextInt(4)];
	}

	@Override
	public String getSerializedName() {
		return id;
	}
}
