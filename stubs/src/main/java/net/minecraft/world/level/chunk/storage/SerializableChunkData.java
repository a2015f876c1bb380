// Stand-in for the game (Minecraft): a copy of a chunk's data taken on the server thread, to be saved
// elsewhere. Nothing is saved in the stand-in.
package net.minecraft.world.level.chunk.storage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

public record SerializableChunkData(ChunkPos chunkPos, List<LevelChunkSection> sections) {
	public static SerializableChunkData copyOf(ServerLevel level, ChunkAccess chunk) {
		List<LevelChunkSection> sections = new ArrayList<>();
		for (LevelChunkSection section : chunk.getSections())
			sections.add(section.copy());
		return new SerializableChunkData(chunk.getPos(), sections);
	}
}
