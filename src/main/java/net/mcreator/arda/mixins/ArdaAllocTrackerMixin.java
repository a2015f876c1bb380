/*
 * Reports each construction of chunk, section, palette, bit-storage, light-layer, chunk-packet,
 * NBT and byte-buffer objects to ArdaAllocTracker.born, together with a type label. Every nested
 * mixin targets one game class and injects at constructor RETURN, so the tracked object is fully
 * built when it is reported. Where a size can be worked out from constructor arguments, a byte
 * estimate is passed as well; the other calls pass only the object and label. Mixins that name a
 * descriptor count only that one constructor.
 */
package net.mcreator.arda.mixins;

import net.mcreator.arda.ArdaAllocTracker;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.LinearPalette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.SingleValuePalette;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ArdaAllocTrackerMixin {

    @Mixin(LevelChunk.class)
    public static class LevelChunkMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            // The cast through Object is needed because the mixin class is not a LevelChunk at
            // compile time, though this is one at runtime.
            ArdaAllocTracker.born((LevelChunk) (Object) this, "LevelChunk");
        }
    }

    @Mixin(LevelChunkSection.class)
    public static class LevelChunkSectionMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born((LevelChunkSection) (Object) this, "LevelChunkSection");
        }
    }

    @Mixin(PalettedContainer.class)
    public static class PalettedContainerMixinTracker {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born((PalettedContainer) (Object) this, "PalettedContainer");
        }
    }

    @Mixin(LinearPalette.class)
    public static class LinearPaletteMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "LinearPalette");
        }
    }

    @Mixin(HashMapPalette.class)
    public static class HashMapPaletteMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "HashMapPalette");
        }
    }

    @Mixin(SingleValuePalette.class)
    public static class SingleValuePaletteMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "SingleValuePalette");
        }
    }

    @Mixin(SimpleBitStorage.class)
    public static class SimpleBitStorageMixin {
        /**
         * Only the (bits, size) constructor is counted. The size is estimated as whole longs, as
         * entries do not span longs. Example: 4096 entries at 4 bits = 16 per long, which is 256
         * longs or 2048 bytes; at 5 bits 12 per long, 342 longs.
         */
        @Inject(method = "<init>(II)V", at = @At("RETURN"))
        private void onInit(int bits, int size, CallbackInfo ci) {
            // Integer division gives the number of entries per long. The division is done as
            // double before ceil, so a partly filled last long is still counted.
            long bytes = (long) Math.ceil((double) size / (64 / bits)) * 8;
            ArdaAllocTracker.born(this, "SimpleBitStorage", bytes);
        }
    }

    @Mixin(ZeroBitStorage.class)
    public static class ZeroBitStorageMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "ZeroBitStorage");
        }
    }

    @Mixin(DataLayer.class)
    public static class DataLayerMixin {
        @Inject(method = "<init>()V", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            // Only the no-argument constructor is tracked. The fixed 2048 bytes is 16 × 16 × 16 =
            // 4096 light values at four bits each.
            ArdaAllocTracker.born(this, "DataLayer", 2048L);
        }
    }

    @Mixin(ChunkPos.class)
    public static class ChunkPosMixin {
        /**
         * Only the (x, z) constructor is counted, not ChunkPos built any other way.
         */
        @Inject(method = "<init>(II)V", at = @At("RETURN"))
        private void onInit(int x, int z, CallbackInfo ci) {
            ArdaAllocTracker.born(this, "ChunkPos");
        }
    }

    @Mixin(ClientboundLevelChunkWithLightPacket.class)
    public static class ChunkPacketMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "ChunkPacket");
        }
    }

    @Mixin(CompoundTag.class)
    public static class CompoundTagMixin {
        /**
         * Only the empty constructor is counted, so tags built through other constructors are not
         * reported.
         */
        @Inject(method = "<init>()V", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "CompoundTag");
        }
    }

    @Mixin(LongArrayTag.class)
    public static class LongArrayTagMixin {
        @Inject(method = "<init>([J)V", at = @At("RETURN"))
        private void onInit(long[] data, CallbackInfo ci) {
            // Size is eight bytes per long, computed as long to avoid int overflow; for example,
            // 256 longs gives 2048 bytes.
            ArdaAllocTracker.born(this, "LongArrayTag", data.length * 8L);
        }
    }

    @Mixin(FriendlyByteBuf.class)
    public static class FriendlyByteBufMixin {
        @Inject(method = "<init>", at = @At("RETURN"))
        private void onInit(CallbackInfo ci) {
            ArdaAllocTracker.born(this, "FriendlyByteBuf");
        }
    }
}
