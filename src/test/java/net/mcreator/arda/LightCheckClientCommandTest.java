/*
 * Moves the player into Middle-earth, lets 100 ticks pass, runs /lightcheck, then reads only the
 * part of the light verification log written by that run. It expects a start marker, at least one
 * result, an end line that does not report zero checked sections, and a chat reply starting with
 * "[lightcheck]". The finally block returns the player to the overworld.
 */
package net.mcreator.arda;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

class LightCheckClientCommandTest {

	@Test
	void lightcheckChecksTheSlicesGeneratedAroundThePlayer() throws Exception {
		Path log = Path.of("logs", "light_packet_verify.log");
		try {
			TestGame.moveTo(TestGame.level("arda:middle_earth"), 8.5, 90, 8.5);
			TestGame.host().run("tick 100");
			// The log's size before the command marks where this run's output begins. A missing
			// log counts as 0.
			long before = Files.exists(log) ? Files.size(log) : 0;
			int messages = Minecraft.getInstance().player.messages.size();
			TestGame.host().run("/lightcheck");
			String written = Files.readString(log).substring((int) before);
			assertTrue(written.contains("[LIGHTCHECK_START]"));
			// The slice flags reach the client's chunks with them, so generated sections are checked.
			assertTrue(written.contains("[LIGHTCHECK_RESULT]"));
			// On failure, the message shows the end line and everything after it.
			assertFalse(written.contains("[LIGHTCHECK_END] checkedSections=0 "), written.substring(written.indexOf("[LIGHTCHECK_END]")));
			// The first chat message added after the earlier count must be the command's reply.
			assertTrue(Minecraft.getInstance().player.messages.get(messages).getString().startsWith("[lightcheck]"));
		} finally {
			TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}
}
