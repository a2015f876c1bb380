// Stand-in for the game (Minecraft): what the generation steps of a level's chunks work with.
package net.minecraft.world.level.chunk.status;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;

public record WorldGenContext(ServerLevel level, ThreadedLevelLightEngine lightEngine) {
}
