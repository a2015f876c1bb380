// Stand-in for the game (Minecraft): a chunk's holder while it is being generated.
package net.minecraft.server.level;

public abstract class GenerationChunkHolder {
}
