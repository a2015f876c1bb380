// Stand-in for the game (Minecraft): the integer position of one block, with a mutable variant.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	// Packing into one long: 26 bits of x, 26 bits of z, 12 bits of y (y from -2048 to 2047).
	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;
	private static final int Z_SHIFT = Y_BITS;
	private static final int X_SHIFT = Y_BITS + XZ_BITS;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i v) {
		this(v.getX(), v.getY(), v.getZ());
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Position p) {
		return containing(p.x(), p.y(), p.z());
	}

	public static long asLong(int x, int y, int z) {
		return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
	}

	public static int getX(long packed) {
		return (int) (packed >> X_SHIFT);
	}

	public static int getY(long packed) {
		return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
	}

	public static int getZ(long packed) {
		return (int) (packed << (64 - X_SHIFT) >> (64 - XZ_BITS));
	}

	public static BlockPos of(long packed) {
		return new BlockPos(getX(packed), getY(packed), getZ(packed));
	}

	public static long offset(long packed, int dx, int dy, int dz) {
		return asLong(getX(packed) + dx, getY(packed) + dy, getZ(packed) + dz);
	}

	public static long offset(long packed, Direction d) {
		return offset(packed, d.getStepX(), d.getStepY(), d.getStepZ());
	}

	public long asLong() {
		return asLong(getX(), getY(), getZ());
	}

	@Override
	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos offset(double dx, double dy, double dz) {
		return containing(getX() + dx, getY() + dy, getZ() + dz);
	}

	@Override
	public BlockPos offset(Vec3i v) {
		return offset(v.getX(), v.getY(), v.getZ());
	}

	@Override
	public BlockPos subtract(Vec3i v) {
		return offset(-v.getX(), -v.getY(), -v.getZ());
	}

	@Override
	public BlockPos multiply(int factor) {
		return new BlockPos(getX() * factor, getY() * factor, getZ() * factor);
	}

	@Override
	public BlockPos relative(Direction d) {
		return offset(d.getStepX(), d.getStepY(), d.getStepZ());
	}

	@Override
	public BlockPos relative(Direction d, int n) {
		return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
	}

	public BlockPos relative(Direction.Axis axis, int n) {
		return offset(axis == Direction.Axis.X ? n : 0, axis == Direction.Axis.Y ? n : 0, axis == Direction.Axis.Z ? n : 0);
	}

	@Override
	public BlockPos above() {
		return relative(Direction.UP);
	}

	public BlockPos above(int n) {
		return relative(Direction.UP, n);
	}

	@Override
	public BlockPos below() {
		return relative(Direction.DOWN);
	}

	public BlockPos below(int n) {
		return relative(Direction.DOWN, n);
	}

	public BlockPos north() {
		return relative(Direction.NORTH);
	}

	public BlockPos north(int n) {
		return relative(Direction.NORTH, n);
	}

	public BlockPos south() {
		return relative(Direction.SOUTH);
	}

	public BlockPos south(int n) {
		return relative(Direction.SOUTH, n);
	}

	public BlockPos west() {
		return relative(Direction.WEST);
	}

	public BlockPos west(int n) {
		return relative(Direction.WEST, n);
	}

	public BlockPos east() {
		return relative(Direction.EAST);
	}

	public BlockPos east(int n) {
		return relative(Direction.EAST, n);
	}

	public BlockPos atY(int y) {
		return new BlockPos(getX(), y, getZ());
	}

	public BlockPos rotate(net.minecraft.world.level.block.Rotation rotation) {
		return switch (rotation) {
			case NONE -> this;
			case CLOCKWISE_90 -> new BlockPos(-getZ(), getY(), getX());
			case CLOCKWISE_180 -> new BlockPos(-getX(), getY(), -getZ());
			case COUNTERCLOCKWISE_90 -> new BlockPos(getZ(), getY(), -getX());
		};
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	public Vec3 getBottomCenter() {
		return Vec3.atBottomCenterOf(this);
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(getX(), getY(), getZ());
	}

	/** Every position in the box between the two corners; the same mutable position is handed out each step. */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
				Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		return () -> new Iterator<>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private final int sizeX = x1 - x0 + 1;
			private final int sizeY = y1 - y0 + 1;
			private final long total = (long) sizeX * sizeY * (z1 - z0 + 1);
			private long index;

			@Override
			public boolean hasNext() {
				return x1 >= x0 && y1 >= y0 && z1 >= z0 && index < total;
			}

			@Override
			public BlockPos next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				int dx = (int) (index % sizeX);
				int dy = (int) ((index / sizeX) % sizeY);
				int dz = (int) (index / ((long) sizeX * sizeY));
				index++;
				return cursor.set(x0 + dx, y0 + dy, z0 + dz);
			}
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos(double x, double y, double z) {
			this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(int x, int y, int z) {
			setX(x);
			setY(y);
			setZ(z);
			return this;
		}

		public MutableBlockPos set(double x, double y, double z) {
			return set((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(Vec3i v) {
			return set(v.getX(), v.getY(), v.getZ());
		}

		public MutableBlockPos set(long packed) {
			return set(getX(packed), getY(packed), getZ(packed));
		}

		public MutableBlockPos setWithOffset(Vec3i v, int dx, int dy, int dz) {
			return set(v.getX() + dx, v.getY() + dy, v.getZ() + dz);
		}

		public MutableBlockPos setWithOffset(Vec3i v, Direction d) {
			return setWithOffset(v, d.getStepX(), d.getStepY(), d.getStepZ());
		}

		public MutableBlockPos setWithOffset(Vec3i v, Vec3i offset) {
			return setWithOffset(v, offset.getX(), offset.getY(), offset.getZ());
		}

		public MutableBlockPos move(int dx, int dy, int dz) {
			return set(getX() + dx, getY() + dy, getZ() + dz);
		}

		public MutableBlockPos move(Direction d) {
			return move(d, 1);
		}

		public MutableBlockPos move(Direction d, int n) {
			return move(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
		}

		public MutableBlockPos move(Vec3i v) {
			return move(v.getX(), v.getY(), v.getZ());
		}

		@Override
		public MutableBlockPos setX(int x) {
			super.setX(x);
			return this;
		}

		@Override
		public MutableBlockPos setY(int y) {
			super.setY(y);
			return this;
		}

		@Override
		public MutableBlockPos setZ(int z) {
			super.setZ(z);
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(getX(), getY(), getZ());
		}
	}
}
