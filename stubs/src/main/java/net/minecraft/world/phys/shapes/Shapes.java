// Stand-in for the game (Minecraft): makers of block shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new VoxelShape.Box(0, 0, 0, 1, 1, 1)));

	private Shapes() {
	}

	public static VoxelShape empty() {
		return EMPTY;
	}

	public static VoxelShape block() {
		return BLOCK;
	}

	public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		if (minX > maxX || minY > maxY || minZ > maxZ) {
			throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		}
		if (minX == maxX || minY == maxY || minZ == maxZ) {
			return EMPTY;
		}
		return new VoxelShape(List.of(new VoxelShape.Box(minX, minY, minZ, maxX, maxY, maxZ)));
	}

	/**
	 * Concatenates the boxes and keeps overlaps and repeats, unlike the game, which joins the
	 * shapes into one merged shape.
	 */
	public static VoxelShape or(VoxelShape first, VoxelShape... others) {
		List<VoxelShape.Box> boxes = new ArrayList<>(first.toBoxes());
		for (VoxelShape s : others) {
			boxes.addAll(s.toBoxes());
		}
		return new VoxelShape(boxes);
	}
}
