// Stand-in for the game (Minecraft): one step of chunk generation (its status and the chunks around it it needs).
package net.minecraft.world.level.chunk.status;

public class ChunkStep {
}
