// Stand-in for the game (Minecraft): anything with double x, y, z coordinates.
package net.minecraft.core;

public interface Position {
	double x();

	double y();

	double z();
}
