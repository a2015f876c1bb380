// Stand-in for the game (Minecraft): the six block faces, their axes and steps.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(0, 1, -1, Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0),
	UP(1, 0, -1, Axis.Y, AxisDirection.POSITIVE, 0, 1, 0),
	NORTH(2, 3, 2, Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1),
	SOUTH(3, 2, 0, Axis.Z, AxisDirection.POSITIVE, 0, 0, 1),
	WEST(4, 5, 1, Axis.X, AxisDirection.NEGATIVE, -1, 0, 0),
	EAST(5, 4, 3, Axis.X, AxisDirection.POSITIVE, 1, 0, 0);

	private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
	// Horizontal directions by their 2D value: south, west, north, east (clockwise seen from above).
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

	private final int data3d;
	private final int oppositeIndex;
	private final int data2d;
	private final Axis axis;
	private final AxisDirection axisDirection;
	private final Vec3i normal;

	Direction(int data3d, int oppositeIndex, int data2d, Axis axis, AxisDirection axisDirection, int sx, int sy, int sz) {
		this.data3d = data3d;
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.axis = axis;
		this.axisDirection = axisDirection;
		this.normal = new Vec3i(sx, sy, sz);
	}

	public static Direction from2DDataValue(int value) {
		// A negative value wraps by floorMod in this stub, so -1 gives BY_2D[3], EAST; the game
		// takes the absolute value of the remainder instead, so -1 gives index 1, WEST. Values
		// from 0 up give the same direction in both.
		return BY_2D[Math.floorMod(value, 4)];
	}

	/** The horizontal direction a yaw in degrees looks toward (0 = south, 90 = west). */
	public static Direction fromYRot(double yRot) {
		return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
	}

	public static Direction byName(String name) {
		for (Direction d : BY_3D) {
			if (d.getName().equals(name)) {
				return d;
			}
		}
		return null;
	}

	public Axis getAxis() {
		return axis;
	}

	public Direction getOpposite() {
		return BY_3D[oppositeIndex];
	}

	/** Turned a quarter clockwise seen from above; only for horizontal directions. */
	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public int getStepX() {
		return normal.getX();
	}

	public int getStepY() {
		return normal.getY();
	}

	public int getStepZ() {
		return normal.getZ();
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public String getSerializedName() {
		return getName();
	}

	@Override
	public String toString() {
		return getName();
	}

	public enum AxisDirection {
		POSITIVE(1),
		NEGATIVE(-1);

		private final int step;

		AxisDirection(int step) {
			this.step = step;
		}
	}

	public enum Axis implements StringRepresentable, Predicate<Direction> {
		X,
		Y,
		Z;

		public static final Axis[] VALUES = values();

		public boolean isHorizontal() {
			return this != Y;
		}

		public String getName() {
			return name().toLowerCase(Locale.ROOT);
		}

		@Override
		public boolean test(Direction d) {
			return d != null && d.getAxis() == this;
		}

		@Override
		public String getSerializedName() {
			return getName();
		}

		@Override
		public String toString() {
			return getName();
		}
	}

	public enum Plane implements Iterable<Direction>, Predicate<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST),
		VERTICAL(UP, DOWN);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		@Override
		public boolean test(Direction d) {
			return d != null && faces.contains(d);
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
