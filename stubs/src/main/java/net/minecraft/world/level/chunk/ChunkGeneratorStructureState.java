// Stand-in for the game (Minecraft): where a generator's structures may start; nothing here uses it.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
