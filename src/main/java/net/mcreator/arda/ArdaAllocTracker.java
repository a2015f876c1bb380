/*
 * Counts objects by type label as callers register them with born. It learns of their collection
 * through phantom references drained on a daemon thread, so alive counts fall again without any
 * explicit release call. Every hundredth registration per type also records its call stack, and
 * those stacks keep their own alive and died counts. A second daemon thread runs snapshot every
 * second, writing a per-type table, several generation and placement queue sizes, and the sampled
 * stacks to a log file truncated at class load. The per-second counters are shared by born, the
 * drainer and snapshot, which resets them after each report.
 */
package net.mcreator.arda;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;

/**
 * Tracks allocations using two mechanisms:
 *
 * 1. PhantomReference + ReferenceQueue — counts living objects by type.
 *    GC collection is detected automatically when referents die.
 *
 * 2. Stack trace sampling — captures stack trace every 100th object per type.
 *    frames[2..] skips getStackTrace() and born(), leaving the caller
 *    that registered the object.
 */
public class ArdaAllocTracker {

    // Living objects by type
    public static final ConcurrentHashMap<String, AtomicLong> alive = new ConcurrentHashMap<>();
    // Total born by type (never decremented)
    public static final ConcurrentHashMap<String, AtomicLong> created = new ConcurrentHashMap<>();
    // Creations per second (reset every snapshot)
    public static final ConcurrentHashMap<String, AtomicLong> createdLastSec = new ConcurrentHashMap<>();
    // Deaths per second (reset every snapshot)
    public static final ConcurrentHashMap<String, AtomicLong> diedLastSec = new ConcurrentHashMap<>();
    // Approximate bytes by type
    public static final ConcurrentHashMap<String, AtomicLong> totalBytes = new ConcurrentHashMap<>();

    // ── Stack trace sampling ──────────────────────────────────────────────────
    // Capture stack trace every Nth object per type to limit overhead
    private static final int SAMPLE_EVERY = 100;
    /**
     * Per-type registration count that exists only to drive the modulo test in born that picks
     * sampled calls.
     */
    private static final ConcurrentHashMap<String, AtomicLong> sampleCounter = new ConcurrentHashMap<>();

    // Hashable wrapper for StackTraceElement[]
    private static final class StackKey {
        final StackTraceElement[] frames;
        /**
         * The hash is computed once because the same key is looked up again on every death of a
         * sampled object.
         */
        private final int hash;
        StackKey(StackTraceElement[] frames) {
            this.frames = frames;
            this.hash = Arrays.hashCode(frames);
        }
        /**
         * Equality compares frame by frame, so two births from the same call path share one
         * StackStat.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StackKey)) return false;
            return Arrays.equals(frames, ((StackKey) o).frames);
        }
        @Override public int hashCode() { return hash; }
    }

    // For snapshot display: StackKey → StackStat
    private static final class StackStat {
        /**
         * Counts only sampled objects, so it is roughly one hundredth of the type's total alive
         * count.
         */
        final AtomicLong alive = new AtomicLong(0);
        final AtomicLong died  = new AtomicLong(0);
    }

    // type → (stackKey → counts)
    private static final ConcurrentHashMap<String, ConcurrentHashMap<StackKey, StackStat>> birthStacks
        = new ConcurrentHashMap<>();

    // ── Phantom references ────────────────────────────────────────────────────
    private static final ReferenceQueue<Object> refQueue = new ReferenceQueue<>();

    /**
     * Links a phantom reference back to the type and stack its object was counted under, so the
     * drainer can undo the right counters.
     */
    private static final class RefMeta {
        final String type;
        final StackKey stackKey; // null if this object wasn't sampled
        RefMeta(String type, StackKey stackKey) { this.type = type; this.stackKey = stackKey; }
    }

    /**
     * Holding each PhantomReference as a key keeps the reference object itself reachable; a
     * reference object that is collected is never enqueued, so its referent's death would go
     * uncounted. Entries are removed only by the drainer.
     */
    private static final ConcurrentHashMap<PhantomReference<?>, RefMeta> refToMeta = new ConcurrentHashMap<>();

    // ── Output ────────────────────────────────────────────────────────────────
    private static volatile PrintWriter allocWriter = null;
    /**
     * Serialises each report's write to allocWriter.
     */
    private static final Object logLock = new Object();
    private static volatile long snapshotIndex = 0;

    /**
     * Daemon threads don't keep the JVM running, so the tracker never holds up shutdown.
     */
    private static final ScheduledExecutorService scheduler =
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "arda-alloc-tracker");
            t.setDaemon(true);
            return t;
        });

    static {
        try {
            allocWriter = new PrintWriter(new BufferedWriter(
                new FileWriter(Paths.get("arda_alloc.log").toFile(), false)));
            allocWriter.println("=== ArdaAllocTracker started: " +
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + " ===");
            allocWriter.println("=== Stack sampling: every " + SAMPLE_EVERY + "th object per type ===");
            allocWriter.flush();
        } catch (IOException e) {
            System.err.println("[ArdaAllocTracker] Failed to open log: " + e.getMessage());
        }

        // Drain phantom reference queue — detect GC automatically
        Thread gcDrainer = new Thread(() -> {
            // The 100 ms timeout on remove lets the loop recheck the interrupt flag instead of
            // blocking indefinitely.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    PhantomReference<?> ref = (PhantomReference<?>) refQueue.remove(100);
                    if (ref != null) {
                        // Removing the mapping both fetches the metadata and drops the reference,
                        // so the map doesn't fill with dead entries.
                        RefMeta meta = refToMeta.remove(ref);
                        if (meta != null) {
                            alive.computeIfAbsent(meta.type, k -> new AtomicLong(0)).decrementAndGet();
                            diedLastSec.computeIfAbsent(meta.type, k -> new AtomicLong(0)).incrementAndGet();

                            // Only sampled objects carry a stack key, so unsampled deaths change
                            // the per-type counters alone.
                            if (meta.stackKey != null) {
                                ConcurrentHashMap<StackKey, StackStat> typeStacks = birthStacks.get(meta.type);
                                if (typeStacks != null) {
                                    StackStat stat = typeStacks.get(meta.stackKey);
                                    if (stat != null) {
                                        stat.alive.decrementAndGet();
                                        stat.died.incrementAndGet();
                                    }
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // Restores the flag cleared by the exception so the while condition ends the
                    // loop.
                    Thread.currentThread().interrupt();
                }
            }
        }, "arda-gc-drainer");
        gcDrainer.setDaemon(true);
        gcDrainer.start();

        // The first snapshot runs one second after class load and then every second, so when only
        // the scheduler calls snapshot the per-second columns each cover about one second.
        scheduler.scheduleAtFixedRate(ArdaAllocTracker::snapshot, 1, 1, TimeUnit.SECONDS);
    }

    // ── API ───────────────────────────────────────────────────────────────────

    public static void born(Object obj, String type, long bytes) {
        // Every per-type counter is created lazily, so a type appears in the snapshot from its
        // first registration.
        alive.computeIfAbsent(type, k -> new AtomicLong(0)).incrementAndGet();
        created.computeIfAbsent(type, k -> new AtomicLong(0)).incrementAndGet();
        createdLastSec.computeIfAbsent(type, k -> new AtomicLong(0)).incrementAndGet();
        // A zero or negative size leaves totalBytes untouched; the two-argument overload relies on
        // this.
        if (bytes > 0) totalBytes.computeIfAbsent(type, k -> new AtomicLong(0)).addAndGet(bytes);

        // Sampled stack trace capture
        long callIndex = sampleCounter.computeIfAbsent(type, k -> new AtomicLong(0)).incrementAndGet();
        StackKey stackKey = null;
        // With SAMPLE_EVERY at 100, the 100th, 200th, 300th… registration of a type is sampled,
        // never the first.
        if (callIndex % SAMPLE_EVERY == 0) {
            StackTraceElement[] raw = Thread.currentThread().getStackTrace();
            // [0]=getStackTrace [1]=born [2..]=actual caller
            StackTraceElement[] frames = Arrays.copyOfRange(raw, 2, raw.length);
            stackKey = new StackKey(frames);
            ConcurrentHashMap<StackKey, StackStat> typeStacks =
                birthStacks.computeIfAbsent(type, k -> new ConcurrentHashMap<>());
            // A sampled object raises its stack's alive count here; the drainer lowers it and
            // raises died once the object is collected.
            typeStacks.computeIfAbsent(stackKey, k -> new StackStat()).alive.incrementAndGet();
        }

        // The reference never hands obj back, so registering does not keep obj alive; it reaches
        // the queue after the collector finds obj unreachable.
        PhantomReference<Object> ref = new PhantomReference<>(obj, refQueue);
        refToMeta.put(ref, new RefMeta(type, stackKey));
    }

    /**
     * Registers without a byte estimate, so this object adds nothing to the BYTES column.
     */
    public static void born(Object obj, String type) {
        born(obj, type, 0);
    }

    // ── Snapshot ──────────────────────────────────────────────────────────────

    public static void snapshot() {
        // When the log could not be opened, snapshot returns before resetting anything, so the
        // per-second counters keep accumulating.
        if (allocWriter == null) return;
        // Numbers each report block in the log.
        long idx = ++snapshotIndex;

        StringBuilder sb = new StringBuilder();
        sb.append("\n--- SNAPSHOT #").append(idx).append(" ---\n");
        sb.append(String.format("%-42s %8s %8s %8s %8s %12s%n",
            "TYPE", "ALIVE", "+/sec", "-/sec", "TOTAL", "BYTES(KB)"));

        alive.entrySet().stream()
            // Each count is read once before sorting, so the order cannot change while it sorts.
            .map(e -> Map.entry(e.getKey(), new AtomicLong(e.getValue().get())))
            .sorted((a, b) -> Long.compare(b.getValue().get(), a.getValue().get()))
            .forEach(e -> {
                String type = e.getKey();
                long aliveN = e.getValue().get();
                // getOrDefault with a fresh counter reads zero for a type that has no entry,
                // without adding one to the map.
                long totalCreated = created.getOrDefault(type, new AtomicLong(0)).get();
                // getAndSet(0) reads and resets in one atomic step, so a birth or death recorded
                // during the snapshot counts toward the next interval instead of being lost.
                long cSec = createdLastSec.getOrDefault(type, new AtomicLong(0)).getAndSet(0);
                long dSec = diedLastSec.getOrDefault(type, new AtomicLong(0)).getAndSet(0);
                long bytes = totalBytes.getOrDefault(type, new AtomicLong(0)).get();
                // Bytes are shown in whole kilobytes by integer division, e.g. 5000 bytes prints
                // as 4.
                sb.append(String.format("%-42s %8d %8d %8d %8d %12d%n",
                    type, aliveN, cSec, dSec, totalCreated, bytes / 1024));
            });

        // ── Queue & Set stats ─────────────────────────────────────────────────
        try {
            // Any exception from the queue-size getters is caught and written as one error line,
            // so the stack section still follows.
            sb.append("\n--- QUEUES ---\n");
            sb.append(String.format("%-42s %8s%n", "QUEUE/SET", "SIZE"));
            appendQueue(sb, "generationQueue",
                SlicedWorldGeneratorProcedure.getGenerationQueueSize());
            appendQueue(sb, "readyForFeatures",
                SlicedWorldGeneratorProcedure.getReadyForFeaturesSize());
            appendQueue(sb, "pendingUpdates",
                SlicedWorldGeneratorProcedure.getPendingUpdatesSize());
            appendQueue(sb, "chunksInTerrainQ",
                SlicedWorldGeneratorProcedure.getChunksInTerrainQueueSize());
            appendQueue(sb, "chunksInFeaturesQ",
                SlicedWorldGeneratorProcedure.getChunksInFeaturesQueueSize());
            appendQueue(sb, "chunksWithFeatures",
                SlicedWorldGeneratorProcedure.getChunksWithFeaturesSize());
            appendQueue(sb, "chunksWithStructures",
                SlicedWorldGeneratorProcedure.getChunksWithStructuresSize());
            appendQueue(sb, "chunksBeingModified",
                SlicedWorldGeneratorProcedure.getChunksBeingModifiedSize());
            appendQueue(sb, "chunksWithPendingLight",
                SlicedWorldGeneratorProcedure.getChunksWithPendingLightSize());
            appendQueue(sb, "sps.pendingRequests",
                StructurePlacementSystem.getPendingRequestsSize());
            appendQueue(sb, "sps.readyToPlace",
                StructurePlacementSystem.getReadyToPlaceSize());
            appendQueue(sb, "sps.placingKeys",
                StructurePlacementSystem.getPlacingKeysSize());
        } catch (Exception ex) {
            sb.append("  [queue stats error: ").append(ex.getMessage()).append("]\n");
        }

        // ── Stack trace sampling ──────────────────────────────────────────────
        sb.append("\n--- BIRTH STACKS (sampled every ").append(SAMPLE_EVERY).append("th object) ---\n");

        // Types are ordered by the sum of the alive counts of their sampled stacks, highest first;
        // each sum is computed once before sorting.
        birthStacks.entrySet().stream()
            .map(t -> Map.entry(t, t.getValue().values().stream().mapToLong(s -> s.alive.get()).sum()))
            .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
            .map(Map.Entry::getKey)
            .forEach(typeEntry -> {
                String type = typeEntry.getKey();
                ConcurrentHashMap<StackKey, StackStat> stacks = typeEntry.getValue();

                sb.append("\n  [").append(type).append("]\n");
                sb.append(String.format("  %-8s %-8s  %s%n", "ALIVE", "DIED", "STACK"));

                // Within a type, stacks are ordered by their current alive count, highest first.
                stacks.entrySet().stream()
                    .map(s -> Map.entry(s, s.getValue().alive.get()))
                    .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                    .map(Map.Entry::getKey)
                    .forEach(stackEntry -> {
                        StackStat stat = stackEntry.getValue();
                        StackTraceElement[] frames = stackEntry.getKey().frames;

                        // A stack whose objects have all been collected still prints, showing
                        // alive 0 and its died total.
                        sb.append(String.format("  %-8d %-8d%n", stat.alive.get(), stat.died.get()));
                        for (StackTraceElement frame : frames) {
                            sb.append("    at ").append(frame.toString()).append('\n');
                        }
                        sb.append('\n');
                    });
            });

        // The whole report is built first and written under the lock in one print, so blocks from
        // overlapping calls don't interleave.
        synchronized (logLock) {
            allocWriter.print(sb);
            allocWriter.flush();
        }
    }

    private static void appendQueue(StringBuilder sb, String name, int size) {
        sb.append(String.format("%-42s %8d%n", name, size));
    }
}
