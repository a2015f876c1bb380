/*
 * Targets ClientboundLevelChunkPacketData but declares no members, so it changes nothing.
 */
package net.mcreator.arda.mixins;

import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ClientboundLevelChunkPacketData.class)
public class ChunkPacketDataAnalysisMixinProcedure {
}
