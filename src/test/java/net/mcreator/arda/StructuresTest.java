/*
 * Exercises structure placement in Middle-earth with three tests. The first queues a single tree
 * request at a grass column. The second places a settlement piece whose plan and entrance are
 * recorded as the player approaches. The third is a pure check that the chunk range reported for a
 * rotated structure covers every block. The first two move the player, wait in game ticks until
 * chunks are generated and sent, and restore the player to the overworld in finally.
 */
package net.mcreator.arda;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.procedures.ChunkDataHandlerProcedure;
import net.mcreator.arda.procedures.StructureSettlementData;
import net.mcreator.arda.procedures.WorldParameterMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

class StructuresTest {
	/**
	 * Planks of the seven mod woods; a substituted settlement floor must be one of these.
	 */
	private static final List<String> SEVEN_PLANKS = List.of("arda:apple_planks", "arda:maple_planks", "arda:willow_planks", "arda:pine_planks",
			"arda:chestnut_planks", "arda:pear_planks", "arda:plum_planks");

	/** Puts the player on the ground at (x, z) in Middle-earth and waits until their chunk is generated and sent. */
	private static ServerLevel standAt(int x, int z) {
		ServerLevel level = TestGame.level("arda:middle_earth");
		// The height comes from the world parameter map because the chunk may not exist yet.
		// Adding one puts the player just above the sampled surface.
		TestGame.moveTo(level, x + 0.5, WorldParameterMap.getInstance().sampleSurfaceY(x, z) + 1, z + 0.5);
		// x >> 4 is the chunk coordinate and rounds toward negative infinity; for example, -22000
		// >> 4 is -1375. The wait lasts at most 600 ticks until the chunk is loaded and has been
		// sent.
		assertTrue(TestGame.tickUntil(() -> level.hasChunk(x >> 4, z >> 4) && ChunkDataHandlerProcedure.wasEverSent(level.getChunk(x >> 4, z >> 4)), 600));
		return level;
	}

	@Test
	void aTreeRequestIsPlacedFromItsTemplate() {
		try {
			ServerLevel level = standAt(29904, -22000);
			LevelChunk chunk = level.getChunk(29904 >> 4, -22000 >> 4);
			BlockPos ground = null;
			// Scans the chunk's 256 columns, using the low 4 bits of i as x and the high bits as
			// z, and stops at the first column whose top block is grass.
			for (int i = 0; ground == null && i < 256; i++) {
				int x = chunk.getPos().getMinBlockX() + (i & 15), z = chunk.getPos().getMinBlockZ() + (i >> 4);
				BlockPos top = new BlockPos(x, chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
				if (chunk.getBlockState(top).is(Blocks.GRASS_BLOCK))
					ground = top;
			}
			assertNotNull(ground);
			StructurePlacementRequest request = new StructurePlacementRequest("cherry_small_1", level, ground.getX(), ground.getY(), ground.getZ(), Rotation.CLOCKWISE_180);
			StructurePlacementSystem.enqueue(request);
			// The placement system has up to 200 ticks to resolve the request either way, and it
			// must then be placed rather than failed.
			assertTrue(TestGame.tickUntil(() -> request.isPlaced() || request.isFailed(), 200));
			assertTrue(request.isPlaced());
			// groundOffset 1: the one log of the placeholder stands on the ground, and the column's surface rises to it
			assertSame(Blocks.CHERRY_LOG.defaultBlockState(), level.getBlockState(ground.above()));
			// ground is reassigned in the scan loop, so the lambda needs this effectively final
			// copy.
			BlockPos at = ground;
			// The heightmap may lag the block change, so this polls for up to 20 ticks until the
			// top block is the log one above the grass.
			assertTrue(TestGame.tickUntil(() -> chunk.getHeight(Heightmap.Types.WORLD_SURFACE, at.getX(), at.getZ()) == at.getY() + 1, 20));
		} finally {
			TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}

	@Test
	void aSettlementPieceIsPlacedOnItsEntranceWithItsWoodSubstituted() {
		try {
			int x = 30053, z = -22069;
			ServerLevel level = TestGame.level("arda:middle_earth");
			StructureSettlementData data = StructureSettlementData.get(level);
			TestGame.moveTo(level, x + 0.5, WorldParameterMap.getInstance().sampleSurfaceY(x, z) + 1, z + 0.5);
			// The one-element array lets the lambda record the chunk it finds, because captured
			// locals must be effectively final.
			ChunkPos[] planned = new ChunkPos[1];
			assertTrue(TestGame.tickUntil(() -> {
				// Scans a 19 by 19 chunk square, 9 chunks each way around the player's chunk, and
				// the last planned chunk met in the scan is kept.
				for (int dx = -9; dx <= 9; dx++)
					for (int dz = -9; dz <= 9; dz++)
						if (data.getStructurePlan(new ChunkPos((x >> 4) + dx, (z >> 4) + dz)) != null)
							planned[0] = new ChunkPos((x >> 4) + dx, (z >> 4) + dz);
				return planned[0] != null;
			}, 100));
			// The player walks to the planned chunk; the planner forces it and its piece is placed there.
			ChunkPos center = planned[0];
			standAt(center.getMinBlockX() + 8, center.getMinBlockZ() + 8);
			// Waits up to 200 ticks for the settlement data to record an entrance for the planned
			// chunk.
			assertTrue(TestGame.tickUntil(() -> data.getEntrancePos(center) != null, 200));
			BlockPos entrance = data.getEntrancePos(center);

			// The entrance cell is on the spawn position: near the chunk's middle, one above the sampled ground; it is air now.
			assertTrue(Math.abs(entrance.getX() - center.getMinBlockX() - 8) <= 4 && Math.abs(entrance.getZ() - center.getMinBlockZ() - 8) <= 4, entrance.toString());
			assertEquals(WorldParameterMap.getInstance().sampleTerrain(entrance.getX(), entrance.getZ()).surfaceY + 1, entrance.getY());
			assertTrue(level.getBlockState(entrance).isAir());
			// The floor of apple planks under it is of one wood of the seven, the same for all nine blocks.
			BlockState floor = level.getBlockState(new BlockPos(entrance.getX(), entrance.getY() - 1, entrance.getZ()));
			assertTrue(SEVEN_PLANKS.contains(BuiltInRegistries.BLOCK.getKey(floor.getBlock()).toString()), floor.toString());
			// Covers offsets -1 to +1 on x and z one block below the entrance, including the block
			// directly beneath it.
			for (BlockPos at : BlockPos.betweenClosed(entrance.offset(-1, -1, -1), entrance.offset(1, -1, 1)))
				assertSame(floor, level.getBlockState(at), at.toString());
		} finally {
			TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}

	@Test
	void theChunkRangeOfARotatedStructureHoldsAllItsBlocks() {
		// Sizes 16 and 15 test the rotated extent with both an even and an odd size.
		for (int size : new int[] { 16, 15 }) {
			PlaceableStructure structure = new PlaceableStructure("even", "arda:even", size, 1, size, 0);
			for (Rotation rotation : Rotation.values())
				for (int origin = 0; origin < 16; origin++) {
					BlockPos o = new BlockPos(origin, 0, origin);
					for (int nx = 0; nx < size; nx++)
						for (int nz = 0; nz < size; nz++) {
							BlockPos at = structure.toWorldPos(o, new BlockPos(nx, 0, nz), rotation);
							String where = size + " " + rotation + " origin " + origin + " block " + at;
							// Each block's chunk must lie between the reported minimum and maximum
							// chunk on both axes; for example, a block at world x 30 is in chunk
							// 30 >> 4 = 1, which must fall within that range.
							assertTrue(at.getX() >> 4 >= structure.getMinChunkX(origin, rotation) && at.getX() >> 4 <= structure.getMaxChunkX(origin, rotation), where);
							assertTrue(at.getZ() >> 4 >= structure.getMinChunkZ(origin, rotation) && at.getZ() >> 4 <= structure.getMaxChunkZ(origin, rotation), where);
						}
				}
		}
	}
}
