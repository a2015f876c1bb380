// Stand-in for the game (Minecraft): the position of a 16x16x16 section, in section coordinates.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public class SectionPos extends Vec3i {
	// Packing into one long: 22 bits of x, 22 bits of z, 20 bits of y.
	private static final int XZ_BITS = 22;
	private static final int Y_BITS = 20;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;
	private static final int Z_SHIFT = Y_BITS;
	private static final int X_SHIFT = Y_BITS + XZ_BITS;

	private SectionPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static SectionPos of(int x, int y, int z) {
		return new SectionPos(x, y, z);
	}

	public static SectionPos of(BlockPos pos) {
		return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
	}

	public static SectionPos of(ChunkPos chunk, int sectionY) {
		return new SectionPos(chunk.x, sectionY, chunk.z);
	}

	public static SectionPos of(long packed) {
		return new SectionPos(x(packed), y(packed), z(packed));
	}

	public static int blockToSectionCoord(int block) {
		return block >> 4;
	}

	public static long asLong(int x, int y, int z) {
		return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
	}

	public static int x(long packed) {
		return (int) (packed >> X_SHIFT);
	}

	public static int y(long packed) {
		return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
	}

	public static int z(long packed) {
		return (int) (packed << (64 - X_SHIFT) >> (64 - XZ_BITS));
	}

	/** The packed section position of the section's column at y 0. */
	public static long getZeroNode(long sectionPacked) {
		return getZeroNode(x(sectionPacked), z(sectionPacked));
	}

	/** The packed section position of the column's section at y 0. */
	public static long getZeroNode(int sectionX, int sectionZ) {
		return asLong(sectionX, 0, sectionZ);
	}

	public long asLong() {
		return asLong(x(), y(), z());
	}

	public int x() {
		return getX();
	}

	public int y() {
		return getY();
	}

	public int z() {
		return getZ();
	}

	public ChunkPos chunk() {
		return new ChunkPos(getX(), getZ());
	}

	@Override
	public SectionPos offset(int dx, int dy, int dz) {
		return new SectionPos(getX() + dx, getY() + dy, getZ() + dz);
	}
}
