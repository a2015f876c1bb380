/*
 * Client-side tracing of chunk and light packet handling. Hooks at the end of the
 * chunk-with-light, light-update, applyLightData and enableChunkLight handlers, and at the start
 * of the forget-chunk handler, each write one tagged line to client_light_debug.log. Every line
 * except the forget line appends arda$describeChunk's reading of the chunk's centre column as the
 * client level sees it right after that handler ran. Lines for one chunk therefore show how its
 * client light changes across packets. Every hook returns at once when ArdaConfig debug logging is
 * off.
 */
package net.mcreator.arda.mixins;

import java.io.FileWriter;
import java.io.PrintWriter;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacketData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * CLIENT-SIDE DIAGNOSTIC: Traces chunk and light packet handling in
 * ClientPacketListener, logging the client's light state for each chunk
 * to client_light_debug.log.
 *
 * ClientPacketListener is client-only; this mixin belongs in the client mixin list.
 */
@Mixin(ClientPacketListener.class)
public class ClientLightDebugMixin {

	/**
	 * Repeats the debug-flag check the hooks already make; the file is opened, appended to and
	 * closed per line, and any write failure is dropped so it never reaches packet handling.
	 */
	private static void arda$log(String line) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		try (FileWriter fw = new FileWriter("client_light_debug.log", true);
			 PrintWriter pw = new PrintWriter(fw)) {
			pw.println(line);
		} catch (Exception ignored) {}
	}

	/**
	 * Reads from whatever level the client currently holds. Any exception thrown while looking up
	 * or sampling the chunk becomes an "ERROR ..." string instead of escaping into the packet
	 * handler.
	 */
	private static String arda$describeChunk(ChunkPos chunkPos) {
		try {
			ClientLevel level = Minecraft.getInstance().level;
			if (level == null) return "level=null";
			// Chunk coordinate times 16 plus 8 gives the centre block; for chunk x = -3 that is
			// (-3 << 4) + 8 = -48 + 8 = -40.
			int centerX = (chunkPos.x << 4) + 8;
			int centerZ = (chunkPos.z << 4) + 8;
			LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
			// Sample column 8,8 — the chunk center, as a proxy for overall state
			int surfY = chunk.getHeight(
					Heightmap.Types.WORLD_SURFACE, 8, 8);
			// Two sky-light samples in the same centre column, one block above the world-surface
			// height and five blocks below it, so one line shows light both over and under the
			// surface.
			int skyAbove = level.getBrightness(LightLayer.SKY,
					new BlockPos(centerX, surfY + 1, centerZ));
			int sky5below = level.getBrightness(LightLayer.SKY,
					new BlockPos(centerX, surfY - 5, centerZ));
			// The chunk's own light-correct flag, logged next to the sampled values.
			boolean lightCorrect = chunk.isLightCorrect();
			return "isLightCorrect=" + lightCorrect
					+ " surfY=" + surfY
					+ " skyAbove=" + skyAbove
					+ " sky5below=" + sky5below
					+ " thread=" + Thread.currentThread().getName();
		} catch (Exception e) {
			// The exception's text stands in for the state, so a failed sample still produces a
			// log line.
			return "ERROR " + e;
		}
	}

	/**
	 * At RETURN of handleLevelChunkWithLight().
	 */
	@Inject(method = "handleLevelChunkWithLight", at = @At("RETURN"))
	private void onChunkWithLightEnqueued(ClientboundLevelChunkWithLightPacket packet, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// Packet coordinates are chunk coordinates; they are wrapped in ChunkPos for both the log
		// text and the lookup.
		int cx = packet.getX();
		int cz = packet.getZ();
		ChunkPos chunkPos = new ChunkPos(cx, cz);
		arda$log("[ENQUEUED_CHUNK_PACKET] chunk=" + chunkPos
				+ " " + arda$describeChunk(chunkPos));
	}

	/**
	 * At RETURN of handleLightUpdatePacket().
	 */
	@Inject(method = "handleLightUpdatePacket", at = @At("RETURN"))
	private void onLightUpdateEnqueued(ClientboundLightUpdatePacket packet, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		int cx = packet.getX();
		int cz = packet.getZ();
		ChunkPos chunkPos = new ChunkPos(cx, cz);
		arda$log("[ENQUEUED_LIGHT_UPDATE] chunk=" + chunkPos
				+ " " + arda$describeChunk(chunkPos));
	}

	/**
	 * At RETURN of applyLightData() — shows the light state after the
	 * packet's light data has been applied.
	 */
	@Inject(method = "applyLightData", at = @At("RETURN"))
	private void onLightDataApplied(int chunkX, int chunkZ, ClientboundLightUpdatePacketData data, boolean isUpdate, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// isUpdate is logged as viaLightUpdatePacket to tell light applied from a light-update
		// packet apart from light applied from a chunk packet.
		ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
		arda$log("[APPLIED_LIGHT_DATA] chunk=" + chunkPos
				+ " viaLightUpdatePacket=" + isUpdate
				+ " " + arda$describeChunk(chunkPos));
	}

	/**
	 * At HEAD of handleForgetLevelChunk() — client is about to forget this chunk.
	 */
	@Inject(method = "handleForgetLevelChunk", at = @At("HEAD"))
	private void onForgetChunk(ClientboundForgetLevelChunkPacket packet, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		// Runs at HEAD, before the chunk is dropped, and logs only the position and thread, with
		// no chunk sampling.
		ChunkPos chunkPos = packet.pos();
		arda$log("[FORGET_CHUNK] chunk=" + chunkPos
				+ " thread=" + Thread.currentThread().getName());
	}

	/**
	 * At RETURN of enableChunkLight().
	 */
	@Inject(method = "enableChunkLight", at = @At("RETURN"))
	private void onChunkLightEnabled(LevelChunk chunk, int chunkX, int chunkZ, CallbackInfo ci) {
		if (!ArdaConfig.isDebugLoggingEnabled()) {
			return;
		}
		ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
		arda$log("[ENABLED_CHUNK_LIGHT] chunk=" + chunkPos
				+ " " + arda$describeChunk(chunkPos));
	}
}
