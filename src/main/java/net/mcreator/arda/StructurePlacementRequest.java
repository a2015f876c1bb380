package net.mcreator.arda;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;

/**
 * ══════════════════════════════════════════════════════════════════════════
 * STRUCTURE PLACEMENT REQUEST — Mod Intern
 * ══════════════════════════════════════════════════════════════════════════
 *
 * Repräsentiert eine Anfrage zur Platzierung einer NBT-Struktur an einer
 * bestimmten Position mit einer bestimmten Rotation.
 *
 * <h2>State Machine</h2>
 * <pre>
 * PENDING → READY_TO_PLACE → PLACING → PLACED (or FAILED)
 * </pre>
 *
 * @see StructureRegistry
 */
public class StructurePlacementRequest {

    /**
     * State Machine für Request-Lifecycle.
     */
    public enum State {
        /** Request angelegt, noch nicht bereit zur Platzierung. */
        PENDING,
        /** Request ist bereit für die Platzierung. */
        READY_TO_PLACE,
        /** Request wird gerade in der Welt platziert. */
        PLACING,
        /** Struktur erfolgreich platziert. */
        PLACED,
        /** Platzierung mit Fehler abgebrochen. */
        FAILED
    }

    // ─────────────────────────────────────────────────────────────────
    // PLACEMENT FIELDS
    // ─────────────────────────────────────────────────────────────────

    /** Struktur-ID aus der {@link StructureRegistry} (z.B. "oak_small_3"). */
    public final String structureId;

    /** Endziel-Level für die Platzierung. */
    public final ServerLevel level;

    /** Ursprungsposition der Platzierung. */
    public final int originX;
    public final int originY;
    public final int originZ;

    /** Rotation, mit der die Struktur platziert wird. */
    public final Rotation rotation;

    // ─────────────────────────────────────────────────────────────────
    // MUTABLE FIELDS (Lifecycle)
    // ─────────────────────────────────────────────────────────────────

    /**
     * Aktueller Zustand im Lifecycle.
     */
    private volatile State state = State.PENDING;

    /**
     * Anzahl der Wiederholungsversuche.
     */
    public volatile int retryCount = 0;


    // ─────────────────────────────────────────────────────────────────
    // CONSTRUCTORS
    // ─────────────────────────────────────────────────────────────────

    /**
     * Erstelle neuen Request mit fester Rotation.
     *
     * @param structureId Struktur-ID
     * @param level Ziel-Level
     * @param originX X-Position
     * @param originY Y-Position
     * @param originZ Z-Position
     * @param rotation Rotation
     */
    public StructurePlacementRequest(
            String structureId,
            ServerLevel level,
            int originX, int originY, int originZ,
            Rotation rotation) {
        // Fields are final and set only here; after construction only state and retryCount change.
        this.structureId = structureId;
        this.level = level;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.rotation = rotation;
    }

    /**
     * Erstelle neuen Request mit randomisierter Rotation.
     *
     * @param structureId Struktur-ID
     * @param level Ziel-Level
     * @param originX X-Position
     * @param originY Y-Position
     * @param originZ Z-Position
     * @param random RandomSource for rotation randomization
     */
    public StructurePlacementRequest(
            String structureId,
            ServerLevel level,
            int originX, int originY, int originZ,
            RandomSource random) {
        // Draws exactly one value from random, so the caller's RandomSource advances one step per
        // request.
        this(structureId, level, originX, originY, originZ, randomRotation(random));
    }

    /** @deprecated Verwende Konstruktor mit RandomSource */
    @Deprecated
    public StructurePlacementRequest(
            String structureId,
            ServerLevel level,
            int originX, int originY, int originZ) {
        // Always uses Rotation.NONE; no randomness is involved in this form.
        this(structureId, level, originX, originY, originZ, Rotation.NONE);
    }

    /**
     * Erstelle neuen Request mit randomisierter Rotation (Legacy - use RandomSource constructor).
     *
     * @param structureId Struktur-ID
     * @param originX X-Position
     * @param originY Y-Position
     * @param originZ Z-Position
     * @param seed Seed für deterministische Rotation
     * @param originChunk Ursprungschunk (wird nicht verwendet)
     * @param level Ziel-Level
     * @deprecated Nutze Konstruktor mit RandomSource
     * @see StructurePlacementRequest#StructurePlacementRequest(String, ServerLevel, int, int, int, RandomSource)
     */
    @Deprecated
    public StructurePlacementRequest(
            String structureId,
            int originX, int originY, int originZ,
            long seed,
            ChunkPos originChunk,
            ServerLevel level) {
        // A fresh RandomSource from the seed makes the rotation repeatable: the same seed always
        // gives the same rotation. originChunk is not read.
        this(structureId, level, originX, originY, originZ, randomRotation(RandomSource.create(seed)));
    }

    /** Helper for random rotation from RandomSource. */
    public static Rotation randomRotation(RandomSource random) {
        // nextInt(4) yields 0 to 3, one per rotation, and default catches 3, so each of the four
        // rotations has the same chance.
        return switch (random.nextInt(4)) {
            case 0 -> Rotation.NONE;
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            default -> Rotation.COUNTERCLOCKWISE_90;
        };
    }

    // ─────────────────────────────────────────────────────────────────
    // STATE MANAGEMENT
    // ─────────────────────────────────────────────────────────────────

    public State getState() {
        return state;
    }

    /**
     * No transition check: any state may follow any other, including a step back to PENDING.
     * volatile makes the new value visible to other threads, but a get followed by a set from two
     * threads is not atomic.
     */
    public void setState(State state) {
        this.state = state;
    }

    public boolean isPending() {
        return state == State.PENDING;
    }

    public boolean isReadyToPlace() {
        return state == State.READY_TO_PLACE;
    }

    public boolean isPlacing() {
        return state == State.PLACING;
    }

    public boolean isPlaced() {
        return state == State.PLACED;
    }

    public boolean isFailed() {
        return state == State.FAILED;
    }

    // ─────────────────────────────────────────────────────────────────
    // UTILITY
    // ─────────────────────────────────────────────────────────────────

    @Override
    public String toString() {
        // state is read once here, so the string shows one snapshot even while another thread
        // changes it.
        return String.format(
                "StructurePlacementRequest{id='%s', pos=(%d,%d,%d), rotation=%s, state=%s}",
                structureId,
                originX, originY, originZ,
                rotation,
                state);
    }
}
