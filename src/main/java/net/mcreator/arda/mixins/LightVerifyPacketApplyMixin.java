package net.mcreator.arda.mixins;

import java.util.BitSet;
import java.util.Iterator;

import net.mcreator.arda.LightSnapshot;
import net.mcreator.arda.VerifyLog;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side packet applier diagnostics.
 *
 * The @Redirect wraps each {@code LevelLightEngine.queueSectionData(LightLayer,
 * SectionPos, DataLayer)} call in {@code readSectionList} and logs the queued
 * DataLayer together with a {@link LightSnapshot#snapshot} of it.
 *
 * The HEAD inject on {@code readSectionList} stores the {@code fromPacket} flag in a
 * ThreadLocal so each per-section log line can include it.
 */
@Mixin(ClientPacketListener.class)
public abstract class LightVerifyPacketApplyMixin {

	/**
	 * The flag is set at HEAD and read by the redirect on the same thread within one
	 * readSectionList call. It is never cleared, so the value persists until the next call on that
	 * thread.
	 */
	private final ThreadLocal<Boolean> lightverify$fromPacket = new ThreadLocal<>();

	@Inject(method = "readSectionList", at = @At("HEAD"))
	private void lightverify$onReadSectionListHead(int chunkX, int chunkZ,
	        LevelLightEngine lightEngine, LightLayer layer,
	        BitSet yMask, BitSet emptyYMask, Iterator<byte[]> updates,
	        boolean fromPacket, CallbackInfo ci) {
		// This must run before the section loop reaches queueSectionData, or the redirect would
		// log the previous call's flag.
		lightverify$fromPacket.set(fromPacket);
		VerifyLog.log("PACKET_APPLY_CALL",
		        "chunk=[" + chunkX + "," + chunkZ + "]"
		        + " layer=" + layer
		        + " fromPacket=" + fromPacket
		        + " yMaskCardinality=" + yMask.cardinality()
		        + " emptyYMaskCardinality=" + emptyYMask.cardinality()
		        + " thread=" + Thread.currentThread().getName());
	}

	/**
	 * A Redirect replaces the call, so the handler must invoke queueSectionData itself. Only one
	 * redirect can own a given call site.
	 */
	@Redirect(method = "readSectionList",
	        at = @At(value = "INVOKE",
	                target = "Lnet/minecraft/world/level/lighting/LevelLightEngine;"
	                       + "queueSectionData(Lnet/minecraft/world/level/LightLayer;"
	                       + "Lnet/minecraft/core/SectionPos;"
	                       + "Lnet/minecraft/world/level/chunk/DataLayer;)V"))
	private void lightverify$onQueueSectionData(LevelLightEngine engine, LightLayer layer,
	        SectionPos sectionPos, DataLayer dataLayer) {
		// Perform the original call, then log what was queued.
		engine.queueSectionData(layer, sectionPos, dataLayer);

		// Kept boxed and logs as "null" if this thread never passed the HEAD inject.
		Boolean fromPacket = lightverify$fromPacket.get();
		boolean isNull = (dataLayer == null);
		boolean isAllZero = LightSnapshot.isAllZero(dataLayer);
		LightSnapshot.ColumnSnapshot snap = LightSnapshot.snapshot(dataLayer);
		// SectionPos x and z are chunk coordinates, matching the chunk field in PACKET_APPLY_CALL.
		VerifyLog.log("PACKET_APPLY_RESULT",
		        "chunk=[" + sectionPos.x() + "," + sectionPos.z() + "]"
		        + " layer=" + layer
		        + " sectionY=" + sectionPos.y()
		        + " fromPacket=" + fromPacket
		        + " dataLayerNull=" + isNull
		        + " dataLayerAllZero=" + isAllZero
		        + " " + snap.encode()
		        + " thread=" + Thread.currentThread().getName());
	}
}
