// Stand-in for the game (Minecraft): an integer 3D vector, the base of BlockPos.
package net.minecraft.core;

/**
 * Coordinates change only through the protected setters, for mutable subclasses; equality accepts
 * any Vec3i subclass with equal coordinates, and ordering compares y, then z, then x.
 */
public class Vec3i implements Comparable<Vec3i> {
	public static final Vec3i ZERO = new Vec3i(0, 0, 0);

	private int x;
	private int y;
	private int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	protected Vec3i setX(int x) {
		this.x = x;
		return this;
	}

	protected Vec3i setY(int y) {
		this.y = y;
		return this;
	}

	protected Vec3i setZ(int z) {
		this.z = z;
		return this;
	}

	public Vec3i offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
	}

	public Vec3i offset(Vec3i other) {
		return offset(other.getX(), other.getY(), other.getZ());
	}

	public Vec3i relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public Vec3i relative(Direction direction) {
		return relative(direction, 1);
	}

	public Vec3i above() {
		return relative(Direction.UP);
	}

	public String toShortString() {
		return x + ", " + y + ", " + z;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o instanceof Vec3i v && v.getX() == x && v.getY() == y && v.getZ() == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public int compareTo(Vec3i o) {
		if (y != o.getY()) {
			return Integer.compare(y, o.getY());
		}
		if (z != o.getZ()) {
			return Integer.compare(z, o.getZ());
		}
		return Integer.compare(x, o.getX());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
