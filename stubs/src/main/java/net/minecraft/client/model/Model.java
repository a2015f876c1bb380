// Stand-in for the game (Minecraft): a model made of baked parts (nothing is drawn).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model {
	protected final ModelPart root;

	protected Model(ModelPart root) {
		this.root = root;
	}

	/** Puts every part back in the pose it was baked with. */
	public void resetPose() {
		for (ModelPart part : root.getAllParts())
			part.resetPose();
	}
}
