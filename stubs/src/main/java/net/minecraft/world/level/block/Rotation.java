// Stand-in for the game (Minecraft): a quarter-turn rotation about the vertical axis.
package net.minecraft.world.level.block;

import java.util.List;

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

	/** This rotation followed by the other. */
	public Rotation getRotated(Rotation other) {
		return values()[(quarters + other.quarters) & 3];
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

	/** Rotates an index out of positionCount evenly spaced steps (for example the 16 sign rotations). */
	public int rotate(int rotation, int positionCount) {
		return Math.floorMod(rotation + positionCount * quarters / 4, positionCount);
	}

	public static Rotation getRandom(RandomSource random) {
		return values()[random.nextInt(4)];
	}

	public static List<Rotation> getShuffled(RandomSource random) {
		java.util.ArrayList<Rotation> list = new java.util.ArrayList<>(List.of(values()));
		for (int i = list.size() - 1; i > 0; i--) {
			java.util.Collections.swap(list, i, random.nextInt(i + 1));
		}
		return list;
	}

	@Override
	public String getSerializedName() {
		return id;
	}
}
