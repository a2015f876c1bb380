/*
 * Maps world Y coordinates onto 32-block vertical slices and keeps one byte flag per slice in each
 * instance. Callers turn a Y into an index with the static helpers, then query or set that slice's
 * flag, or export and replace the whole flag array.
 */
package net.mcreator.arda.procedures;

import java.util.Arrays;

public class VerticalSliceTrackerProcedure {
    private static final int WORLD_HEIGHT = 4064;
    private static final int SLICE_HEIGHT = 32;
    private static final int TOTAL_SLICES = WORLD_HEIGHT / SLICE_HEIGHT; // 127 slices
    
    // One byte per slice, 1 once the slice has been generated
    private byte[] generatedSlices = new byte[TOTAL_SLICES];
    
    public VerticalSliceTrackerProcedure() {
        Arrays.fill(generatedSlices, (byte) 0);
    }
    
    /**
     * Shifts by 2032, half of WORLD_HEIGHT, so Y from -2032 to 2031 maps to indices 0..126; for
     * example Y=0 gives 2032/32 = slice 63.
     */
    public static int getSliceIndex(int worldY) {
        return (worldY + 2032) / SLICE_HEIGHT;
    }
    
    public static int getSliceMinY(int sliceIndex) {
        return (sliceIndex * SLICE_HEIGHT) - 2032;
    }
    
    public static int getSliceMaxY(int sliceIndex) {
        return getSliceMinY(sliceIndex) + SLICE_HEIGHT - 1;
    }
    
    public boolean isSliceGenerated(int sliceIndex) {
        if (sliceIndex < 0 || sliceIndex >= TOTAL_SLICES) return false;
        return generatedSlices[sliceIndex] == 1;
    }
    
    public void markSliceGenerated(int sliceIndex) {
        if (sliceIndex >= 0 && sliceIndex < TOTAL_SLICES) {
            generatedSlices[sliceIndex] = 1;
        }
    }
    
    /**
     * Returns the live array, so writes through it change this tracker's state.
     */
    public byte[] getGeneratedSlices() {
        return generatedSlices;
    }
    
    /**
     * Arrays of any other length are silently ignored.
     */
    public void setGeneratedSlices(byte[] slices) {
        if (slices.length == TOTAL_SLICES) {
            this.generatedSlices = slices;
        }
    }
}
