/*
 * Exposes ClientChunkCache's replaceWithPacketData as an interface method, so code can cast a
 * ClientChunkCache to this type and rebuild a chunk from packet data.
 */
package net.mcreator.arda.mixins;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ClientChunkCache.class)
public interface ClientChunkCacheAccessorMixin {
	@Invoker("replaceWithPacketData")
	LevelChunk arda$replaceWithPacketData(int chunkX, int chunkZ, FriendlyByteBuf buffer, Map<?, ?> blockEntities, Consumer<?> consumer);
}
