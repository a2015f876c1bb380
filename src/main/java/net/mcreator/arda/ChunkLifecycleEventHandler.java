/*
 * Passes server-side chunk loads, chunk unloads and player dimension changes on to
 * SlicedWorldGeneratorProcedure; the ServerLevel checks ignore events from client levels.
 */
package net.mcreator.arda;

import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// Обработчики жизненного цикла чанков для генератора Sliced World.
public class ChunkLifecycleEventHandler {

	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel level) {
			// Only LevelChunk instances are forwarded; other chunk types that reach this event are
			// skipped.
			if (event.getChunk() instanceof LevelChunk chunk) {
				SlicedWorldGeneratorProcedure.onChunkLoad(level, chunk);
			}
		}
	}

	@SubscribeEvent
	public static void onChunkUnload(ChunkEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel) {
			ChunkPos chunkPos = ((LevelChunk) event.getChunk()).getPos();
			SlicedWorldGeneratorProcedure.onChunkUnload(chunkPos);
		}
	}

	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// The event gives only the key of the dimension that was left, so the level is looked
			// up through the running server; if there is no server or no loaded level for that
			// key, nothing is forwarded.
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server == null) return;
			ServerLevel fromLevel = server.getLevel(event.getFrom());
			if (fromLevel == null) return;
			SlicedWorldGeneratorProcedure.onPlayerChangedDimension(player.getUUID(), fromLevel);
		}
	}
}
