/*
 * Keeps public counters for section fill, read and resize events, and appends diagnostic lines to
 * a log file that the static initializer truncates when the class loads. Each public method other
 * than log itself first checks the debug-logging option and returns without counting or writing
 * when it is off. log also drops messages if the file could not be opened. printSummary writes the
 * counters back into the same file, so its totals cover every counted call since class load.
 */
package net.mcreator.arda;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.util.BitStorage;

/**
 * Diagnostic logging and counters for section fill/read operations.
 * Logs to arda_diagnostics.log.
 *
 * Enabled only when debug logging is turned on in ArdaConfig.
 */
public class ArdaDiagnostics {

    private static final String LOG_FILE = "arda_diagnostics.log";
    /**
     * Set once in the static initializer; stays null if opening failed, and log then discards
     * every message.
     */
    private static volatile PrintWriter writer = null;
    /**
     * Guards writer so lines from concurrent callers don't interleave.
     */
    private static final Object writeLock = new Object();

    // Counters
    public static final AtomicLong fillSectionCalls = new AtomicLong(0);
    /**
     * Success plus fallback always equals fillSectionCalls, since logFillSection raises exactly
     * one of them per counted call.
     */
    public static final AtomicLong fillSectionSuccess = new AtomicLong(0);
    public static final AtomicLong fillSectionFallback = new AtomicLong(0);
    public static final AtomicLong readSectionCalls = new AtomicLong(0);
    public static final AtomicLong readSectionSuccess = new AtomicLong(0);
    public static final AtomicLong onResizeCalls = new AtomicLong(0);
    public static final AtomicLong intArraysCreated = new AtomicLong(0);
    public static final AtomicLong intArraysTotalBytes = new AtomicLong(0);

    // Bits distribution: bits -> count
    public static final ConcurrentHashMap<Integer, AtomicLong> bitDistribution = new ConcurrentHashMap<>();

    static {
        try {
            Path logPath = Paths.get(LOG_FILE);
            writer = new PrintWriter(new BufferedWriter(new FileWriter(logPath.toFile(), false))); // truncate on start
            log("=== ArdaDiagnostics started: " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + " ===");
        } catch (IOException e) {
            // The failure is reported on stderr only when debug logging is on.
            if (ArdaConfig.isDebugLoggingEnabled()) System.err.println("[ArdaDiagnostics] Failed to open log: " + e.getMessage());
        }
    }

    public static void log(String message) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        if (writer == null) return;
        synchronized (writeLock) {
            writer.println(message);
            writer.flush();
        }
    }

    public static void logFillSection(boolean success, int uniqueBlocks, int bits, int sectionIndex) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        fillSectionCalls.incrementAndGet();
        if (success) {
            fillSectionSuccess.incrementAndGet();
            // Keyed by bit width; computeIfAbsent creates the counter the first time a width is
            // seen.
            bitDistribution.computeIfAbsent(bits, k -> new AtomicLong(0)).incrementAndGet();
            // Estimate packed storage size: 4096 entries at the given bit width
            long longs = (long)Math.ceil(4096.0 * bits / 64.0);
            // The size estimate rounds the long count up: at 5 bits, 4096 × 5 / 64 = 320 longs,
            // added as 2560 bytes; at 0 bits no bytes are added, yet the array counter still
            // rises.
            intArraysCreated.incrementAndGet();
            intArraysTotalBytes.addAndGet(longs * 8L);
        } else {
            fillSectionFallback.incrementAndGet();
            log("[DIAG] fillSection FALLBACK: section=" + sectionIndex + " unique=" + uniqueBlocks + " bits=" + bits);
        }
    }

    public static void logReadSection(boolean success) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        readSectionCalls.incrementAndGet();
        if (success) readSectionSuccess.incrementAndGet();
        else log("[DIAG] readSection FAILED");
    }

    public static void logOnResize(int bits, String context) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        // The number in each line is the running total returned by this same increment.
        long count = onResizeCalls.incrementAndGet();
        log("[DIAG] onResize #" + count + " bits=" + bits + " ctx=" + context);
        // Log stack for the first three init_biomes resizes
        if (context.equals("init_biomes") && initBiomesStackCount.incrementAndGet() <= 3) {
            // The stack counter rises only for init_biomes, because && skips the increment
            // otherwise, so other contexts never use up the three dumps.
            StringBuilder sb = new StringBuilder("[DIAG] init_biomes stack:\n");
            // The printed stack begins with getStackTrace and this method before the caller's
            // frames.
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                sb.append("  at ").append(e).append("\n");
            }
            log(sb.toString());
        }
    }

    /**
     * Declared below its use, but it is set during class initialization, which completes before
     * any outside call can reach logOnResize.
     */
    private static final AtomicLong initBiomesStackCount = new AtomicLong(0);

    public static void logInitResult(boolean success, String details) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        log("[DIAG] Reflection init: success=" + success + " " + details);
    }

    public static void logFillError(String error) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        log("[DIAG] fillSection ERROR: " + error);
    }

    public static void printSummary() {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        log("\n=== DIAGNOSTICS SUMMARY ===");
        log("fillSection calls:   " + fillSectionCalls.get());
        log("fillSection success: " + fillSectionSuccess.get());
        log("fillSection fallback:" + fillSectionFallback.get());
        log("readSection calls:   " + readSectionCalls.get());
        log("readSection success: " + readSectionSuccess.get());
        log("onResize total:      " + onResizeCalls.get());
        log("int[] created:       " + intArraysCreated.get());
        // Integer division truncates to whole kilobytes, e.g. 2560 bytes shows as 2 KB.
        log("int[] total bytes:   " + intArraysTotalBytes.get() / 1024 + " KB");
        log("bits distribution:");
        // Widths print in the map's iteration order, not sorted.
        bitDistribution.forEach((bits, count) -> log("  bits=" + bits + " count=" + count.get()));
        log("===========================\n");
    }

    /**
     * Dump the structure of a container's data for reflection verification.
     */
    public static void dumpContainerStructure(Object container, String label) {
        if (!ArdaConfig.isDebugLoggingEnabled()) return;
        try {
            log("[DIAG] Container structure: " + label);
            // A null container throws here, and the catch reports it as a failed dump.
            Class<?> cls = container.getClass();

            // Only fields declared by the runtime class itself are listed, not inherited ones.
            for (Field f : cls.getDeclaredFields()) {
                // setAccessible or get can throw, for example on module-encapsulated classes; the
                // catch turns the first failure into one log line and ends the dump.
                f.setAccessible(true);
                Object val = f.get(container);
                log("  field=" + f.getName() + " type=" + f.getType().getSimpleName() + " value=" + (val != null ? val.getClass().getSimpleName() : "null"));

                // A value whose class is simply named Data has its own fields listed one level
                // deeper, with the size of any BitStorage among them.
                if (val != null && val.getClass().getSimpleName().equals("Data")) {
                    for (Field df : val.getClass().getDeclaredFields()) {
                        df.setAccessible(true);
                        Object dval = df.get(val);
                        log("    data." + df.getName() + " = " + (dval != null ? dval.getClass().getSimpleName() : "null"));
                        if (dval instanceof BitStorage) {
                            log("      .size=" + ((BitStorage) dval).getSize());
                        }
                    }
                }
            }
        } catch (Exception e) {
            log("[DIAG] dumpContainerStructure failed: " + e.getMessage());
        }
    }
}
