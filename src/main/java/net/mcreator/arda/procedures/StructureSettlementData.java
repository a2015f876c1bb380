package net.mcreator.arda.procedures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Сохраняемые данные уровня: нагрузка поселения по чанкам, планы структур
 * и принадлежность чанков центрам структур.
 */
public class StructureSettlementData extends SavedData {
	/**
	 * Хранит детерминированное состояние планирования для центра структуры
	 */
	public static class PlannedStructure {
		public final String structureId;
		public final int originX;
		public final int originZ;
		public final net.minecraft.world.level.block.Rotation rotation;
		public final Set<ChunkPos> affectedChunks;
		public final int halfSizeInChunks;
		public final int heightInSlices;
		// Флаг принудительного размещения структуры
		private final AtomicBoolean _forceRequested = new AtomicBoolean(false);
		public volatile boolean forceRequested = false;

		public PlannedStructure(String structureId, int originX, int originZ,
				net.minecraft.world.level.block.Rotation rotation,
				Set<ChunkPos> affectedChunks, int halfSizeInChunks, int heightInSlices) {
			this.structureId = structureId;
			this.originX = originX;
			this.originZ = originZ;
			this.rotation = rotation;
			// The set is copied and wrapped, so later changes to the caller's set do not reach the
			// plan, and the plan's set cannot be modified.
			this.affectedChunks = Collections.unmodifiableSet(new HashSet<>(affectedChunks));
			this.halfSizeInChunks = halfSizeInChunks;
			// Heights below 1, including zero and negatives, are stored as 1.
			this.heightInSlices = Math.max(1, heightInSlices);
		}

		/** Устаревшая перегрузка (высота по умолчанию = 1) */
		@Deprecated
		public PlannedStructure(String structureId, int originX, int originZ,
				net.minecraft.world.level.block.Rotation rotation,
				Set<ChunkPos> affectedChunks, int halfSizeInChunks) {
			this(structureId, originX, originZ, rotation, affectedChunks, halfSizeInChunks, 1);
		}

		/** Устаревшая перегрузка (без затронутых чанков) */
		@Deprecated
		public PlannedStructure(String structureId, int originX, int originZ,
				net.minecraft.world.level.block.Rotation rotation) {
			this(structureId, originX, originZ, rotation, Collections.emptySet(), 1, 1);
		}

		/**
		 * Устанавливает флаг принудительного размещения с гарантией однократного выполнения.
		 * Вернёт true только у первого вызвавшего — все дальнейшие вернут false.
		 */
		public boolean compareAndSetForceRequested() {
			// Only the atomic flag decides which caller wins. The public volatile field is set
			// afterwards as a readable copy, so writing it directly does not change what this
			// method returns.
			if (_forceRequested.compareAndSet(false, true)) {
				forceRequested = true;
				return true;
			}
			return false;
		}

		public String structureId() {
			return structureId;
		}

		public int originX() {
			return originX;
		}

		public int originZ() {
			return originZ;
		}

		public net.minecraft.world.level.block.Rotation rotation() {
			return rotation;
		}
	}

	// Кодек для Map<Long,Integer> через промежуточную Map<String,Integer> с использованием xmap
	private static final Codec<Map<Long, Integer>> SETTLEMENT_CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(
			m -> {
				// Map keys are written as decimal strings because unboundedMap needs string keys.
				// parseLong turns them back into the packed chunk long.
				Map<Long, Integer> result = new java.util.concurrent.ConcurrentHashMap<>();
				m.forEach((k, v) -> result.put(Long.parseLong(k), v));
				return result;
			},
			m -> {
				Map<String, Integer> result = new HashMap<>();
				m.forEach((k, v) -> result.put(Long.toString(k), v));
				return result;
			});

	private static final Codec<Set<Long>> ATTEMPTED_CODEC = Codec.LONG.listOf()
			.xmap(HashSet::new, List::copyOf);

	// структурные чанки: ключ чанка -> ключ чанка центра
	private static final Codec<Map<Long, Long>> STRUCTURE_CHUNKS_CODEC = Codec
			.unboundedMap(Codec.STRING, Codec.LONG).xmap(m -> {
				Map<Long, Long> result = new java.util.concurrent.ConcurrentHashMap<>();
				m.forEach((k, v) -> result.put(Long.parseLong(k), v));
				return result;
			}, m -> {
				Map<String, Long> result = new HashMap<>();
				m.forEach((k, v) -> result.put(Long.toString(k), v));
				return result;
			});

	private static final Codec<Set<Long>> PLACED_CENTERS_CODEC = Codec.LONG.listOf()
			.xmap(l -> {
				Set<Long> s = java.util.concurrent.ConcurrentHashMap.newKeySet();
				s.addAll(l);
				return s;
			}, List::copyOf);

	private static final Codec<StructureSettlementData> CODEC = RecordCodecBuilder
			.create(instance -> instance.group(
					SETTLEMENT_CODEC.fieldOf("settlement").forGetter(d -> d.settlementMap),
					ATTEMPTED_CODEC.fieldOf("attempted").forGetter(d -> d.attemptedChunks),
					PLACED_CENTERS_CODEC.fieldOf("placedCenters").forGetter(d -> d.placedCenters),
					STRUCTURE_CHUNKS_CODEC.fieldOf("structureChunks").forGetter(d -> d.structureChunks))
					.apply(instance, StructureSettlementData::fromCodec));

	public static final SavedDataType<StructureSettlementData> TYPE = new SavedDataType<>(
			"arda_settlement", ctx -> new StructureSettlementData(), ctx -> CODEC, null);

	private final ConcurrentHashMap<Long, Integer> settlementMap;
	private final Set<Long> attemptedChunks;
	private final ConcurrentHashMap<Long, Long> structureChunks;
	private final Set<Long> placedCenters; // disambiguate blocked/free
	/**
	 * setEntrancePos does not call setDirty.
	 */
	private final ConcurrentHashMap<Long, BlockPos> entrancePositions = new ConcurrentHashMap<>();

	public StructureSettlementData() {
		this.settlementMap = new ConcurrentHashMap<>();
		this.attemptedChunks = ConcurrentHashMap.newKeySet();
		this.structureChunks = new ConcurrentHashMap<>();
		this.placedCenters = ConcurrentHashMap.newKeySet();
	}

	private static StructureSettlementData fromCodec(Map<Long, Integer> settlement,
			Set<Long> attempted, Set<Long> placedCenters, Map<Long, Long> structureChunks) {
		// Decoded collections are copied into the concurrent ones made by the default constructor,
		// so decoded types such as the plain HashSet for "attempted" never become fields.
		StructureSettlementData d = new StructureSettlementData();
		d.settlementMap.putAll(settlement);
		d.attemptedChunks.addAll(attempted);
		d.placedCenters.addAll(placedCenters);
		d.structureChunks.putAll(structureChunks);
		return d;
	}

	public int getSettlement(ChunkPos pos) {
		return settlementMap.getOrDefault(pos.toLong(), 0);
	}

	public void addSettlement(ChunkPos pos, int amount) {
		settlementMap.merge(pos.toLong(), amount, Integer::sum);
		setDirty();
	}

	/**
	 * Добавляет {@code cost} нагрузки поселения равномерно во всех чанках в пределах
	 * {@code radiusChunks} от {@code center} (включительно).
	 */
	public void addSettlementRadius(ChunkPos center, int cost, int radiusChunks) {
		for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
			for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
				// используем евклидово расстояние, чтобы зона была круглой и без острых углов
				float dist = (float) Math.sqrt(dx * dx + dz * dz);
				// A chunk counts when its Euclidean distance is at most the radius. Radius 1
				// covers 5 chunks with no diagonals, and radius 2 covers 13. A negative radius
				// adds nothing. Every chunk gets the full cost and its own setDirty call.
				if (dist > radiusChunks)
					continue;
				addSettlement(new ChunkPos(center.x + dx, center.z + dz), cost);
			}
		}
	}

	/**
	 * Уменьшает уровень поселения в радиусе {@code radiusChunks} от {@code center}.
	 * Вычитаемое значение ослабевает с расстоянием от центра. Записи с уровнем не больше нуля удаляются.
	 */
	public void rollbackSettlement(ChunkPos center, int cost, int radiusChunks) {
		for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
			for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
				// Евклидово расстояние, зона того же размера, что и в addSettlementRadius
				float dist = (float) Math.sqrt(dx * dx + dz * dz);
				if (dist > radiusChunks)
					continue;
				// фактор ослабления: 1.0 в центре, убывает к краю
				float falloff = 1f - (dist / (radiusChunks + 1));
				// The amount shrinks with distance. With cost 10 and radius 2, the center loses
				// 10, direct neighbours 7 (falloff 0.667), diagonals 5 (0.529), and chunks at
				// distance 2 lose 3 (0.333).
				int sub = Math.round(cost * falloff);
				if (sub <= 0)
					continue;
				settlementMap.compute(new ChunkPos(center.x + dx, center.z + dz).toLong(), (k, v) -> {
					if (v == null)
						return null;
					int n = v - sub;
					// A chunk with no entry stays absent. A level that drops to zero or below
					// removes the key, so getSettlement reports 0 for it.
					return n <= 0 ? null : n;
				});
			}
		}
		setDirty();
	}

	// true если этот вызов вставил новый ключ (только первый вызов возвращает true)
	public boolean tryMarkAttempted(ChunkPos pos) {
		// The set's add is atomic, so exactly one concurrent caller gets true for a chunk. It does
		// not mark the data dirty, so the key is only saved along with a later change that does.
		return attemptedChunks.add(pos.toLong());
	}

	public boolean wasAttempted(ChunkPos pos) {
		return attemptedChunks.contains(pos.toLong());
	}

	/**
	 * Register that the structure with center {@code centerChunk} occupies the provided
	 * {@code affectedChunks}, overwriting any existing chunk mapping.
	 */
	public void registerStructureChunks(ChunkPos centerChunk, Set<ChunkPos> affectedChunks) {
		long centerKey = centerChunk.toLong();
		// Store center as planned and map chunks -> center key
		plannedCenters.add(centerKey);
		// put replaces any earlier center for these chunks, so the last registration owns them.
		for (ChunkPos cp : affectedChunks)
			structureChunks.put(cp.toLong(), centerKey);
		setDirty();
	}

	// Детерминированное структурное планирование (по центральному чанку)
	public void registerStructurePlan(ChunkPos centerChunk, PlannedStructure plan, Set<ChunkPos> affectedChunks) {
		long centerKey = centerChunk.toLong();
		plannedCenters.add(centerKey);
		structurePlans.put(centerKey, plan);
		for (ChunkPos cp : affectedChunks)
			structureChunks.put(cp.toLong(), centerKey);
		setDirty();
	}

	public PlannedStructure getStructurePlan(ChunkPos centerChunk) {
		return structurePlans.get(centerChunk.toLong());
	}

	// center chunk key -> PlannedStructure
	private final ConcurrentHashMap<Long, PlannedStructure> structurePlans = new ConcurrentHashMap<>();
	/**
	 * Plans, planned centers and entrance positions are not in CODEC. They live only in memory and
	 * are empty after the data is reloaded.
	 */
	private final Set<Long> plannedCenters = ConcurrentHashMap.newKeySet();

	public boolean isPlanned(ChunkPos centerChunk) {
		return plannedCenters.contains(centerChunk.toLong());
	}

	public Long getCenterForChunk(ChunkPos pos) {
		return structureChunks.get(pos.toLong());
	}

	public boolean isBlockedForFeatures(ChunkPos pos) {
		Long centerKey = structureChunks.get(pos.toLong());
		// not an affected chunk — not blocked
		if (centerKey == null)
			return false;
		// blocked only if the structure has not been placed yet
		boolean blocked = !placedCenters.contains(centerKey);
		if (net.mcreator.arda.ArdaConfig.isDebugLoggingEnabled()) {
			try (java.io.FileWriter fw = new java.io.FileWriter("structure_plan.log", true);
					java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
				pw.println("[BLOCKED_CHECK] chunk=" + pos + " centerKey=" + centerKey + " blocked=" + blocked
						+ " placedCenters.contains=" + placedCenters.contains(centerKey));
			} catch (Exception e) {
			}
		}
		return blocked;
	}

	/**
	 * Mark a center as planned for structure placement (but not yet placed)
	 */
	public void markPlannedCenter(ChunkPos centerChunk) {
		plannedCenters.add(centerChunk.toLong());
	}

	/**
	 * Returns true if any of the provided chunks are already occupied by another
	 * structure (centerKey present in structureChunks).
	 */
	public boolean isAnyChunkOccupied(Set<ChunkPos> chunks) {
		for (ChunkPos cp : chunks) {
			if (structureChunks.containsKey(cp.toLong()))
				return true;
		}
		return false;
	}

	public void markPlaced(ChunkPos centerChunk) {
		placedCenters.add(centerChunk.toLong());
		setDirty();
		if (net.mcreator.arda.ArdaConfig.isDebugLoggingEnabled()) {
			try (java.io.FileWriter fw = new java.io.FileWriter("structure_plan.log", true);
					java.io.PrintWriter pw = new java.io.PrintWriter(fw)) {
				pw.println("[MARK_PLACED] center=" + centerChunk + " structureChunks_for_center="
						+ structureChunks.entrySet().stream().filter(e -> e.getValue().equals(centerChunk.toLong()))
								.map(e -> Long.toString(e.getKey())).collect(java.util.stream.Collectors.joining(",")));
			} catch (Exception e) {
			}
		}
	}

	public void registerActualChunks(ChunkPos centerChunk, Set<ChunkPos> placedIn) {
		long centerKey = centerChunk.toLong();
		for (ChunkPos cp : placedIn)
			structureChunks.putIfAbsent(cp.toLong(), centerKey);
		setDirty();
	}

	public Set<ChunkPos> getAllChunksForCenter(ChunkPos centerChunk) {
		long centerKey = centerChunk.toLong();
		Set<ChunkPos> result = new HashSet<>();
		// This scans every chunk mapping, so the cost grows with the total number of registered
		// chunks.
		for (Map.Entry<Long, Long> entry : structureChunks.entrySet()) {
			if (entry.getValue().equals(centerKey)) {
				result.add(new ChunkPos(entry.getKey()));
			}
		}
		return result;
	}

	public void removePlan(ChunkPos centerChunk) {
		long centerKey = centerChunk.toLong();
		// Only the chunk mappings are removed. The center stays in plannedCenters, structurePlans
		// and placedCenters.
		structureChunks.entrySet().removeIf(e -> e.getValue().equals(centerKey));
		setDirty();
	}

	public void setEntrancePos(ChunkPos centerChunk, BlockPos pos) {
		entrancePositions.put(centerChunk.toLong(), pos);
	}

	public BlockPos getEntrancePos(ChunkPos centerChunk) {
		return entrancePositions.get(centerChunk.toLong());
	}

	public static StructureSettlementData get(net.minecraft.server.level.ServerLevel level) {
		// On first access this creates empty data and keeps it in the level's storage.
		return level.getDataStorage().computeIfAbsent(TYPE);
	}
}
