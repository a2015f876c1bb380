/*
 * Keeps one ReentrantReadWriteLock per chunk and hands out read and write holds that wait at most
 * 50 ms, so a caller gets false instead of blocking when another thread has the chunk. Beside each
 * lock it records who holds it: the thread name plus the call sites inside the mod's own package.
 * These records are only used to write one line to a log file when a write attempt times out and
 * debug logging is on. readLockAllOrNone builds all-or-nothing read holds over a list of chunks.
 * Each successful lock must be released on the same thread by the matching unlock.
 */
package net.mcreator.arda.procedures;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.world.level.ChunkPos;

public class ChunkLockRegistry {
    /**
     * Keyed by ChunkPos.toLong(). An entry stays until remove or cleanup deletes it.
     */
    private static final ConcurrentHashMap<Long, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();

    public static ReentrantReadWriteLock get(ChunkPos pos) {
        // computeIfAbsent is atomic on a ConcurrentHashMap, so threads asking for the same chunk
        // at the same moment get the same lock instance.
        return locks.computeIfAbsent(pos.toLong(), k -> new ReentrantReadWriteLock());
    }

    // Пытается взять WriteLock, ожидая не дольше 50 мс
    public static boolean writeLock(ChunkPos pos) {
        try {
            // A thread that already holds this write lock gets it again at once because the lock
            // is reentrant. A thread holding only the read lock cannot upgrade it, so that call
            // waits out the 50 ms and returns false.
            boolean acquired = get(pos).writeLock().tryLock(50, TimeUnit.MILLISECONDS);
            // The holder is recorded only on success. A reentrant acquire overwrites the record
            // with the latest caller.
            if (acquired) writeHolders.put(pos.toLong(), captureHolder());
            else logLockFail(pos);
            return acquired;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up can still see it. Returning false
            // tells the caller that no lock is held.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void writeUnlock(ChunkPos pos) {
        ReentrantReadWriteLock lock = locks.get(pos.toLong());
        // Does nothing if the current thread does not hold the write lock, or if remove or cleanup
        // has already dropped the lock. This avoids an IllegalMonitorStateException.
        if (lock != null && lock.isWriteLockedByCurrentThread()) {
            lock.writeLock().unlock();
            writeHolders.remove(pos.toLong());
        }
    }

    public static boolean readLock(ChunkPos pos) {
        try {
            boolean acquired = get(pos).readLock().tryLock(50, TimeUnit.MILLISECONDS);
            // Each successful read hold appends one entry to the chunk's copy-on-write list, so
            // the failure logger can iterate over it while readers add entries.
            if (acquired) readHolders.computeIfAbsent(pos.toLong(), k -> new CopyOnWriteArrayList<>()).add(captureHolder());
            return acquired;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void readUnlock(ChunkPos pos) {
        ReentrantReadWriteLock lock = locks.get(pos.toLong());
        if (lock != null) {
            try {
                // Throws IllegalMonitorStateException if this thread holds no read lock. The catch
                // below swallows it and also skips the holder cleanup.
                lock.readLock().unlock();
                // Удаляем записи текущего потока из списка держателей
                List<String> holders = readHolders.get(pos.toLong());
                if (holders != null) {
                    String self = Thread.currentThread().getName();
                    // Entries are matched by prefix because captureHolder starts each one with the
                    // thread name. All of this thread's entries for the chunk go at once.
                    holders.removeIf(h -> h.startsWith(self));
                    if (holders.isEmpty()) readHolders.remove(pos.toLong());
                }
            } catch (IllegalMonitorStateException ignored) { }
        }
    }

    // Захватывает read-lock для каждого ChunkPos из списка по порядку.
    // Возвращает true только если ВСЕ локи захвачены. Если хотя бы один не взяли — отпускает
    // уже взятые и возвращает false.
    public static boolean readLockAllOrNone(java.util.List<ChunkPos> positions) {
        // Tracks only the positions already locked, so a rollback releases exactly those. For
        // example, with [A, B, C], if A and B succeed and C times out, A and B are unlocked and
        // the method returns false.
        java.util.List<ChunkPos> acquired = new java.util.ArrayList<>(positions.size());
        for (ChunkPos pos : positions) {
            if (readLock(pos)) {
                acquired.add(pos);
            } else {
                for (ChunkPos toRelease : acquired) {
                    readUnlock(toRelease);
                }
                return false;
            }
        }
        return true;
    }

    // Снимает read-lock со всех позиций, взятых ранее через readLockAllOrNone.
    public static void readUnlockAll(java.util.List<ChunkPos> positions) {
        // Use this only with the same list for which readLockAllOrNone returned true. Otherwise
        // readUnlock hits positions this thread never locked.
        for (ChunkPos pos : positions) {
            readUnlock(pos);
        }
    }

    /**
     * Chunk key mapped to the description of the last thread that took the write lock. It is read
     * only by logLockFail.
     */
    private static final ConcurrentHashMap<Long, String> writeHolders = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Long, java.util.List<String>> readHolders = new ConcurrentHashMap<>();

    /**
     * Builds a description such as "Worker @ Foo.bar:42 Baz.run:10", made of the thread name and
     * then each stack frame whose class name contains "mcreator.arda".
     */
    private static String captureHolder() {
        Thread t = Thread.currentThread();
        StringBuilder sb = new StringBuilder().append(t.getName()).append(" @ ");
        for (StackTraceElement el : t.getStackTrace()) {
            if (el.getClassName().contains("mcreator.arda")) {
                // Appends only the simple class name, which is the text after the last dot.
                sb.append(el.getClassName(), el.getClassName().lastIndexOf('.') + 1, el.getClassName().length())
                  .append(".").append(el.getMethodName()).append(":").append(el.getLineNumber()).append(" ");
            }
        }
        // trim removes the trailing space left by the last frame.
        return sb.toString().trim();
    }

    private static void logLockFail(ChunkPos pos) {
        // Called only for failed write attempts. A failed read attempt is not logged.
        if (!net.mcreator.arda.ArdaConfig.isDebugLoggingEnabled()) return;
        long key = pos.toLong();
        // These maps are read without taking the lock, so the holders shown may have changed by
        // the time the line is written.
        String writeHolder = writeHolders.getOrDefault(key, "none");
        java.util.List<String> readers = readHolders.getOrDefault(key, java.util.List.of());
        String caller = captureHolder();
        // Opens the file in append mode, relative to the process working directory, once per
        // failure. Any I/O error is ignored.
        try (java.io.FileWriter fw = new java.io.FileWriter("chunk_lock_fail.log", true);
             java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
            pw.println("FAIL " + pos.x + "," + pos.z
                    + " | caller: " + caller
                    + " | writeHolder: " + writeHolder
                    + " | readers(" + readers.size() + "): " + readers);
        } catch (Exception ignored) { }
    }

    // Вызывать при выгрузке чанка, чтобы не копить записи
    public static void remove(ChunkPos pos) {
        // Only the lock entry is removed, and the holder maps are left as they are. A later get
        // for this chunk creates a new, separate lock.
        locks.remove(pos.toLong());
    }

    /** Clears all locks. */
    public static void cleanup() {
        // Clears the lock map only. writeHolders and readHolders keep their entries.
        locks.clear();
    }
}
