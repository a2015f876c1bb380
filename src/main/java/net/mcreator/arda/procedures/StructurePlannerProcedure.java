/*
 * Plans structure placements around each player in the Arda dimension on a background thread, then
 * queues forced generation once a plan comes within reach of the player. The server calls tick
 * once per player, and tick keeps that player's last chunk and view distance in concurrent maps. A
 * per-player AtomicBoolean lets only one planning cycle run per player, and the async task clears
 * it in a finally block. Each cycle runs planChunk over every unplanned chunk in a square and then
 * runs checkAndForceGenerate. Cycles for all players share one single-thread executor, so they run
 * one after another.
 */
package net.mcreator.arda.procedures;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Async structure planner.
 *
 *  Every tick:
 *   1. If player chunk changed → update cache; if VIEW_DISTANCE changed, resend chunks.
 *   2. If no planning cycle is running for the player, hand the chunks within
 *      (VIEW_DISTANCE + 1 + 6) to the background executor.
 *
 *  Planner thread (background):
 *   3. Roll structure placement for each unplanned chunk.
 *   4. Register plan in StructureSettlementData (with NBT-based affected chunks).
 *   5. Force-generate the chunks of plans whose trigger zone reaches the player.
 */
public class StructurePlannerProcedure {
	/**
	 * A single daemon thread means planner cycles never overlap each other and do not keep the JVM
	 * alive at shutdown.
	 */
	private static final ExecutorService plannerExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "arda-structure-planner");
		t.setDaemon(true);
		return t;
	});
	/**
	 * The first tick in the dimension only warms the size cache and returns, so planning starts on
	 * the next tick with sizes available.
	 */
	private static volatile boolean registryReady = false;
	private static final ConcurrentHashMap<UUID, ChunkPos> lastPlayerChunk = new ConcurrentHashMap<>();
	/**
	 * Holds the view distance read at the last chunk crossing; onPlayerLeave removes it along with
	 * the other per-player entries.
	 */
	private static final ConcurrentHashMap<UUID, Integer> cachedViewDistance = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, AtomicBoolean> planningInProgress = new ConcurrentHashMap<>();

	public static void tick(ServerLevel level, Player player) {
		if (!SlicedWorldGeneratorProcedure.isArdaDimension(level))
			return;
		if (!registryReady) {
			if (ArdaConfig.isDebugLoggingEnabled())
				System.out.println("[StructurePlannerProcedure] Warming up structure size cache...");
			SettlementStructurePlacer.warmupSizeCache(level);
			registryReady = true;
			if (ArdaConfig.isDebugLoggingEnabled())
				System.out.println("[StructurePlannerProcedure] Ready.");
			return;
		}
		UUID playerId = player.getUUID();
		// The arithmetic shift floors, so block x = -1 maps to chunk -1, not 0.
		int playerChunkX = player.blockPosition().getX() >> 4;
		int playerChunkZ = player.blockPosition().getZ() >> 4;
		ChunkPos currentChunk = new ChunkPos(playerChunkX, playerChunkZ);
		ChunkPos lastChunk = lastPlayerChunk.get(playerId);
		boolean chunkChanged = !currentChunk.equals(lastChunk);
		if (chunkChanged) {
			lastPlayerChunk.put(playerId, currentChunk);
			// The view distance is only re-read on a chunk crossing, so a change made while
			// standing still is noticed at the next crossing.
			int newVd = level.getServer().getPlayerList().getViewDistance();
			int oldVd = cachedViewDistance.getOrDefault(playerId, -1);
			cachedViewDistance.put(playerId, newVd);
			// -1 means no earlier value, so the first crossing after joining caches the distance
			// without resending.
			if (oldVd != -1 && oldVd != newVd) {
				planLog("VIEW_DISTANCE_CHANGED player=" + playerId + " old=" + oldVd + " new=" + newVd);
				resendChunksForViewDistance(level, player, playerChunkX, playerChunkZ, newVd);
			}
		}
		AtomicBoolean inProgress = planningInProgress.computeIfAbsent(playerId, k -> new AtomicBoolean(false));
		// If the previous cycle is still running this tick is skipped rather than queued; a later
		// tick retries with the newer position.
		if (!inProgress.compareAndSet(false, true))
			return;
		// Worked example: vd = 12 gives planRadius 19, a 39×39 square of 1521 chunk checks, and
		// forceRadius 13.
		int vd = cachedViewDistance.getOrDefault(playerId, 12);

		// How far ahead to plan: VIEW_DISTANCE + 1 plus a 6-chunk margin
		int planRadius = vd + 1 + 6;

		// Force radius — chunks this close to a trigger center get force-generated
		int forceRadius = vd + 1;
		// The seed and the player's chunk coordinates are captured on the server thread, so the
		// cycle plans around the position at dispatch time even if the player moves meanwhile.
		long worldSeed = level.getSeed();
		CompletableFuture.runAsync(() -> {
			try {
				StructureSettlementData data = StructureSettlementData.get(level);

				// Phase 1: unplanned-chunk scan
				boolean allPlanned = true;
				for (int dx = -planRadius; dx <= planRadius; dx++) {
					for (int dz = -planRadius; dz <= planRadius; dz++) {
						int chunkX = playerChunkX + dx;
						int chunkZ = playerChunkZ + dz;
						ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
						if (!data.isPlanned(chunkPos)) {
							allPlanned = false;
							planChunk(chunkPos, chunkX, chunkZ, worldSeed, level, data);
						}
					}
				}
				if (allPlanned)
					planLog("COMPLETE player=" + playerId + " chunk=" + currentChunk + " planRadius=" + planRadius);

				// Phase 2: force-generation check — runs on every planning cycle
				checkAndForceGenerate(level, playerId, playerChunkX, playerChunkZ, forceRadius, data);
			} finally {
				// Without this reset an exception in planning would leave the flag set and block
				// planning for that player until onPlayerLeave.
				inProgress.set(false);
			}
		}, plannerExecutor);
	}

	/**
	 * Re-sends already-sent chunks within newVd+1 and queues fully generated
	 * ones that were never sent, after VIEW_DISTANCE changed.
	 */
	private static void resendChunksForViewDistance(ServerLevel level, Player player, int playerChunkX,
			int playerChunkZ, int newVd) {
		// This matches the forceRadius used by tick for the same view distance.
		int radius = newVd + 1;
		UUID playerId = player.getUUID();
		// The work is posted to the server thread because it reads chunks and sends packets.
		level.getServer().execute(() -> {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					int cx = playerChunkX + dx;
					int cz = playerChunkZ + dz;
					// Only chunks already loaded are considered, so this loop never triggers
					// loading or generation.
					if (!level.hasChunk(cx, cz))
						continue;
					LevelChunk chunk = level.getChunk(cx, cz);
					if (ChunkDataHandlerProcedure.wasEverSent(chunk)) {
						try {
							ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(chunk,
									level.getLightEngine(), null, null);
							((ServerPlayer) player).connection.send(packet);
						} catch (Exception e) {
						}
					} else if (ChunkDataHandlerProcedure.isFullyGenerated(chunk)) {
						// A chunk that was never sent is not pushed directly; once fully
						// generated, it is queued on the generator's send path.
						SlicedWorldGeneratorProcedure.enqueueForSend(new ChunkPos(cx, cz));
					}
				}
			}
			planLog("RESEND_DONE player=" + playerId + " radius=" + radius);
		});
	}

	/**
	 * Scans plans near the player and force-generates any whose trigger zone
	 * now overlaps the player's current position.
	 *
	 * Trigger condition: Chebyshev distance from player chunk to plan center
	 * <= forceRadius + plan.halfSizeInChunks
	 */
	private static void checkAndForceGenerate(ServerLevel level, UUID playerId, int playerChunkX, int playerChunkZ,
			int forceRadius, StructureSettlementData data) {
		// Scan radius must be large enough to catch the largest triggerDist
		// (forceRadius + halfSize); a margin of 16 chunks is scanned beyond forceRadius.
		int scanRadius = forceRadius + 16;
		// Worked example: forceRadius 13 gives scanRadius 29, so 59×59 = 3481 plan lookups per
		// cycle.
		for (int dx = -scanRadius; dx <= scanRadius; dx++) {
			for (int dz = -scanRadius; dz <= scanRadius; dz++) {
				ChunkPos center = new ChunkPos(playerChunkX + dx, playerChunkZ + dz);
				StructureSettlementData.PlannedStructure plan = data.getStructurePlan(center);
				if (plan == null)
					continue;
				// This is a cheap pre-check; the compareAndSet below is what makes sure a plan is
				// triggered only once.
				if (plan.forceRequested)
					continue;
				// Trigger when the player's chunk is within forceRadius + half the
				// structure size of this plan's center.
				int distX = Math.abs(dx);
				int distZ = Math.abs(dz);
				// Worked example: dx = -5, dz = 9 gives a Chebyshev distance of 9; with
				// forceRadius 13 and halfSize 3 the trigger distance is 16, so the plan fires.
				int dist = Math.max(distX, distZ);
				int triggerDist = forceRadius + plan.halfSizeInChunks;
				if (dist > triggerDist)
					continue;
				if (!plan.compareAndSetForceRequested())
					continue;
				planLog("FORCE_TRIGGER struct=" + plan.structureId + " center=" + center + " dist=" + dist
						+ " trigger=" + triggerDist + " halfSize=" + plan.halfSizeInChunks);
				// Enqueue all footprint chunks plus a 1-chunk border around each.
				Set<ChunkPos> toGenerate = new HashSet<>(plan.affectedChunks);
				// A 2×2 footprint grows to a 4×4 block of 16 chunks; the HashSet drops the
				// overlapping border chunks.
				for (ChunkPos ac : plan.affectedChunks)
					for (int bx = -1; bx <= 1; bx++)
						for (int bz = -1; bz <= 1; bz++)
							toGenerate.add(new ChunkPos(ac.x + bx, ac.z + bz));
				for (ChunkPos pos : toGenerate) {
					SlicedWorldGeneratorProcedure.forceFullGeneration(level, pos, playerId, plan.heightInSlices);
				}
				planLog("FORCE_QUEUED struct=" + plan.structureId + " center=" + center
						+ " chunks=" + toGenerate.size());
			}
		}
	}

	private static void planChunk(ChunkPos chunkPos, int chunkX, int chunkZ, long worldSeed, ServerLevel level,
			StructureSettlementData data) {
		try {
			// The seed depends only on the world seed and chunk coordinates, so planning a chunk
			// gives the same roll, choice and rotation whatever the cycle order.
			long chunkSeed = worldSeed ^ ((long) chunkPos.x * -7046029254386353131L)
					^ ((long) chunkPos.z * 7809847782465536322L) ^ 0x57CE5A17DEADBEEFL;
			RandomSource rng = RandomSource.create(chunkSeed);

			WorldParameterMap paramMap = WorldParameterMap.getInstance();
			// Samples are taken at the chunk's central block; for chunk x = 3 that is block x =
			// 56.
			int baseSettlement = paramMap.sampleSettlementNoise((chunkX << 4) + 8, (chunkZ << 4) + 8);
			FeatureSample fs = paramMap.sampleFeatures((chunkX << 4) + 8, (chunkZ << 4) + 8);
			TerrainSample ts = paramMap.sampleTerrain((chunkX << 4) + 8, (chunkZ << 4) + 8);
			float spawnBias = SettlementStructurePlacer.computeBoostBias(chunkPos, data);
			int accumulated = data.getSettlement(chunkPos);
			List<StructureDefinition> candidates = new ArrayList<>();
			for (StructureDefinition def : StructureDefinition.all()) {
				if (SettlementStructurePlacer.checkSettlement(def, baseSettlement, accumulated)
						&& SettlementStructurePlacer.checkZoneRequirementsNoChunk(def, fs, ts)) {
					candidates.add(def);
				}
			}

			planLog("SETTLEMENT chunk=" + chunkPos + " base=" + baseSettlement + " acc=" + accumulated);

			// Marking the center planned stops the chunk from being re-evaluated on every later
			// cycle.
			if (candidates.isEmpty()) {
				data.markPlannedCenter(chunkPos);
				planLog("NO_CANDIDATES chunk=" + chunkPos);
				return;
			}
			// Worked example: a bias of 1.0 gives a 0.15 chance, so a roll of 0.2 fails; a bias of
			// 2.0 raises the chance to 0.30.
			float spawnChance = 0.15f * spawnBias;
			float roll = rng.nextFloat();
			if (roll > spawnChance) {
				data.markPlannedCenter(chunkPos);
				planLog("ROLL_FAIL chunk=" + chunkPos + " roll=" + String.format("%.3f", roll) + " chance="
						+ String.format("%.3f", spawnChance));
				return;
			}
			// The structure and rotation draws come after the roll from the same generator, so
			// reordering these draws changes every planned layout.
			StructureDefinition chosen = candidates.get(rng.nextInt(candidates.size()));
			Rotation[] rotations = Rotation.values();
			Rotation rotation = rotations[rng.nextInt(rotations.length)];
			int originX = (chunkX << 4) + 8;
			int originZ = (chunkZ << 4) + 8;
			int[] size = SettlementStructurePlacer.getStructureSize(chosen.nbtName, level);
			Set<ChunkPos> affectedChunks = new HashSet<>();
			affectedChunks.add(chunkPos); // spawn chunk always affected
			int halfSizeInChunks = 1, heightInSlices = 1;
			if (size != null) {
				// A quarter turn swaps the footprint axes; size[0] is X, size[1] is Z, and
				// size[2], when present, is height.
				int sizeX = (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
						? size[1]
						: size[0];
				int sizeZ = (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
						? size[0]
						: size[1];
				int SPAWN_JITTER_BLOCKS = 4;
				// Pad the footprint by the farthest entrance offset plus the spawn jitter.
				int[] maxEntranceOffsetXZ = SettlementStructurePlacer.getMaxEntranceOffsetXZ(chosen.nbtName,
						new Vec3i(size[0], size.length > 2 ? size[2] : 1, size[1]));
				int paddingX = maxEntranceOffsetXZ[0] + SPAWN_JITTER_BLOCKS;
				int paddingZ = maxEntranceOffsetXZ[1] + SPAWN_JITTER_BLOCKS;
				// floorDiv keeps negative coordinates in the right chunk. Worked example for chunk
				// 0: origin 8, padding 6, sizeX 20 gives chunks floorDiv(2,16)=0 through
				// floorDiv(33,16)=2.
				int minCX = Math.floorDiv(originX - paddingX, 16);
				int maxCX = Math.floorDiv(originX + sizeX - 1 + paddingX, 16);
				int minCZ = Math.floorDiv(originZ - paddingZ, 16);
				int maxCZ = Math.floorDiv(originZ + sizeZ - 1 + paddingZ, 16);
				for (int cx = minCX; cx <= maxCX; cx++)
					for (int cz = minCZ; cz <= maxCZ; cz++)
						affectedChunks.add(new ChunkPos(cx, cz));
				int maxSizeBlocks = Math.max(sizeX, sizeZ) + 2 * Math.max(paddingX, paddingZ);
				// Worked example: sizes 20×30 with padding 6 give 42 blocks, (42+15)/16 = 3, /2 =
				// 1; a 60-block side gives 72, 87/16 = 5, /2 = 2.
				halfSizeInChunks = Math.max(1, (maxSizeBlocks + 15) / 16 / 2);
				if (size.length > 2) {
					int sizeY = size[2];
					// Worked example: height 40 gives (40+15)/16 = 3 slices, plus 1, so 4.
					heightInSlices = Math.max(1, (sizeY + 15) / 16) + 1; // +1 safety for vertical slices
				}
				planLog("SIZE " + chosen.nbtName + " sizeX=" + sizeX + " sizeZ=" + sizeZ
						+ " paddingX=" + paddingX + " paddingZ=" + paddingZ
						+ " affected=" + affectedChunks.size() + " halfSizeChunks=" + halfSizeInChunks
						+ " heightInSlices=" + heightInSlices);
			} else {
				// Without a size the plan covers only its own chunk, with halfSize and height both
				// 1.
				planLog("SIZE_NOT_FOUND " + chosen.nbtName + " — using center only");
			}

			// A colliding roll is not retried; the center is marked planned and stays empty.
			if (data.isAnyChunkOccupied(affectedChunks)) {
				data.markPlannedCenter(chunkPos);
				planLog("COLLISION chunk=" + chunkPos + " struct=" + chosen.nbtName
						+ " affected=" + affectedChunks.size());
				return;
			}
			// Settlement is added around the center before the plan is registered, which feeds the
			// accumulated value and boost bias of chunks planned later.
			data.addSettlementRadius(chunkPos, chosen.settlementCost, chosen.settlementRadius);

			StructureSettlementData.PlannedStructure plan = new StructureSettlementData.PlannedStructure(
					chosen.nbtName, originX, originZ, rotation, affectedChunks,
					halfSizeInChunks, heightInSlices);
			data.registerStructurePlan(chunkPos, plan, affectedChunks);
			planLog("PLANNED " + chosen.nbtName + " chunk=" + chunkPos + " origin=(" + originX + "," + originZ + ")"
					+ " rotation=" + rotation + " affected=" + affectedChunks.size());
		} catch (Exception e) {
			// Marking the chunk planned after an exception keeps a failing chunk from throwing
			// again on every cycle.
			planLog("EXCEPTION chunk=" + chunkPos + ": " + e.getMessage());
			data.markPlannedCenter(chunkPos);
		}
	}

	private static void planLog(String msg) {
		if (!ArdaConfig.isDebugLoggingEnabled())
			return;
		// The relative path resolves against the process working directory, and the file is opened
		// in append mode for each message.
		try (FileWriter fw = new FileWriter("structure_plan.log", true); PrintWriter pw = new PrintWriter(fw)) {
			pw.println("[PLANNER] " + msg);
		} catch (Exception ignored) {
		}
	}

	public static void onPlayerLeave(UUID playerId) {
		lastPlayerChunk.remove(playerId);
		cachedViewDistance.remove(playerId);
		// A cycle still running keeps its own AtomicBoolean and clears that one; a rejoining
		// player gets a fresh flag.
		planningInProgress.remove(playerId);
	}

	/** @deprecated delegates to {@link #tick(ServerLevel, Player)} */
	@Deprecated
	public static void planAroundPlayer(ServerLevel level, Player player) {
		tick(level, player);
	}

	public static void shutdown() {
		// shutdownNow interrupts the running cycle and drops queued ones, and their plans are not
		// resumed.
		plannerExecutor.shutdownNow();
	}
}
