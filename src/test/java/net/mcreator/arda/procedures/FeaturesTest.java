/*
 * Checks the Middle-earth generator's features in two ways: by letting the shared test host load
 * the area around a point, and by calling the generators directly on fresh chunks or a fresh
 * WorldParameterMap. generateAround moves the player there and ticks until the chunk has been
 * sent. The two tests that move the player put it back at the overworld origin in finally, so the
 * next test starts from the same place whatever failed. Feature sampling is also run on threads of
 * their own, which gives each point a result with no earlier sample on the same thread.
 */
package net.mcreator.arda.procedures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.BoulderPlacementRequest;
import net.mcreator.arda.BoulderPlacementSystem;
import net.mcreator.arda.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

class FeaturesTest {
	private static final Set<EntityType<?>> ANIMALS = Set.of(EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN,
			EntityType.RABBIT, EntityType.HORSE, EntityType.WOLF, EntityType.FOX, EntityType.SALMON, EntityType.COD);

	/** Generates the area around (x, z) in Middle-earth as a player standing there would, and returns the level. */
	private static ServerLevel generateAround(int x, int z) {
		ServerLevel level = TestGame.level("arda:middle_earth");
		TestGame.moveTo(level, x + 0.5, WorldParameterMap.getInstance().sampleSurfaceY(x, z) + 1, z + 0.5);
		// The shift floors, so x = -3000 gives chunk -188 (-3000 / 16 = -187.5), the chunk that
		// holds the block.
		ChunkPos pos = new ChunkPos(x >> 4, z >> 4);
		// Being sent is awaited as well as being loaded, since a chunk is sent once its terrain
		// and features are done; the wait gives up after 600 ticks.
		assertTrue(TestGame.tickUntil(() -> level.hasChunk(pos.x, pos.z) && ChunkDataHandlerProcedure.wasEverSent(level.getChunk(pos.x, pos.z)), 600));
		return level;
	}

	@Test
	void plantsStandOnTheirGroundAndAnimalsComeInGroups() {
		int x = -3000, z = 2200;
		try {
			ServerLevel level = generateAround(x, z);
			List<String> wrong = new ArrayList<>();
			int plants = 0;
			LevelChunk chunk = level.getChunk(x >> 4, z >> 4);
			for (int lx = 0; lx < 16; lx++)
				for (int lz = 0; lz < 16; lz++) {
					// Each column is scanned from just above its highest motion-blocking block
					// (OCEAN_FLOOR) up to its highest non-air block (WORLD_SURFACE), the band
					// where plants sit.
					int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, lx, lz);
					for (int y = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR, lx, lz) + 1; y <= top; y++) {
						BlockPos at = new BlockPos(chunk.getPos().getMinBlockX() + lx, y, chunk.getPos().getMinBlockZ() + lz);
						BlockState state = chunk.getBlockState(at);
						// Air, water and solid blocks are skipped, so whatever is left counts as a
						// plant, including plants standing in water.
						if (state.isAir() || state.is(Blocks.WATER) || state.blocksMotion())
							continue;
						plants++;
						BlockState below = chunk.getBlockState(new BlockPos(at.getX(), y - 1, at.getZ()));
						// A plant is accepted on grass, dirt, sand, mud, water or a block of its
						// own kind, the last covering tall plants stacked in one column.
						if (!(below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT) || below.is(Blocks.SAND) || below.is(Blocks.MUD)
								|| below.is(Blocks.WATER) || below.getBlock() == state.getBlock()))
							wrong.add(state + " on " + below + " at " + at);
					}
				}
			assertTrue(plants > 0);
			assertEquals(List.of(), wrong);

			// Entities within 48 blocks of (x, z) on both axes, a square 96 blocks wide, are
			// counted per type; each type found must be in ANIMALS and appear at least twice.
			Map<EntityType<?>, Integer> near = new HashMap<>();
			for (Entity entity : level.getEntities())
				if (Math.abs(entity.getX() - x) < 48 && Math.abs(entity.getZ() - z) < 48)
					near.merge(entity.getType(), 1, Integer::sum);
			assertFalse(near.isEmpty());
			near.forEach((type, count) -> {
				assertTrue(ANIMALS.contains(type), String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type)));
				assertTrue(count >= 2, BuiltInRegistries.ENTITY_TYPE.getKey(type) + " alone");
			});
		} finally {
			// Putting the player back at the overworld origin keeps later tests from starting in
			// Middle-earth, even when an assertion above failed.
			TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}

	@Test
	void aBoulderIsWrittenFromItsRequest() {
		int x = -3000, z = 2200;
		try {
			ServerLevel level = generateAround(x, z);
			// The boulder's centre is five blocks in from (x, z) on each axis, on the first block
			// above the highest motion-blocking block there.
			int cx = x + 5, cz = z + 5, cy = level.getChunk(cx >> 4, cz >> 4).getHeight(Heightmap.Types.OCEAN_FLOOR, cx, cz) + 1;
			BoulderPlacementSystem.enqueue(new BoulderPlacementRequest(level, cx, cy, cz, 2, 1, 1.0f, false, 0, 0, 0, 0, false, 0, 0, 0, 0, 2, 0f, 7L));
			// Ticks up to 200 times until the centre block is andesite; the check one block east
			// then shows that more than a single block was written.
			assertTrue(TestGame.tickUntil(() -> level.getBlockState(new BlockPos(cx, cy, cz)).is(Blocks.ANDESITE), 200));
			assertTrue(level.getBlockState(new BlockPos(cx + 1, cy, cz)).is(Blocks.ANDESITE));
		} finally {
			TestGame.moveTo(TestGame.host().server.getLevel(Level.OVERWORLD), 0.5, 64, 0.5);
		}
	}

	/** A tree near the chunk's edge loses the blocks past it; none wrap round to the chunk's far side. */
	@Test
	void aTreeAtTheChunkEdgeKeepsItsCrownOnItsOwnSide() {
		ServerLevel level = TestGame.level("arda:test_world");
		// A config holding oak alone, on the flat test world, makes every trunk and crown found an
		// oak.
		FeatureConfigProcedure oak = new FeatureConfigProcedure(List.of(new FeatureConfigProcedure.TreeEntry("oak", 100, 1.0)), List.of(), List.of());
		for (long seed = 0; seed < 30; seed++) {
			LevelChunk chunk = new LevelChunk(level, new ChunkPos(3, -2));
			// Bits 0 to 3 of i give the local x and bits 4 to 7 the local z, so 256 steps lay a
			// full 16 by 16 layer of grass at y 64.
			for (int i = 0; i < 256; i++)
				chunk.setBlockState(new BlockPos(i & 15, 64, i >> 4), Blocks.GRASS_BLOCK.defaultBlockState(), 0);
			FeatureGeneratorProcedure.generate(level, chunk, oak, seed);
			BlockPos log = null;
			// The first oak log at y 65 in scan order, x fastest and then z, is taken as the
			// trunk.
			for (int i = 0; log == null && i < 256; i++)
				if (chunk.getBlockState(new BlockPos(i & 15, 65, i >> 4)).is(Blocks.OAK_LOG))
					log = new BlockPos(i & 15, 65, i >> 4);
			assertNotNull(log);
			// Leaves from y 66 to 73 must lie within two columns of that trunk on both axes; a
			// crown wrapped across the edge, say a trunk at local x 15 with leaves showing at x 0
			// or 1, would be 14 or 15 columns away and fail.
			for (int i = 0; i < 256; i++)
				for (int y = 66; y < 74; y++)
					if (chunk.getBlockState(new BlockPos(i & 15, y, i >> 4)).is(Blocks.OAK_LEAVES))
						assertTrue(Math.abs((i & 15) - log.getX()) <= 2 && Math.abs((i >> 4) - log.getZ()) <= 2, "seed " + seed + ": leaves at " + (i & 15) + "," + y + "," + (i >> 4) + ", trunk " + log);
		}
	}

	private static float[] treesOnFreshThread(WorldParameterMap map, int x, int z) throws InterruptedException {
		// The one-element array lets the lambda hand the copy back, and join makes that write
		// visible before it is read.
		float[][] result = new float[1][];
		Thread thread = new Thread(() -> result[0] = map.sampleFeatures(x, z).treeDensities.clone());
		thread.start();
		thread.join();
		return result[0];
	}

	@Test
	void anAbsentSpeciesGetsNoDensityFromThePointSampledBefore() throws InterruptedException {
		WorldParameterMap map = new WorldParameterMap(99L, BiomeDefinition.createTestPlains(), GlobalHeightMap.getInstance());
		int present = -1, absent = -1, species = -1;
		float[][] fresh = new float[40][];
		// Forty points, each sampled on a fresh thread, give the reference densities.
		for (int k = 0; k < fresh.length; k++)
			fresh[k] = treesOnFreshThread(map, k * 1500, -k * 700);
		// The labelled break leaves all three loops at the first species that is above zero at
		// point a and exactly zero at point b.
		search:
		for (int a = 0; a < fresh.length; a++)
			for (int b = 0; b < fresh.length; b++)
				for (int i = 0; i < fresh[a].length; i++)
					if (fresh[a][i] > 0 && fresh[b][i] == 0) {
						present = a;
						absent = b;
						species = i;
						break search;
					}
		assertTrue(species >= 0);
		// Sampling a and then b on this one thread must still leave b's density for that species
		// at zero.
		map.sampleFeatures(present * 1500, -present * 700);
		assertEquals(0f, map.sampleFeatures(absent * 1500, -absent * 700).treeDensities[species]);
	}

	@Test
	void eachColumnBlendsTheSamplesOfItsOwnGridCell() {
		WorldParameterMap map = WorldParameterMap.getInstance();
		ServerLevel level = TestGame.level("arda:middle_earth");
		// A chunk that is swamp near its own corner and dry at the far one: blue orchids grow on its
		// swamp columns, and none would if every grid cell held the far corner's sample.
		ChunkPos pos = null;
		for (int k = 0; pos == null && k < 20000; k++) {
			// Candidates are chunk corners on a grid 128 chunks wide starting at (-1024, -1024); k
			// = 129, for example, gives (-1008, -1008).
			int cx = (k % 128) * 16 - 1024, cz = (k / 128) * 16 - 1024;
			// (cx + 16, cz + 16) is the far corner, just outside the chunk; chunks that are swamp
			// there are skipped.
			if (map.sampleFeatures(cx + 16, cz + 16).isSwamp())
				continue;
			int swampCells = 0;
			// The nine points at offsets 0, 4 and 8 must all be swamp and not waterlogged, so the
			// near part of the chunk is swamp on dry ground.
			for (int gx = 0; gx <= 8; gx += 4)
				for (int gz = 0; gz <= 8; gz += 4) {
					FeatureSample sample = map.sampleFeatures(cx + gx, cz + gz);
					if (sample.isSwamp() && !sample.isWaterlogged())
						swampCells++;
				}
			if (swampCells == 9)
				pos = new ChunkPos(cx >> 4, cz >> 4);
		}
		assertNotNull(pos);
		LevelChunk chunk = new LevelChunk(level, pos);
		int surfaceSlice = SlicedChunkGeneratorProcedure.calculateSurfaceSlice(pos.getMinBlockX(), pos.getMinBlockZ());
		// The slices are made straight into an empty chunk and the placer runs on it with a fixed
		// seed, without the server loading the chunk.
		SlicedChunkGeneratorProcedure.generateSlicesDirectly(chunk, SlicedChunkGeneratorProcedure.calculateSurfaceSlices(pos.getMinBlockX(), pos.getMinBlockZ()));
		ParametricFeaturePlacer.generate(chunk, pos.getMinBlockX(), pos.getMinBlockZ(), surfaceSlice, 12345L, level, pos);
		int orchids = 0;
		for (int lx = 0; lx < 16; lx++)
			for (int lz = 0; lz < 16; lz++)
				for (int y = surfaceSlice * 16 - 2032; y < surfaceSlice * 16 - 2032 + 17; y++)
					if (chunk.getBlockState(new BlockPos(lx, y, lz)).is(Blocks.BLUE_ORCHID))
						orchids++;
		assertTrue(orchids > 0);
	}
}
