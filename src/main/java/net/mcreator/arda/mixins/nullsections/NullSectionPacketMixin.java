/*
 * During chunk packet building, swaps the shared empty section for a stub that serializes itself
 * as a fixed 8-byte empty section. The size pass and the write pass substitute the same stub, so
 * the buffer size computed first matches the bytes later written. If no stub can be built, the
 * original section passes through unchanged.
 */
package net.mcreator.arda.mixins.nullsections;

import net.mcreator.arda.nullsections.EmptySectionSingleton;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ClientboundLevelChunkPacketData.class)
public abstract class NullSectionPacketMixin {

    /**
     * Replaces the first LevelChunkSection local in calculateChunkSize right after each store to
     * it, so the size loop measures the stub instead of the singleton.
     */
    @ModifyVariable(
            method = "calculateChunkSize(Lnet/minecraft/world/level/chunk/LevelChunk;)I",
            at = @At("STORE"),
            ordinal = 0
    )
    private static LevelChunkSection arda$replaceForSize(LevelChunkSection section) {
        if (!EmptySectionSingleton.isEmptySingleton(section)) return section;
        // Falls back to the original section when get returns null.
        LevelChunkSection stub = MinimalStubSection.get();
        return stub != null ? stub : section;
    }

    /**
     * Must substitute exactly as the size pass does; if only one pass were redirected, the
     * precomputed size and the written byte count would disagree.
     */
    @ModifyVariable(
            method = "extractChunkData(Lnet/minecraft/network/FriendlyByteBuf;Lnet/minecraft/world/level/chunk/LevelChunk;)V",
            at = @At("STORE"),
            ordinal = 0
    )
    private static LevelChunkSection arda$replaceForWrite(LevelChunkSection section) {
        if (!EmptySectionSingleton.isEmptySingleton(section)) return section;
        LevelChunkSection stub = MinimalStubSection.get();
        return stub != null ? stub : section;
    }

    /**
     * Shares the singleton's block-state and biome containers but overrides the serialized form
     * and always reports itself as all air.
     */
    private static final class MinimalStubSection extends LevelChunkSection {

        private static volatile MinimalStubSection instance;

        /**
         * Double-checked lazy creation on the volatile field: returns null until
         * EmptySectionSingleton has an instance, then builds one stub that every later call
         * reuses.
         */
        static MinimalStubSection get() {
            if (instance == null) {
                LevelChunkSection singleton = EmptySectionSingleton.getOrNull();
                if (singleton != null) {
                    synchronized (MinimalStubSection.class) {
                        if (instance == null) {
                            instance = new MinimalStubSection(singleton);
                        }
                    }
                }
            }
            return instance;
        }

        private MinimalStubSection(LevelChunkSection source) {
            super(source.getStates(), source.getBiomes());
        }

        // Fixed 8-byte encoding of an empty section with single-value palettes
        public void write(FriendlyByteBuf buf) {
            // A two-byte short, then six single bytes: writeByte writes one and each VarInt of 0
            // also encodes as one, giving 2 + 6 = 8 bytes.
            buf.writeShort(0);
            buf.writeByte(0);
            buf.writeVarInt(0);
            buf.writeVarInt(0);
            buf.writeByte(0);
            buf.writeVarInt(0);
            buf.writeVarInt(0);
        }

        public int getSerializedSize() {
            // Must equal the bytes write produces, 2 for the short plus 6 single bytes, or the
            // size pass and write pass drift apart.
            return 8;
        }

        @Override
        public boolean hasOnlyAir() {
            // Returns true regardless of what the shared containers hold.
            return true;
        }
    }

}
