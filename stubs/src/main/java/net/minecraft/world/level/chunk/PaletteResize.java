// Stand-in for the game (Minecraft): called when a palette is full; returns the new value's id.
package net.minecraft.world.level.chunk;

public interface PaletteResize<T> {
	int onResize(int bits, T value);
}
