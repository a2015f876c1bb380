// Stand-in for the game (Minecraft): the integer position of one block, with a mutable variant.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Integer block positions with fewer members than the game's: the game also packs a position into
 * one long (asLong, of(long)) using the bit layout below, which this stub declares but never uses.
 */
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

	@Override
	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	@Override
	public BlockPos offset(Vec3i v) {
		return offset(v.getX(), v.getY(), v.getZ());
	}

	@Override
	public BlockPos relative(Direction d) {
		return offset(d.getStepX(), d.getStepY(), d.getStepZ());
	}

	@Override
	public BlockPos relative(Direction d, int n) {
		return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
	}

	@Override
	public BlockPos above() {
		return relative(Direction.UP);
	}

	public BlockPos immutable() {
		return this;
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
