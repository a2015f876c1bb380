// Stand-in for the game (Minecraft): a block's shape as a union of boxes in block units (0..1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VoxelShape {
	/** One box: min and max corners. */
	public record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	}

	private final List<Box> boxes;

	VoxelShape(List<Box> boxes) {
		this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<Box> toBoxes() {
		return boxes;
	}

	public double min(net.minecraft.core.Direction.Axis axis) {
		double m = Double.POSITIVE_INFINITY;
		for (Box b : boxes) {
			m = Math.min(m, axis.choose(b.minX, b.minY, b.minZ));
		}
		return m;
	}

	public double max(net.minecraft.core.Direction.Axis axis) {
		double m = Double.NEGATIVE_INFINITY;
		for (Box b : boxes) {
			m = Math.max(m, axis.choose(b.maxX, b.maxY, b.maxZ));
		}
		return m;
	}

	/** Stand-in helper: the mean edge length of the bounding box. */
	public double averageSize() {
		if (isEmpty()) {
			return 0.0;
		}
		net.minecraft.core.Direction.Axis x = net.minecraft.core.Direction.Axis.X;
		net.minecraft.core.Direction.Axis y = net.minecraft.core.Direction.Axis.Y;
		net.minecraft.core.Direction.Axis z = net.minecraft.core.Direction.Axis.Z;
		return ((max(x) - min(x)) + (max(y) - min(y)) + (max(z) - min(z))) / 3.0;
	}

	/** Stand-in helper: the height of the bounding box. */
	public double height() {
		net.minecraft.core.Direction.Axis y = net.minecraft.core.Direction.Axis.Y;
		return isEmpty() ? 0.0 : max(y) - min(y);
	}

	public VoxelShape move(double dx, double dy, double dz) {
		List<Box> moved = new ArrayList<>(boxes.size());
		for (Box b : boxes) {
			moved.add(new Box(b.minX + dx, b.minY + dy, b.minZ + dz, b.maxX + dx, b.maxY + dy, b.maxZ + dz));
		}
		return new VoxelShape(moved);
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}
}
