// Stand-in for the game (Minecraft): a model part before baking: its boxes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
	private final List<ModelPart.Cube> cubes;
	private final PartPose pose;
	private final Map<String, PartDefinition> children = new LinkedHashMap<>();

	PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) {
		this.cubes = cubes;
		this.pose = pose;
	}

	public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
		// Replacing a child drops that child's own children in this stub, while the game copies
		// the old child's children into the new one.
		PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
		children.put(name, child);
		return child;
	}

	/** The child of that name, or null. */
	public PartDefinition getChild(String name) {
		return children.get(name);
	}

	public ModelPart bake() {
		Map<String, ModelPart> baked = new LinkedHashMap<>();
		children.forEach((name, child) -> baked.put(name, child.bake()));
		ModelPart part = new ModelPart(cubes, baked);
		part.setInitialPose(pose);
		part.loadPose(pose);
		return part;
	}

	/** The children as name(boxes){children}. */
	@Override
	public String toString() {
		return children.entrySet().stream()
				.map(e -> e.getKey() + "(" + e.getValue().cubes.size() + ")" + (e.getValue().children.isEmpty() ? "" : "{" + e.getValue() + "}"))
				.collect(Collectors.joining(", "));
	}
}
