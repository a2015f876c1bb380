// Stand-in for the game (Minecraft): makes the terrain of chunks; minimal shell for the chunk generator registry key.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
