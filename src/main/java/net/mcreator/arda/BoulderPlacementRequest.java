/*
 * Carries the fixed parameters of one boulder placement (world centre, radius, squish axis and
 * factor, two optional cutting planes, block mix, vine chance and seed) together with a mutable
 * lifecycle state and retry count. The parameter fields are final and set once in the constructor;
 * only state and retryCount change afterwards.
 */
package net.mcreator.arda;

import net.minecraft.server.level.ServerLevel;

/**
 * Один request на центр булыги.
 * Размещается в {@link BoulderPlacementSystem}, далее асинхронно.
 */
public class BoulderPlacementRequest {

    /**
     * BoulderPlacementSystem moves requests from PENDING to READY_TO_PLACE to PLACING, then to
     * PLACED or FAILED; a PLACING request is set back to PENDING when chunks are missing or locks
     * fail.
     */
    public enum State {
        PENDING,
        READY_TO_PLACE,
        PLACING,
        PLACED,
        FAILED
    }

    public final ServerLevel level;
    public final int worldCenterX, centerY, worldCenterZ;
    public final int radius, squishAxis;
    public final float squish;
    public final boolean chipped, chippedH;
    /**
     * An offset (dx,dy,dz) is cut away when dx*chipNX+dy*chipNY+dz*chipNZ exceeds chipD and
     * chipped is true; the H values act the same way under chippedH.
     */
    public final float chipNX, chipNY, chipNZ, chipD, chipHNX, chipHNY, chipHNZ, chipHD;
    public final int mixType;
    public final float vineChance;
    public final long randomSeed;

    private volatile State state = State.PENDING;
    /**
     * Zero makes the placement system retry after the short delay; any higher count uses the long
     * delay.
     */
    public volatile int retryCount = 0;

    public BoulderPlacementRequest(
            ServerLevel level,
            int worldCenterX, int centerY, int worldCenterZ,
            int radius, int squishAxis, float squish,
            boolean chipped, float chipNX, float chipNY, float chipNZ, float chipD,
            boolean chippedH, float chipHNX, float chipHNY, float chipHNZ, float chipHD,
            int mixType, float vineChance, long randomSeed) {
        this.level = level;
        this.worldCenterX = worldCenterX;
        this.centerY = centerY;
        this.worldCenterZ = worldCenterZ;
        this.radius = radius;
        this.squishAxis = squishAxis;
        this.squish = squish;
        this.chipped = chipped;
        this.chipNX = chipNX;
        this.chipNY = chipNY;
        this.chipNZ = chipNZ;
        this.chipD = chipD;
        this.chippedH = chippedH;
        this.chipHNX = chipHNX;
        this.chipHNY = chipHNY;
        this.chipHNZ = chipHNZ;
        this.chipHD = chipHD;
        this.mixType = mixType;
        this.vineChance = vineChance;
        this.randomSeed = randomSeed;
    }

    public State getState() {
        return state;
    }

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

    @Override
    public String toString() {
        return String.format("BoulderPlacementRequest{center=(%d,%d,%d), radius=%d, state=%s}",
                worldCenterX, centerY, worldCenterZ, radius, state);
    }
}
