/*
 * Runs /chunkdebug on the shared host and reads chunk_debug.txt from the working directory as soon
 * as the command returns.
 */
package net.mcreator.arda.procedures;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;

class ChunkDebugCommandTest {

	@Test
	void chunkDebugWritesTheGeneratorsCounters() throws Exception {
		Path dump = Path.of("chunk_debug.txt");
		// Removing an old dump first means the read finds only what this run wrote.
		Files.deleteIfExists(dump);
		TestGame.host().run("/chunkdebug");
		String text = Files.readString(dump);
		Files.delete(dump);
		assertTrue(text.startsWith("=== Sliced World Generator Debug Dump ==="), text);
		assertTrue(text.contains("generationQueue size: "), text);
	}
}
