// Stand-in for the game (Minecraft): the direction a neighbour update travels; a shell (updates here carry none).
package net.minecraft.world.level.redstone;

public final class Orientation {
	private Orientation() {
	}
}
