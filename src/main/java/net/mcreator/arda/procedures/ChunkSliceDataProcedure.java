package net.mcreator.arda.procedures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.Arrays;
import java.util.List;

/**
 * Per-chunk generation record with one byte per Y slice and three flags, saved and loaded through
 * CODEC.
 */
public class ChunkSliceDataProcedure {
    /**
     * Converts between the saved list of bytes and byte[]. Decoding builds a new array, and
     * encoding boxes every byte.
     */
    public static final MapCodec<ChunkSliceDataProcedure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BYTE.listOf().xmap(
                    list -> {
                        byte[] array = new byte[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            array[i] = list.get(i);
                        }
                        return array;
                    },
                    array -> {
                        Byte[] list = new Byte[array.length];
                        for (int i = 0; i < array.length; i++) {
                            list[i] = array[i];
                        }
                        return Arrays.asList(list);
                    }
            ).fieldOf("generated_slices").forGetter(ChunkSliceDataProcedure::getGeneratedSlices),
            //  Structure flags (optional, default false)
            Codec.BOOL.optionalFieldOf("features_generated", false)
                    .forGetter(ChunkSliceDataProcedure::isFeaturesGenerated),
            Codec.BOOL.optionalFieldOf("fully_generated", false)
                    .forGetter(ChunkSliceDataProcedure::isFullyGenerated),
            // Optional; saves without this field default to false.
            Codec.BOOL.optionalFieldOf("ever_sent", false)
                    .forGetter(ChunkSliceDataProcedure::wasEverSent)
    ).apply(instance, (slices, features, fully, sent) ->
            new ChunkSliceDataProcedure(slices, features, fully, sent)
    ));

    // Carries the slice bytes to the client's chunk, where /lightcheck reads them; the flags stay on the server.
    public static final StreamCodec<ByteBuf, ChunkSliceDataProcedure> STREAM_CODEC =
            ByteBufCodecs.BYTE_ARRAY.map(ChunkSliceDataProcedure::new, ChunkSliceDataProcedure::getGeneratedSlices);

    /**
     * Every array kept by this class has this length. Slice indices outside 0..253 are ignored by
     * the accessors.
     */
    private static final int TOTAL_SLICES = 254; // indices 0-253
    private byte[] generatedSlices; // 0 = not generated, 1 = generated
    private boolean featuresGenerated; //  Structures placed
    // volatile: may be written and read from different threads.
    private volatile boolean fullyGenerated; //   ALL generation complete (slices + features)

    // One-shot flag: set once the chunk's data has been sent.
    // volatile: may be written and read from different threads.
    private volatile boolean everSent;

    public ChunkSliceDataProcedure() {
        this.generatedSlices = new byte[TOTAL_SLICES];
        this.featuresGenerated = false;
        this.fullyGenerated = false;
        this.everSent = false;
        Arrays.fill(generatedSlices, (byte) 0);
    }

    public ChunkSliceDataProcedure(byte[] slices) {
        this(slices, false);
    }

    public ChunkSliceDataProcedure(byte[] slices, boolean featuresGenerated) {
        this(slices, featuresGenerated, false, false);
    }

    //  Full constructor used by the codec; a slice array of the wrong length is replaced with an empty one
    public ChunkSliceDataProcedure(byte[] slices, boolean featuresGenerated, boolean fullyGenerated, boolean everSent) {
        // A decoded array of any other length, such as 256 entries, loses all slice progress while
        // the three flags are still taken from the input. slices must not be null.
        if (slices.length == TOTAL_SLICES) {
            // The array is stored by reference, so later writes by the caller show up here.
            this.generatedSlices = slices;
        } else {
            this.generatedSlices = new byte[TOTAL_SLICES];
            Arrays.fill(generatedSlices, (byte) 0);
        }
        this.featuresGenerated = featuresGenerated;
        this.fullyGenerated = fullyGenerated;
        this.everSent = everSent;
    }

    public boolean isSliceGenerated(int sliceIndex) {
        if (sliceIndex < 0 || sliceIndex >= TOTAL_SLICES) return false;
        // Only the value 1 counts as generated. Any other byte read from a save reads as not
        // generated.
        return generatedSlices[sliceIndex] == 1;
    }

    public void markSliceGenerated(int sliceIndex) {
        if (sliceIndex >= 0 && sliceIndex < TOTAL_SLICES) {
            // Out-of-range indices are ignored without error.
            generatedSlices[sliceIndex] = 1;
        }
    }

    //  Structure flag accessors
    public boolean isFeaturesGenerated() {
        return featuresGenerated;
    }

    public void markFeaturesGenerated() {
        this.featuresGenerated = true;
    }

    // Called when ALL generation is finished (slices + features)
    public boolean isFullyGenerated() {
        return fullyGenerated;
    }

    public void markFullyGenerated() {
        this.fullyGenerated = true;
    }

    //  See field comment on `everSent`.
    public boolean wasEverSent() {
        return everSent;
    }

    public void markEverSent() {
        this.everSent = true;
    }

    public byte[] getGeneratedSlices() {
        // Returns the live internal array, so writing to it changes this record and what CODEC
        // saves.
        return generatedSlices;
    }
}
