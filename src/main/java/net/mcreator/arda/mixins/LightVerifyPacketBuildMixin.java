/*
 * Logs, for each prepareSectionData call made while a light update packet is built, the DataLayer
 * the light engine holds for that section right after the call returns. The hook rebuilds the
 * absolute section position from the packet index and reads the layer's data through the engine's
 * layer listener. It then writes one PACKET_BUILD line through VerifyLog with null and empty flags
 * and a LightSnapshot encoding.
 */
package net.mcreator.arda.mixins;

import java.util.BitSet;
import java.util.List;

import net.mcreator.arda.LightSnapshot;
import net.mcreator.arda.VerifyLog;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Packet build diagnostics.
 *
 * After {@link ClientboundLightUpdatePacketData#prepareSectionData} runs, the section's
 * DataLayer is read directly via {@code lightEngine.getLayerListener(layer).getDataLayerData(sectionPos)}
 * and logged together with a {@link LightSnapshot#snapshot} of it.
 */
@Mixin(ClientboundLightUpdatePacketData.class)
public abstract class LightVerifyPacketBuildMixin {

	@Inject(method = "prepareSectionData", at = @At("RETURN"))
	private void lightverify$onPrepareSectionData(ChunkPos chunkPos, LevelLightEngine lightEngine,
	        LightLayer layer, int sectionIndexInPacket, BitSet yMask, BitSet emptyYMask,
	        List<byte[]> updatesOut, CallbackInfo ci) {
		// Packet section indices count up from the engine's lowest light section; for example,
		// with a minimum of -5, index 3 maps to section Y -2.
		int sectionY = lightEngine.getMinLightSection() + sectionIndexInPacket;
		SectionPos sectionPos = SectionPos.of(chunkPos, sectionY);
		// Reads the storage directly rather than the bytes the packet received, so the line shows
		// what the engine held at build time.
		DataLayer dataLayer = lightEngine.getLayerListener(layer).getDataLayerData(sectionPos);
		boolean wasNull = (dataLayer == null);
		// isEmpty is only called on a non-null layer, and its result is logged under the
		// dataLayerAllZero key.
		boolean wasEmpty = !wasNull && dataLayer.isEmpty();
		// The snapshot is taken even when the layer is null, so the null case still gets an
		// encoded entry.
		LightSnapshot.ColumnSnapshot snap = LightSnapshot.snapshot(dataLayer);
		VerifyLog.log("PACKET_BUILD",
		        "chunk=[" + chunkPos.x + "," + chunkPos.z + "]"
		        + " layer=" + layer
		        + " sectionY=" + sectionY
		        + " sectionIndexInPacket=" + sectionIndexInPacket
		        + " dataLayerNull=" + wasNull
		        + " dataLayerAllZero=" + wasEmpty
		        + " " + snap.encode()
		        + " thread=" + Thread.currentThread().getName());
	}
}
