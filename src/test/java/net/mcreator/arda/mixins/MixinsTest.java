/*
 * Checks mixin-backed behaviour in the running game: every listed mixin applied, loaded chunks
 * reach the mod, and a section fill survives more than 256 states. It also checks that the
 * allocation tracker writes its log, the spawn-disable setting gates natural spawning in middle
 * earth, and the debug flag gates light_debug.log. Tests that change ArdaConfig settings or move
 * the player put them back in finally blocks, since one game serves the whole test JVM.
 */
package net.mcreator.arda.mixins;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ArdaExample;
import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.IPalettedContainerExtension;
import net.mcreator.arda.TestGame;
import net.mcreator.arda.procedures.ChunkStateCache;
import net.mcreator.arda.procedures.WorldParameterMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.fml.ModLoader;

class MixinsTest {

	@Test
	void everyMixinOfBothConfigsIsApplied() {
		TestGame.host();
		List<String> listed = new ArrayList<>();
		// Both configs are read from the classpath; each adds its common and client lists, with
		// each name prefixed by the config's package to give the class name checked against the
		// loader's applied set.
		for (String config : new String[] { "arda.mixins.json", "jaltarex.mixins.json" }) {
			JsonObject json = JsonParser.parseReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(config), StandardCharsets.UTF_8)).getAsJsonObject();
			for (String list : new String[] { "mixins", "client" })
				if (json.has(list))
					for (JsonElement name : json.getAsJsonArray(list))
						listed.add(json.get("package").getAsString() + "." + name.getAsString());
		}
		// The total of 37 is pinned, so adding or removing a mixin in either config means updating
		// it.
		assertEquals(37, listed.size());
		assertEquals(List.of(), listed.stream().filter(m -> !ModLoader.getAppliedMixins().contains(m)).toList());
		assertEquals(Map.of(), ModLoader.getFailedMixins());
	}

	/** NullSectionLevelChunkMixin shadows the chunk's level with an initialiser: the level must survive it, or the mod never hears of loaded chunks. */
	@Test
	void loadedChunksKeepTheirLevelAndReachTheMod() {
		ArdaExample host = TestGame.host();
		// One tick lets the chunk loading around the player run before the chunk and the cache are
		// checked.
		host.tick(1);
		ServerLevel overworld = TestGame.level("minecraft:overworld");
		LevelChunk chunk = overworld.getChunk(0, 0);
		assertSame(overworld, chunk.getLevel());
		assertTrue(ChunkStateCache.isLoaded(chunk.getPos()));
	}

	/** Past 256 states the game stores the registry's own ids, so a filled section must hold those, not its list's indices. */
	@Test
	void aSectionFilledWithMoreStatesThanAPaletteHoldsReadsThemBack() {
		ServerLevel level = TestGame.level("arda:middle_earth");
		LevelChunkSection section = new LevelChunkSection(level.registryAccess().lookupOrThrow(Registries.BIOME));
		BlockState[] states = new BlockState[4096];
		for (int i = 0; i < states.length; i++)
			states[i] = Block.BLOCK_STATE_REGISTRY.byId(299 - i % 300);
		assertTrue(((IPalettedContainerExtension) section.getStates()).arda$fillSection(states));
		for (int i = 0; i < states.length; i++)
			assertSame(states[i], section.getStates().get(i), "index " + i);
	}

	@Test
	void theAllocTrackerWritesCountsOfTheTrackedTypes() {
		TestGame.host();
		Path log = Path.of("arda_alloc.log");
		// Matches a LevelChunkSection row followed by four numeric columns, the second possibly
		// negative; group 2, the fourth, must be above zero.
		Pattern row = Pattern.compile("^LevelChunkSection +(\\d+) +-?\\d+ +\\d+ +(\\d+)", Pattern.MULTILINE);
		assertTrue(TestGame.tickUntil(() -> {
			try {
				Matcher m = row.matcher(Files.readString(log));
				return m.find() && Long.parseLong(m.group(2)) > 0;
			} catch (java.io.IOException e) {
				return false;
			}
		}, 80), "no snapshot with LevelChunkSection counts in " + log.toAbsolutePath());
	}

	@Test
	void spawnDisableModeDecidesWhetherMobsSpawnInTheArdaDimension() {
		TestGame.host();
		ServerLevel middleEarth = TestGame.level("arda:middle_earth");
		// Chunk 500, 500 spans blocks 8000 to 8015; its single stone block at y 63 is its only
		// ground, and with spawning on the test expects exactly one mob standing on it after 2000
		// attempts.
		LevelChunk chunk = new LevelChunk(middleEarth, new ChunkPos(500, 500));
		chunk.setBlockState(new BlockPos(8000, 63, 8000), Blocks.STONE.defaultBlockState(), 3);
		ArdaConfig.SpawnDisableMode before = ArdaConfig.getSpawnDisableMode();
		try {
			for (ArdaConfig.SpawnDisableMode mode : new ArdaConfig.SpawnDisableMode[] { ArdaConfig.SpawnDisableMode.OFF, ArdaConfig.SpawnDisableMode.ALL }) {
				ArdaConfig.SPAWN_DISABLE_MODE.set(mode);
				for (int i = 0; i < 2000; i++)
					NaturalSpawner.spawnForChunk(middleEarth, chunk, NaturalSpawner.createState(), List.of(MobCategory.values()));
				List<Entity> spawned = middleEarth.getEntities().stream().filter(e -> e.chunkPosition().equals(chunk.getPos())).toList();
				assertEquals(mode == ArdaConfig.SpawnDisableMode.OFF ? List.of(new BlockPos(8000, 64, 8000)) : List.of(),
						spawned.stream().map(Entity::blockPosition).toList(), mode.toString());
				// Spawned mobs are taken out so the next mode starts from an empty chunk.
				middleEarth.getEntities().removeAll(spawned);
			}
		} finally {
			ArdaConfig.SPAWN_DISABLE_MODE.set(before);
		}
	}

	@Test
	void theDebugFlagSwitchesTheGeneratorsDebugLogs() throws Exception {
		ArdaExample host = TestGame.host();
		ServerLevel level = TestGame.level("arda:middle_earth");
		try {
			long before = logLength();
			// The flag-off and flag-on passes use different chunks, so each pass looks only for
			// lines naming its own chunk.
			ChunkPos quiet = lightChunkAt(host, level, -4000, 4000);
			assertFalse(logSince(before).contains("chunk=" + quiet + " "), "light_debug.log written with the flag off, lighting " + quiet);

			ArdaConfig.ENABLE_DEBUG_LOGGING.set(true);
			before = logLength();
			ChunkPos logged = lightChunkAt(host, level, 4000, 4000);
			String lines = logSince(before);
			assertTrue(lines.contains("[PROPAGATE_LIGHT_SOURCES_HEAD] chunk=" + logged + " "), "no light pass logged for " + logged);
			// With the flag on, the log must show both a light pass and a vanilla chunk send
			// marked managed for the chunk the player was sent.
			assertTrue(lines.contains("[VANILLA_SEND] chunk=" + logged + " dim=arda:middle_earth managed=true"), "no cancelled vanilla send logged for " + logged);
		} finally {
			ArdaConfig.ENABLE_DEBUG_LOGGING.set(false);
			// Resets the flag and puts the player back at the overworld origin, where the block
			// tests expect it.
			TestGame.moveTo(TestGame.level("minecraft:overworld"), 0.5, 64, 0.5);
		}
	}

	private static final Path LIGHT_DEBUG_LOG = Path.of("light_debug.log");

	private static long logLength() throws java.io.IOException {
		return Files.exists(LIGHT_DEBUG_LOG) ? Files.size(LIGHT_DEBUG_LOG) : 0;
	}

	/** What light_debug.log gained since it had the given length (an earlier run may have left lines). */
	private static String logSince(long length) throws java.io.IOException {
		String all = Files.exists(LIGHT_DEBUG_LOG) ? Files.readString(LIGHT_DEBUG_LOG) : "";
		// A log shorter than the saved length, as when it was replaced, is returned whole rather
		// than cut at an index past its end.
		return all.length() >= length ? all.substring((int) length) : all;
	}

	/** Puts the player on the surface at the block and ticks until the mod sent them the chunk there. */
	private static ChunkPos lightChunkAt(ArdaExample host, ServerLevel level, int x, int z) {
		// The arithmetic shift rounds toward negative infinity, so block -4000 is in chunk -250
		// and block 4000 is in chunk 250.
		ChunkPos pos = new ChunkPos(x >> 4, z >> 4);
		// Taking the packet count before the move means only chunks sent after it are matched.
		int sent = host.player.connection.sentPackets().size();
		TestGame.moveTo(level, x + 0.5, WorldParameterMap.getInstance().sampleSurfaceY(x, z) + 1, z + 0.5);
		assertTrue(TestGame.tickUntil(() -> host.player.connection.sentPackets().subList(sent, host.player.connection.sentPackets().size()).stream()
				.anyMatch(p -> p instanceof ClientboundLevelChunkWithLightPacket c && c.getX() == pos.x && c.getZ() == pos.z), 300), "chunk " + pos + " not sent");
		return pos;
	}
}
