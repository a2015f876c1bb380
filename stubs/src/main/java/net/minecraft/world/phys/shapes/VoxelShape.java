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

	public List<Box> toBoxes() {
		return boxes;
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}
}
