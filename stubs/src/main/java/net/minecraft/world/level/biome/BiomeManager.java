// Stand-in for the game (Minecraft): picks a position's biome from the chunk's biome cells; nothing here uses it.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
