// Stand-in for the game (Minecraft): the two kinds of light.
package net.minecraft.world.level;

public enum LightLayer {
	SKY,
	BLOCK
}
