/*
 * Writes tagged, millisecond-stamped lines to logs/light_packet_verify.log under a game directory.
 * init empties the file and writes a session header. If log runs before init, the current working
 * directory is used instead. One lock serializes opening, writing, flushing and closing. Output is
 * buffered and not auto-flushed, so callers must call flush or close for lines to reach disk. Once
 * opening fails, logging stays off for the rest of the process.
 */
package net.mcreator.arda;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.concurrent.locks.ReentrantLock;

public final class VerifyLog {
    private static final String FILE_NAME = "light_packet_verify.log";
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Volatile so the unlocked null checks in log, flush and ensureInit see a writer opened on
     * another thread.
     */
    private static volatile PrintWriter writer;
    private static volatile boolean failed = false;

    private VerifyLog() {}

    public static void init(Path gameDir) {
        LOCK.lock();
        try {
            // Repeated init calls keep the open writer and do not truncate the file again.
            if (writer != null) return;
            Path logs = gameDir.resolve("logs");
            Files.createDirectories(logs);
            Path file = logs.resolve(FILE_NAME);
            writer = new PrintWriter(
                Files.newBufferedWriter(file, StandardOpenOption.CREATE,
                                                          StandardOpenOption.TRUNCATE_EXISTING,
                                                          StandardOpenOption.WRITE),
                false);
            writer.println("=== " + FILE_NAME + " session start " + Instant.now() + " ===");
            writer.flush();
        } catch (IOException e) {
            failed = true;
            System.err.println("[lightverify] FAILED to open " + FILE_NAME + ": " + e);
        } finally {
            LOCK.unlock();
        }
    }

    private static void ensureInit() {
        // After close sets writer back to null, the next log call reopens the file here, which
        // truncates it.
        if (writer != null || failed) return;
        init(Path.of("."));
    }

    public static void log(String tag, String msg) {
        if (failed) return;
        ensureInit();
        // A local copy is used because close may null the field, but it may still close this same
        // writer before the lock is taken.
        PrintWriter w = writer;
        if (w == null) return;
        LOCK.lock();
        try {
            w.print(System.currentTimeMillis());
            w.print(" [");
            w.print(tag);
            w.print("] ");
            w.print(msg);
            w.print('\n');
        } finally {
            LOCK.unlock();
        }
    }

    public static void flush() {
        PrintWriter w = writer;
        if (w == null) return;
        LOCK.lock();
        try { w.flush(); } finally { LOCK.unlock(); }
    }

    public static void close() {
        LOCK.lock();
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
                writer = null;
            }
        } finally {
            LOCK.unlock();
        }
    }
}
