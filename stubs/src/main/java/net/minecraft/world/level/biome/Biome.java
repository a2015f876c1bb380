// Stand-in for the game (Minecraft): a biome; minimal shell for the biome registry key.
package net.minecraft.world.level.biome;

public class Biome {
}
