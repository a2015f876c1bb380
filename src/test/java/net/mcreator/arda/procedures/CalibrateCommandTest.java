package net.mcreator.arda.procedures;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import example.ArdaExample;
import net.mcreator.arda.TestGame;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;

/** The calibration commands as the player types them in the example; their work runs on a thread of its own. */
class CalibrateCommandTest {
    private static final Pattern LOG = Pattern.compile("logs/(calibration_\\S+\\.log)");

    private final ArdaExample host = TestGame.host();

    /** The chat lines sent to the player from packet {@code from} on. */
    private List<String> chat(int from) {
        List<Packet<?>> sent = host.player.connection.sentPackets();
        return sent.subList(from, sent.size()).stream().filter(p -> p instanceof ClientboundSystemChatPacket)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    /** Runs the command line, waits for the command's worker thread (up to the time limit), ticks once and returns the log file. */
    private Path runUntil(String line, String thread, String done, long seconds) throws InterruptedException {
        int from = host.player.connection.sentPackets().size();
        host.run(line);
        Matcher m = LOG.matcher(String.join("\n", chat(from)));
        assertTrue(m.find(), "no start line: " + chat(from));
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(thread))
                t.join(seconds * 1000);
        // The worker's chat lines wait in the server's task queue.
        host.server.tickServer();
        assertTrue(chat(from).stream().anyMatch(s -> s.contains(done)), "no result line: " + chat(from));
        return Path.of("logs", m.group(1));
    }

    @Test
    void calibrateTreesWritesTheTableAndTheThreshold() throws Exception {
        Path log = runUntil("/calibratetrees 0.0025 8", "CalibrateTreesThread", "[CalibrateTrees] Готово", 120);
        String text = Files.readString(log);
        Files.delete(log);
        Matcher table = Pattern.compile("CLASSIC_PERLIN_PERCENTILES = \\{ (.*) \\};").matcher(text);
        assertTrue(table.find());
        String[] values = table.group(1).split(", ");
        assertEquals(101, values.length);
        for (int p = 1; p <= 100; p++)
            assertTrue(Float.parseFloat(values[p]) >= Float.parseFloat(values[p - 1]));
        // 8 species: each holds the top 12.5% of the area, so the threshold is percentile 88.
        assertTrue(text.contains("final float ZONE_THRESHOLD = " + values[88] + ";  // p88"), text);
        assertTrue(text.contains("// scale:     0.0025"));
    }

    /** The table is Java code to paste, so a server whose locale writes decimal commas still writes points. */
    @Test
    void calibrateOneNoiseWritesOnlyItsTable() throws Exception {
        Locale locale = Locale.getDefault();
        Path log;
        try {
            Locale.setDefault(Locale.forLanguageTag("ru-RU"));
            log = runUntil("/calibrate sharpness", "NoiseCalibrator", "[Calibrate] Готово!", 300);
        } finally {
            Locale.setDefault(locale);
        }
        String text = Files.readString(log);
        Files.delete(log);
        assertTrue(text.contains("// ---- SHARPNESS ----"));
        Matcher table = Pattern.compile("float\\[\\] (\\w+)_PERCENTILES = \\{ (.*) \\};").matcher(text);
        assertTrue(table.find());
        assertEquals("SHARPNESS", table.group(1));
        String[] values = table.group(2).split(", ");
        assertEquals(101, values.length);
        for (String value : values)
            assertTrue(value.matches("-?\\d+\\.\\d{5}f"), value);
        assertFalse(table.find(), "only the chosen noise");
    }

    @Test
    void argumentsOutOfRangeAndIncompleteCommandsAreRefused() {
        int from = host.player.connection.sentPackets().size();
        host.run("/calibratetrees 0.5 8");
        host.run("/calibratetrees 0.0025 65");
        host.run("/calibratetrees 0.0025");
        List<String> chat = chat(from);
        assertTrue(chat.contains("Double must not be more than 0.1, found 0.5"), chat.toString());
        assertTrue(chat.contains("Integer must not be more than 64, found 65"), chat.toString());
        assertEquals(1, chat.stream().filter(s -> s.startsWith("Unknown or incomplete command")).count(), chat.toString());
        assertTrue(chat.stream().noneMatch(s -> s.startsWith("[CalibrateTrees]")), "nothing started");
    }
}
