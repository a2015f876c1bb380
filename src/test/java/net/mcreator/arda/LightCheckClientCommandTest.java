package net.mcreator.arda;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;

class LightCheckClientCommandTest {

	@Test
	void lightcheckIsAClientCommandThatLogsItsScan() throws Exception {
		Path log = Path.of("logs", "light_packet_verify.log");
		TestGame.host().run("tick");
		long before = Files.exists(log) ? Files.size(log) : 0;
		int messages = Minecraft.getInstance().player.messages.size();
		TestGame.host().run("/lightcheck");
		String written = Files.readString(log).substring((int) before);
		assertTrue(written.contains("[LIGHTCHECK_START]"));
		assertTrue(written.contains("[LIGHTCHECK_END] checkedSections="));
		assertTrue(Minecraft.getInstance().player.messages.get(messages).getString().startsWith("[lightcheck]"));
	}
}
