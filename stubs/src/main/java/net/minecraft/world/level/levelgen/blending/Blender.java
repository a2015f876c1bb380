// Stand-in for the game (Minecraft): blends new terrain into old; nothing to blend here.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
	private static final Blender EMPTY = new Blender();

	public static Blender empty() {
		return EMPTY;
	}
}
