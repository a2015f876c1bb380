// Stand-in for the game (Minecraft): how a structure template is placed (its rotation and random source).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Rotation rotation = Rotation.NONE;
	@Nullable
	private RandomSource random;

	public StructurePlaceSettings setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public StructurePlaceSettings setRandom(@Nullable RandomSource random) {
		this.random = random;
		return this;
	}
}
