/*
 * Sends the shared host's player into Middle-earth at (1208, -792) and checks the chunk there end
 * to end. Its surface slices must be generated, and it must be sent with light. Its top block, a
 * deeper block and its heightmaps must agree with the sampled surface. Generating its slices again
 * into an empty chunk must give the same blocks. The player goes back to the overworld origin in
 * finally.
 */
package net.mcreator.arda.procedures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import example.ArdaExample;
import net.mcreator.arda.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

class TerrainTest {

	@Test
	void aPlayerInMiddleEarthGetsTerrainAroundThem() {
		ArdaExample host = TestGame.host();
		ServerLevel level = TestGame.level("arda:middle_earth");
		int x = 1208, z = -792;
		// 1208 >> 4 = 75 and -792 >> 4 = -50, since the shift floors -49.5 down.
		ChunkPos pos = new ChunkPos(x >> 4, z >> 4);
		int surface = WorldParameterMap.getInstance().sampleSurfaceY(x, z);
		// Counting packets before the move limits the later search to what this visit caused.
		int packetsBefore = host.player.connection.sentPackets().size();
		try {
			TestGame.moveTo(level, x + 0.5, surface + 1, z + 0.5);
			Set<Integer> surfaceSlices = SlicedChunkGeneratorProcedure.calculateSurfaceSlices(pos.x << 4, pos.z << 4);
			assertTrue(TestGame.tickUntil(() -> level.hasChunk(pos.x, pos.z)
					&& surfaceSlices.stream().allMatch(s -> ChunkDataHandlerProcedure.isSliceGenerated(level.getChunk(pos.x, pos.z), s)), 600));
			LevelChunk chunk = level.getChunk(pos.x, pos.z);
			// Lit and sent once its terrain and features are done; the heightmaps are updated by then.
			assertTrue(TestGame.tickUntil(() -> ChunkDataHandlerProcedure.wasEverSent(chunk), 400));
			assertTrue(host.player.connection.sentPackets().subList(packetsBefore, host.player.connection.sentPackets().size()).stream()
					.anyMatch(p -> p instanceof ClientboundLevelChunkWithLightPacket c && c.getX() == pos.x && c.getZ() == pos.z));

			BlockState top = chunk.getBlockState(new BlockPos(x, surface, z));
			assertTrue(top.is(Blocks.GRASS_BLOCK) || top.is(Blocks.SAND) || top.is(Blocks.MUD) || top.is(Blocks.GRAVEL), top.toString());
			// Ten blocks down must be the default stone state itself; assertSame works because
			// block states are shared instances.
			assertSame(Blocks.STONE.defaultBlockState(), chunk.getBlockState(new BlockPos(x, surface - 10, z)));
			assertTrue(chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) >= surface);
			assertTrue(chunk.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) >= surface);

			// The same seed gives the same blocks: the slices made again into an empty chunk.
			LevelChunk again = new LevelChunk(level, pos);
			SlicedChunkGeneratorProcedure.generateSlicesDirectly(again, surfaceSlices);
			// The nine blocks from surface - 8 up to the surface are compared by identity, which
			// shared block states allow.
			for (int y = surface - 8; y <= surface; y++)
				assertSame(again.getBlockState(new BlockPos(x, y, z)), chunk.getBlockState(new BlockPos(x, y, z)), "y " + y);

		} finally {
			TestGame.moveTo(host.server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}
}
