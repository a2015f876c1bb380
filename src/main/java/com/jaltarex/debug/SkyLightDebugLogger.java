/*
 * Appends timestamped sky-light search traces to a log file in the working directory. onBFSStart
 * numbers each run, onBFSEnd reports how long it took, and onSectionsChanged labels every changed
 * section's light layer as all 15, all 0 or mixed. The run counter is shared static state, so
 * section and end lines carry the number of the most recent start.
 */
package com.jaltarex.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.LongFunction;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

public class SkyLightDebugLogger {

    private static final Path LOG_FILE = Paths.get("BFS-debug.log");
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    private static long bfsStartTime = 0;
    private static long bfsCallCount = 0;

    private static void write(String message) {
        // Opens the file in append mode and closes it for each message, so nothing is buffered
        // between calls; an I/O failure only prints a stack trace.
        try (PrintWriter pw = new PrintWriter(new FileWriter(LOG_FILE.toFile(), true))) {
            pw.println("[" + LocalDateTime.now().format(FORMATTER) + "] " + message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void onBFSStart() {
        bfsStartTime = System.nanoTime();
        bfsCallCount++;
        write("[BFS #" + bfsCallCount + "] START");
    }

    public static void onBFSEnd(long elapsedNs) {
        // Converts nanoseconds to whole microseconds by integer division, e.g. 2,345,678 ns is
        // logged as 2345 µs.
        write("[BFS #" + bfsCallCount + "] END | time: " + (elapsedNs / 1000) + " µs");
    }

    public static void onSectionsChanged(Iterable<Long> changedSections, LongFunction<DataLayer> layerGetter) {
        for (long sectionKey : changedSections) {
            SectionPos pos = SectionPos.of(sectionKey);
            DataLayer layer = layerGetter.apply(sectionKey);

            // A missing layer is logged and skipped rather than scanned.
            if (layer == null) {
                write("  [BFS #" + bfsCallCount + "] " + pos + " -> DataLayer=null");
                continue;
            }

            boolean allMax = true;
            boolean allZero = true;

            // Walks the 16×16×16 values and stops as soon as both flags are false, since the
            // result can only be MIXED from then on.
            outer:
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        int val = layer.get(x, y, z);
                        if (val != 15) allMax = false;
                        if (val != 0) allZero = false;

                        if (!allMax && !allZero) {
                            break outer;
                        }
                    }
                }
            }

            // A layer where any value is neither 15 nor 0, or which holds both, ends as MIXED.
            String state = allMax ? "ALL_15" : (allZero ? "ALL_0" : "MIXED");
            write("  [BFS #" + bfsCallCount + "] " + pos + " -> " + state);
        }
    }

    public static void onError(Exception e) {
        write("[BFS ERROR] " + e.getMessage());
    }
}
