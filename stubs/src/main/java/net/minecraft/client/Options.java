// Stand-in for the game (Minecraft): the client's settings that the mod reads.
package net.minecraft.client;

public class Options {
	/** Chunks drawn around the player; the host sets it to the server's view distance. */
	public int renderDistance = 2;

	public int getEffectiveRenderDistance() {
		return renderDistance;
	}
}
